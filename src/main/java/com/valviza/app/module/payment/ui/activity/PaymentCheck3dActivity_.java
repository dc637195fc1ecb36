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

/**
 * Fills the injected fields of Check3dWebActivity, binds the views of activity_payment and runs
 * the display methods on the main thread. Callers start it with intentBuilder(...).withUrl(...).
 */
public final class PaymentCheck3dActivity_
  extends Check3dWebActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentCheck3dActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so prefs, bus, userSession, repository and url are already set
   * when the base class's onCreate runs. The listener registration lands on injector only because
   * onCreate has made it the current notifier.
   */
  private void initComponents(Bundle paramBundle)
  {
    Resources localResources = getResources();
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    localResources.getString(R.string.api_server);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    readUrlFromIntent();
    initAnalytics();
  }
  
  /**
   * Leaves url unchanged when the intent has no extras or no "url" key. A key that is present with
   * a null value sets url to null.
   */
  private void readUrlFromIntent()
  {
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      if (localBundle.containsKey("url")) {
        url = localBundle.getString("url");
      }
    }
  }
  
  public static Check3dIntentBuilder intentBuilder(Context paramContext)
  {
    return new Check3dIntentBuilder(paramContext);
  }
  
  /**
   * Runs after every setContentView. beginLoading starts only once the three views are looked up,
   * and it starts again if the content view is replaced.
   */
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    toolbar = ((Toolbar)paramHasViews.internalFindViewById(R.id.toolbar));
    webContainer = ((FrameLayout)paramHasViews.internalFindViewById(R.id.webView_holder));
    progressBar = ((ProgressBar)paramHasViews.internalFindViewById(R.id.loading));
    beginLoading();
  }
  
  @Override
  public <T extends View> T internalFindViewById(int paramInt)
  {
    return findViewById(paramInt);
  }
  
  @Override
  @Subscribe
  public void createChromeTab(TextValue paramTextValue)
  {
    super.createChromeTab(paramTextValue);
  }
  
  @Override
  public void dismissDialog()
  {
    // Posted to the main thread with no delay, so this and the other display methods may be called
    // from any thread and return before the work runs.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.dismissDialog();
      }
    }, 0L);
  }
  
  @Override
  public void handleApiError(final String paramString1, final String paramString2)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.handleApiError(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void handleErrorCode(final String paramString1, final String paramString2)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.handleErrorCode(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Makes injector current only for the setup step and then restores the previous notifier, so
    // only listeners registered here are tied to this activity.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
    // Setting the layout last fires onViewChanged, which binds the views and begins loading.
    setContentView(R.layout.activity_payment);
  }
  
  @Override
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setContentView(View paramView, ViewGroup.LayoutParams paramLayoutParams)
  {
    super.setContentView(paramView, paramLayoutParams);
    injector.notifyViewChanged(this);
  }
  
  @Override
  public void setIntent(Intent paramIntent)
  {
    // Re-reads the extras so a replacement intent can change url. A new intent without "url" keeps
    // the old value.
    super.setIntent(paramIntent);
    readUrlFromIntent();
  }
  
  @Override
  public void showErrorMessage(final String paramString)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.showErrorMessage(paramString);
      }
    }, 0L);
  }
  
  @Override
  public void showMessage(final String paramString)
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentCheck3dActivity_.super.showMessage(paramString);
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
  
  public static class Check3dIntentBuilder
    extends ActivityIntentBuilder<Check3dIntentBuilder>
  {
    private Fragment fragment;
    
    public Check3dIntentBuilder(Context paramContext)
    {
      super(paramContext, PaymentCheck3dActivity_.class);
    }
    
    /**
     * A fragment, when set, receives the result. An Activity context launches with lastOptions.
     * Any other context falls back to startActivity, which drops the request code, so no result
     * comes back.
     */
    @Override
    public PostActivityStarter startForResult(int paramInt)
    {
      Fragment localFragment = fragment;
      if (localFragment != null) {
        localFragment.startActivityForResult(intent, paramInt);
      } else {
        Context localContext = context;
        if ((localContext instanceof Activity)) {
          ActivityCompat.startActivityForResult((Activity)localContext, intent, paramInt, lastOptions);
        } else {
          localContext.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }
    
    public Check3dIntentBuilder url(String paramString)
    {
      return withUrl(paramString);
    }
    
    public Check3dIntentBuilder withUrl(String paramString)
    {
      // The key must match the one readUrlFromIntent reads.
      super.extra("url", paramString);
      return (Check3dIntentBuilder)this;
    }
  }
}
