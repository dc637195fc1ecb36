/*
 * Shows a web page on top of PaymentPageActivity, using a URL from the launch Intent and a server
 * base address from resources. onCreate makes this instance's notifier current, fills preferences,
 * baseUrl, event bus, user session, item store and url, then restores the previous notifier after
 * super.onCreate. Setting the layout afterwards fires onViewChanged, which binds the toolbar, web
 * container and progress bar and calls beginLoading. Methods that change the UI are re-posted to
 * the main thread through UiThreadExecutor. Unlike the sibling activities, this class offers no
 * intent builder, so callers must put "url" into the Intent themselves.
 */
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

public final class PaymentNewActivity_
  extends PaymentPageActivity
  implements HasViews, OnViewChangedListener
{
  /**
   * Rebinding notifier. It is current only inside onCreate, and it is fired by every
   * setContentView overload.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentNewActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs ahead of super.onCreate so the base class sees its fields, including baseUrl and url,
   * already set. Registration attaches to injector because onCreate made it current.
   */
  private void initComponents(Bundle savedInstanceState)
  {
    Resources resources = getResources();
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // baseUrl comes from the api_server string resource, so it follows the resource configuration
    // in effect.
    baseUrl = resources.getString(R.string.api_server);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    readUrlFromIntent();
    initAnalytics();
  }
  
  /**
   * Leaves url as it was when extras are null or lack "url".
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
   * Fired after each setContentView. beginLoading is last so it runs with the toolbar, container
   * and progress bar bound, and any of them is null if the layout lacks its id.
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
   * Posts the base call to the main thread with zero delay, so it is safe to call off the main
   * thread but completes after the caller returns. The other runTask wrappers behave the same.
   */
  @Override
  public void dismissDialog()
  {
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentNewActivity_.super.dismissDialog();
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
        PaymentNewActivity_.super.handleApiError(code, message);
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
        PaymentNewActivity_.super.handleErrorCode(code, message);
      }
    }, 0L);
  }
  
  /**
   * Initialization happens while injector is current and before super.onCreate. The layout is set
   * last so loading starts only once url and baseUrl are populated.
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
   * Refreshes url from a replacement Intent. If that Intent has no "url" extra, the old url stays.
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
        PaymentNewActivity_.super.showErrorMessage(message);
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
        PaymentNewActivity_.super.showMessage(message);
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
