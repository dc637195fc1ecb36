/*
 * Sets up the registration screen on top of RegisterFormActivity. onCreate installs
 * injectionHelper and fills preferences, event bus, session and repository; it then runs the base
 * onCreate and sets the layout, and the resulting onViewChanged finds the toolbar and pager and
 * calls showFirstPage. Message, dialog and error callbacks are reposted to the main thread through
 * UiThreadExecutor.runTask. Results for request code 10082 go on to onPaymentResult after the base
 * class handles them.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

public final class RegisterActivity_ extends RegisterFormActivity
    implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
  private final org.androidannotations.api.view.OnViewChangedNotifier injectionHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

  public RegisterActivity_() {
    new HashMap<>();
  }

  /**
   * No presenter or intent extras are set up for this screen. Registering as a listener reaches
   * injectionHelper only because onCreate has installed it as the current notifier before this
   * call.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    initAnalytics();
  }

  public static RegisterActivity_.RegisterIntentBuilder newIntentBuilder(Context context) {
    return new RegisterActivity_.RegisterIntentBuilder(context);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  /**
   * Calls showFirstPage, not initView, once toolbar and pager are assigned. Either field may be
   * null if the layout lacks that view.
   */
  @Override
  public void onViewChanged(org.androidannotations.api.view.HasViews viewFinder) {
    toolbar = (Toolbar) viewFinder.internalFindViewById(R.id.toolbar);
    pager = (ViewPager) viewFinder.internalFindViewById(R.id.pager);
    showFirstPage();
  }

  @Override
  public void showMessage(final String message) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.handleApiError(errorCode, errorMessage);
      }
    }, 0L);
  }

  @Subscribe
  @Override
  public void createChromeTab(TextValue chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  /**
   * Every result reaches the base class first. Only request code 10082 then triggers
   * onPaymentResult, and only with the result code.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 10082) {
      onPaymentResult(resultCode);
    }
  }

  /**
   * The order matters: install the helper, set the fields, run the base onCreate, restore the
   * previous notifier, then set the layout. Setting the layout triggers onViewChanged and so
   * showFirstPage.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    org.androidannotations.api.view.OnViewChangedNotifier previous = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previous);
    setContentView(R.layout.activity_register);
  }

  /**
   * The base call comes first so the pager exists when notifyViewChanged runs onViewChanged.
   */
  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void dismissDialog() {
    org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.dismissDialog();
      }
    }, 0L);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.notifyViewChanged(this);
  }

  /**
   * Launches RegisterActivity_. The constructor leaves fragment null, so startForResult uses the
   * Activity path when the context is an Activity and a plain start otherwise.
   */
  public static class RegisterIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<RegisterIntentBuilder> {
    private Fragment fragment;

    public RegisterIntentBuilder(Context context) {
      super(context, RegisterActivity_.class);
    }

    @Override
    public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
      if (fragment!= null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        // A plain Context cannot receive a result, so requestCode and lastOptions are used only on the
        // Activity or fragment paths.
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) (context)), intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new org.androidannotations.api.builder.PostActivityStarter(context);
    }
  }
}
