/*
 * Hosts a web page whose address arrives in the launch Intent, on top of Check3dWebActivity. The
 * flow runs as follows. onCreate makes this instance's notifier current and fills the shared
 * fields: preferences, event bus, user session, item store and url. setContentView then fires
 * onViewChanged, which binds the toolbar, web container and progress bar and starts loading. The
 * methods that touch the UI are re-posted to the main thread through UiThreadExecutor.
 * Check3dIntentBuilder is the launching side, and it writes the same "url" extra that
 * readUrlFromIntent reads back.
 */
package com.valviza.app.module.payment.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class PaymentCheck3dActivity_
  extends Check3dWebActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * This activity registers itself on this notifier only while onCreate has made it current. Every
   * setContentView overload fires it so views are rebound.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentCheck3dActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so the base class already finds prefs, bus, userSession,
   * repository and url assigned. registerOnViewChangedListener attaches to whichever notifier is
   * current, which onCreate has just set to injector.
   */
  private void initComponents(Bundle savedInstanceState)
  {
    Resources resources = getResources();
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources.getString(R.string.api_server);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    readUrlFromIntent();
    initAnalytics();
  }
  
  /**
   * Sets url only when the "url" key is present. With null extras or a missing key, url keeps
   * whatever value it had before.
   */
  private void readUrlFromIntent()
  {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("url")) {
        url = extras.getString("url");
      }
    }
  }
  
  public static Check3dIntentBuilder intentBuilder(Context context)
  {
    return new Check3dIntentBuilder(context);
  }
  
  /**
   * Reached through injector after each setContentView. beginLoading comes last so it sees all
   * three views assigned, and a view absent from the layout is bound as null.
   */
  @Override
  public void onViewChanged(HasViews hasViews)
  {
    toolbar = ((Toolbar)hasViews.internalFindViewById(R.id.toolbar));
    webContainer = ((FrameLayout)hasViews.internalFindViewById(R.id.webView_holder));
    progressBar = ((ProgressBar)hasViews.internalFindViewById(R.id.loading));
    beginLoading();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int id)
  {
    return findViewById(id);
  }
  
  @Override
  @Subscribe
  public void createChromeTab(TextValue textValue)
  {
    super.createChromeTab(textValue);
  }
  
  /**
   * Posts the base call to the main thread with zero delay, so callers on any thread may use it.
   * The effect happens after the caller returns, not inline. The other wrapped methods below work
   * the same way.
   */
  @Override
  public void dismissDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.dismissDialog();
      }
    }, 0L);
  }
  
  @Override
  public void handleApiError(final String code, final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.handleApiError(code, message);
      }
    }, 0L);
  }
  
  @Override
  public void handleErrorCode(final String code, final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.handleErrorCode(code, message);
      }
    }, 0L);
  }
  
  /**
   * The order is needed. injector must be current while initComponents registers, and the previous
   * notifier is restored after super.onCreate. The layout is set last, so onViewChanged and
   * beginLoading run with url already read.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
    setContentView(R.layout.activity_payment);
  }
  
  @Override
  public void setContentView(int layoutResID)
  {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }
  
  /**
   * Re-reads url so a replacement Intent carrying "url" takes effect. One without that key leaves
   * the old url in place.
   */
  @Override
  public void setIntent(Intent newIntent)
  {
    super.setIntent(newIntent);
    readUrlFromIntent();
  }
  
  @Override
  public void showErrorMessage(final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.showErrorMessage(message);
      }
    }, 0L);
  }
  
  @Override
  public void showMessage(final String message)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.showMessage(message);
      }
    }, 0L);
  }
  
  @Override
  public void showSubmitDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }
  
  /**
   * Fluent launcher for this activity. Extras set here land in the Intent that readUrlFromIntent
   * parses.
   */
  public static class Check3dIntentBuilder
    extends ActivityIntentBuilder<Check3dIntentBuilder>
  {
    private Fragment fragment;
    
    public Check3dIntentBuilder(Context context)
    {
      super(context, PaymentCheck3dActivity_.class);
    }
    
    /**
     * With a fragment set, the start goes through the fragment so the result returns to it. An
     * Activity context goes through ActivityCompat with any stored options. Any other context gets
     * a plain startActivity, which drops requestCode, so no result comes back.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode)
    {
      Fragment fragment = this.fragment;
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        Context context = this.context;
        if ((context instanceof Activity)) {
          ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
    
    /**
     * Alias of withUrl that writes the same extra.
     */
    public Check3dIntentBuilder url(String url)
    {
      return withUrl(url);
    }
    
    /**
     * The key must match the one readUrlFromIntent checks. Passing null still adds the key, so the
     * activity sets url to null.
     */
    public Check3dIntentBuilder withUrl(String url)
    {
      super.extra("url", url);
      return (Check3dIntentBuilder)this;
    }
  }
}
