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
 * Fills the injected fields of PaymentWebActivity, binds the views of activity_payment and runs
 * the display methods on the main thread. It can be started from a Context or from a Fragment.
 */
public final class PaymentHostedSessionActivity_
  extends PaymentWebActivity
  implements HasViews, OnViewChangedListener
{
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();
  
  public PaymentHostedSessionActivity_()
  {
    new HashMap();
  }
  
  /**
   * Runs before super.onCreate, so the base class sees prefs, bus, userSession, repository and url
   * already set. Registration goes to injector because onCreate has made it current.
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
   * A missing extras bundle or "url" key leaves url as it was.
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
  
  /**
   * Use this form when the result should be delivered to the fragment rather than to its host
   * activity.
   */
  public static HostedSessionIntentBuilder fragmentIntentBuilder(Fragment paramFragment)
  {
    return new HostedSessionIntentBuilder(paramFragment);
  }
  
  public static HostedSessionIntentBuilder intentBuilder(Context paramContext)
  {
    return new HostedSessionIntentBuilder(paramContext);
  }
  
  /**
   * Called after each setContentView. It looks up the views before beginLoading, and it repeats
   * both steps if the layout is set again.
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
    // Queued on the main thread with no delay, so callers on worker threads can use these display
    // methods. The call returns before the dialog changes.
    UiThreadExecutor.runTask("", new Runnable()
    {
      public void run()
      {
        PaymentHostedSessionActivity_.super.dismissDialog();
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
        PaymentHostedSessionActivity_.super.handleApiError(paramString1, paramString2);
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
        PaymentHostedSessionActivity_.super.handleErrorCode(paramString1, paramString2);
      }
    }, 0L);
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    // Makes injector current while the components are set up, then puts the previous notifier back
    // so later registrations elsewhere are not tied to this activity.
    OnViewChangedNotifier localNotifier = OnViewChangedNotifier.replaceNotifier(injector);
    initComponents(paramBundle);
    super.onCreate(paramBundle);
    OnViewChangedNotifier.replaceNotifier(localNotifier);
    // Must come after setup: the resulting onViewChanged needs the injected fields and url in
    // place.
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
    // A replacement intent re-reads url. Without a "url" key the earlier value stays.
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
        PaymentHostedSessionActivity_.super.showErrorMessage(paramString);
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
        PaymentHostedSessionActivity_.super.showMessage(paramString);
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
    
    public HostedSessionIntentBuilder(Context paramContext)
    {
      super(paramContext, PaymentHostedSessionActivity_.class);
    }
    
    /**
     * Keeps the fragment so startForResult launches through it and the result reaches the
     * fragment's onActivityResult.
     */
    public HostedSessionIntentBuilder(Fragment paramFragment)
    {
      super(paramFragment.getActivity(), PaymentHostedSessionActivity_.class);
      fragment = paramFragment;
    }
    
    /**
     * Tries the fragment first, then an Activity context with lastOptions. A plain Context can
     * only startActivity, so the request code is lost and no result is returned.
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
    
    public HostedSessionIntentBuilder withUrl(String paramString)
    {
      // The key must match the one readUrlFromIntent reads.
      super.extra("url", paramString);
      return (HostedSessionIntentBuilder)this;
    }
  }
}
