/*
 * Hosts a web page for PaymentWebActivity whose address comes from the launch Intent's "url"
 * extra. onCreate first makes this instance's notifier current, then fills the shared fields and
 * reads url, and restores the notifier after super.onCreate. Setting the layout then fires
 * onViewChanged, which binds the toolbar, web container and progress bar before beginLoading. UI
 * methods are re-posted to the main thread via UiThreadExecutor. HostedSessionIntentBuilder starts
 * the screen from a Context or a Fragment, writing the extra this class reads.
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

public final class PaymentHostedSessionActivity_
  extends PaymentWebActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Listener registry used for view binding. It is current only during onCreate, and each
   * setContentView overload notifies it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentHostedSessionActivity_()
  {
    new HashMap();
  }
  
  /**
   * Must run before super.onCreate so the base class finds its collaborators and url set.
   * Registration goes to the current notifier, which at this point is injector.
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
   * Only overwrites url when "url" is present. Null extras or a missing key leave the earlier
   * value untouched.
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
  
  /**
   * Use this from a fragment so startForResult delivers the result to that fragment's
   * onActivityResult rather than to its host activity.
   */
  public static HostedSessionIntentBuilder fragmentIntentBuilder(Fragment fragment)
  {
    return new HostedSessionIntentBuilder(fragment);
  }
  
  public static HostedSessionIntentBuilder intentBuilder(Context context)
  {
    return new HostedSessionIntentBuilder(context);
  }
  
  /**
   * Invoked by injector after a content view is set. All three views are assigned before
   * beginLoading, and an id missing from the layout yields null.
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
  
  /**
   * Annotated here so Otto finds a TextValue subscriber on this concrete class. The work is
   * delegated to the base method.
   */
  @Override
  @Subscribe
  public void createChromeTab(TextValue textValue)
  {
    super.createChromeTab(textValue);
  }
  
  /**
   * Queues the base call on the main thread with no delay. It is therefore callable from worker
   * threads but runs after the caller returns. The same wrapping applies to each runTask method
   * below.
   */
  @Override
  public void dismissDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentHostedSessionActivity_.super.dismissDialog();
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
        PaymentHostedSessionActivity_.super.handleApiError(code, message);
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
        PaymentHostedSessionActivity_.super.handleErrorCode(code, message);
      }
    }, 0L);
  }
  
  /**
   * Steps are ordered: make injector current, initialize fields, run base onCreate, restore the
   * previous notifier, then set the layout. Setting the layout triggers onViewChanged and loading
   * with url already known.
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
   * Keeps url in step with a replacement Intent. An Intent without "url" does not clear it.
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
        PaymentHostedSessionActivity_.super.showErrorMessage(message);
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
        PaymentHostedSessionActivity_.super.showMessage(message);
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
        PaymentHostedSessionActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }
  
  public static class HostedSessionIntentBuilder
    extends ActivityIntentBuilder<HostedSessionIntentBuilder>
  {
    private Fragment fragment;
    
    /**
     * With a plain Context, startForResult only returns a result when that context is an Activity.
     */
    public HostedSessionIntentBuilder(Context context)
    {
      super(context, PaymentHostedSessionActivity_.class);
    }
    
    /**
     * The context is taken from fragment.getActivity(), so the fragment should be attached to its
     * activity when this is built.
     */
    public HostedSessionIntentBuilder(Fragment fragment)
    {
      super(fragment.getActivity(), PaymentHostedSessionActivity_.class);
      this.fragment = fragment;
    }
    
    /**
     * Three cases. The fragment, if set, starts the activity so the result returns to it. An
     * Activity context uses ActivityCompat with lastOptions. Any other context falls back to
     * startActivity, which ignores requestCode and yields no result.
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
     * Writes the "url" extra that readUrlFromIntent reads back. A null value still creates the key
     * and so sets url to null.
     */
    public HostedSessionIntentBuilder withUrl(String url)
    {
      super.extra("url", url);
      return this;
    }
  }
}
