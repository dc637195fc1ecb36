package com.valviza.app.module.payment.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

/**
 * Fills the injected fields of PaymentPageActivity, binds the views of activity_payment and runs
 * the display methods on the main thread. Unlike the other payment pages, it also injects baseUrl.
 */
public final class PaymentNewActivity_
  extends PaymentPageActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentNewActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so baseUrl, url and the shared services are ready for the base
   * class's onCreate.
   */
  private void initComponents(Bundle paramBundle)
  {
    Resources localResources = getResources();
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // baseUrl comes from the api_server string resource and is fixed for the life of the activity.
    baseUrl = localResources.getString(R.string.api_server);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    readUrlFromIntent();
    initAnalytics();
  }
  
  private void readUrlFromIntent()
  {
    // url changes only when the extras contain "url". Otherwise the current value is kept.
    Bundle localBundle = getIntent().getExtras();
    if (localBundle != null) {
      if (localBundle.containsKey("url")) {
        url = localBundle.getString("url");
      }
    }
  }
  
  @Override
  public void onViewChanged(HasViews paramHasViews)
  {
    // Runs after every setContentView. The views are bound before beginLoading, and replacing the
    // layout starts loading again.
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
    // Posted to the main thread with no delay, so the call returns at once from any thread.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentNewActivity_.super.dismissDialog();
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
        PaymentNewActivity_.super.handleApiError(paramString1, paramString2);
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
        PaymentNewActivity_.super.handleErrorCode(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Makes injector current only during setup, so the registration in initComponents attaches
    // this activity to its own notifier. The previous notifier is restored afterwards.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
    // Placed last so onViewChanged fires with every injected field set.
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
    // A replacement intent can change url. If it has no "url" key, the old url stays.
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
        PaymentNewActivity_.super.showErrorMessage(paramString);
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
        PaymentNewActivity_.super.showMessage(paramString);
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
        PaymentNewActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }
}
