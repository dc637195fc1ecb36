/*
 * Wires PaymentWebActivity's fields and views and marshals its view callbacks onto the UI thread.
 * onCreate temporarily installs this instance's viewInjector so that initFields registers the
 * activity as its listener. After the layout is set, every setContentView overload fires
 * notifyViewChanged, and onViewChanged then binds toolbar, contentFrame and progressBar before
 * calling initPage. Presenter callbacks such as showProfile, showLoading and handleApiError are
 * reposted through UiThreadExecutor with a zero delay, so they can be called from any thread.
 * CityWebActivityBuilder starts the screen from a fragment.
 */
package com.valviza.app.module.main.ui.activity;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.module.main.presenter.ProfilePresenterFactory;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class CityWebActivity_ extends PaymentWebActivity
    implements HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public CityWebActivity_() {
    new HashMap<>();
  }

  /**
   * Assigns the shared singletons, preferences and presenter that the parent class reads later.
   * The registerOnViewChangedListener call attaches this activity to whichever notifier is
   * current, which onCreate has set to viewInjector.
   */
  private void initFields(Bundle savedInstanceState) {
    Resources resources_ = this.getResources();
    this.prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources_.getString(com.valviza.app.R.string.api_server);
    this.bus = AppEventBus.getInstance(this);
    this.userSession = UserSessionHolder.getInstance(this);
    this.repository = CachedHotItemStore.getInstance(this);
    this.presenter = ProfilePresenterFactory.create(this, null);
    initAnalytics();
  }

  public static CityWebActivityBuilder intentBuilder(Fragment fragment) {
    return new CityWebActivityBuilder(fragment);
  }

  /**
   * Reposts to the UI thread with an empty task id and no delay, so a call from a background
   * thread still shows the dialog safely; the methods below follow the same pattern.
   */
  @Override
  public void showAlert(final String title, final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.showAlert(title, message);
      }
    }, 0L);
  }

  /**
   * Runs on every setContentView. It binds the three views first because initPage reads them, for
   * example progressBar.setMax. A second setContentView call would rebind them and run initPage
   * again.
   */
  @Override
  public void onViewChanged(HasViews finder) {
    this.toolbar = finder.internalFindViewById(com.valviza.app.R.id.toolbar);
    this.contentFrame = finder.internalFindViewById(com.valviza.app.R.id.webView_holder);
    this.progressBar = finder.internalFindViewById(com.valviza.app.R.id.loading);
    initPage();
  }

  @Override
  public void showToast(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.showToast(message);
      }
    }, 0L);
  }

  @Override
  public void showLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.showLoading();
      }
    }, 0L);
  }

  @Override
  public void showError(final String message) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.showError(message);
      }
    }, 0L);
  }

  /**
   * Serves as the finder for onViewChanged and looks ids up in the activity's current content
   * view.
   */
  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void showProfile(final MemberInfo memberInfo) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.showProfile(memberInfo);
      }
    }, 0L);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMemo) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.handleApiError(errorCode, errorMemo);
      }
    }, 0L);
  }

  @Override
  @Subscribe
  public void createChromeTab(TextValue messageEvent) {
    super.createChromeTab(messageEvent);
  }

  /**
   * The notifier swap must surround initFields so the listener registration goes to viewInjector,
   * and restoring the previous notifier afterwards leaves outer scopes unaffected. setContentView
   * comes last, so the views exist and the fields are set before initPage runs.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewInjector_ = OnViewChangedNotifier.replaceNotifier(this.viewInjector);
    initFields(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector_);
    setContentView(com.valviza.app.R.layout.activity_city);
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    this.viewInjector.notifyViewChanged(this);

  }

  @Override
  public void hideLoading() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        CityWebActivity_.super.hideLoading();
      }
    }, 0L);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    this.viewInjector.notifyViewChanged(this);

  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    this.viewInjector.notifyViewChanged(this);

  }

  /**
   * Builds the intent for CityWebActivity_ from the fragment's host activity; the constructor
   * calls fragment.getActivity(), so it needs a non-null fragment.
   */
  public static class CityWebActivityBuilder extends ActivityIntentBuilder<CityWebActivityBuilder> {

    private Fragment fragment;

    public CityWebActivityBuilder(Fragment fragment) {
      super(fragment.getActivity(), CityWebActivity_.class);
      this.fragment = fragment;
    }

    /**
     * Picks who starts the activity. With a fragment, the result returns to that fragment.
     * Otherwise an Activity context starts it for a result with lastOptions, and any other context
     * starts it plainly, so the request code is not used.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        Activity activity = (Activity) context;
        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
      } else {
        context.startActivity(intent);
      }
      return new PostActivityStarter(context);
    }
  }
}
