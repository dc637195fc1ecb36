/*
 * Shows the membership stamp page in a web view on top of StampWebActivity. onCreate builds the
 * services and member presenter before the base onCreate, then sets the layout. The view event
 * binds the toolbar, progress bar and web container straight into the base fields and calls
 * initView. Message, dialog and error callbacks are posted to the main thread, and loading a URL
 * into the web view is posted with a 200 ms delay.
 */
package com.valviza.app.module.member.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.MemberPresenterBackground;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MemberStampActivity_ extends StampWebActivity implements HasViews, OnViewChangedListener {
   /**
    * Listeners registered while this is the current notifier get the view event fired by each
    * setContentView override.
    */
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public MemberStampActivity_() {
      new HashMap();
   }

   /**
    * Runs before super.onCreate so the base class finds the presenter and services set;
    * registration goes to the injector that onCreate made current.
    */
   private void initDependencies(Bundle savedInstanceState) {
      this.prefs = new AppPreferences(this);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.bus = AppEventBus.getInstance(this);
      this.userSession = UserSessionHolder.getInstance(this);
      this.repository = CachedHotItemStore.getInstance(this);
      this.presenter = MemberPresenterBackground.newInstance(this, null);
      this.initAnalytics();
   }

   public static MemberStampActivity_.StampActivityBuilder createBuilder(Context context) {
      return new MemberStampActivity_.StampActivityBuilder(context);
   }

   public static MemberStampActivity_.StampActivityBuilder createBuilder(Fragment fragment) {
      return new MemberStampActivity_.StampActivityBuilder(fragment);
   }

   @Override
   public void handleErrorCode(final String apiCode, final String errMsg) {
      // Posts the base handler to the main thread, so it can be called from worker threads; it
      // runs on a later loop turn, not inline.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.handleErrorCode(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   public void onViewChanged(HasViews viewFinder) {
      this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
      this.progressBar = (ProgressBar)viewFinder.internalFindViewById(R.id.loading);
      // Binds the base class's webContainer directly, with no copy afterwards; it is null if the
      // layout lacks webView_holder.
      this.webContainer = (FrameLayout)viewFinder.internalFindViewById(R.id.webView_holder);
      // Called only after all three views are bound, and again on every later setContentView call.
      this.initView();
   }

   @Override
   public void showMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.showMessage(message);
         }
      }, 0L);
   }

   @Override
   public void showSubmitDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.showSubmitDialog();
         }
      }, 0L);
   }

   @Override
   public void showErrorMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.showErrorMessage(message);
         }
      }, 0L);
   }

   @Override
   @SuppressLint("SetJavaScriptEnabled")
   void setupWebView(final String url) {
      // The url is captured final and the base setupWebView(url) runs 200 ms later on the main
      // thread, so this call returns before loading starts.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.setupWebView(url);
         }
      }, 200L);
   }

   @Override
   public <T extends View> T internalFindViewById(int id) {
      return this.findViewById(id);
   }

   @Override
   public void handleApiError(final String apiCode, final String errMsg) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.handleApiError(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   @Subscribe
   public void createChromeTab(TextValue textValue) {
      super.createChromeTab(textValue);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Makes this injector current, builds the dependencies so this activity registers on it,
      // runs the base onCreate, then restores the previous notifier. The layout is set last, so
      // views bind only after the base onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.initDependencies(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_member_stamp);
   }

   @Override
   public void setContentView(int layoutResId) {
      // Every overload notifies after the content is set, so replacing the content rebinds the
      // views and reruns initView.
      super.setContentView(layoutResId);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void dismissDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberStampActivity_.super.dismissDialog();
         }
      }, 0L);
   }

   @Override
   public void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injector.notifyViewChanged(this);
   }

   public static class StampActivityBuilder extends ActivityIntentBuilder<MemberStampActivity_.StampActivityBuilder> {
      private Fragment fragment;

      public StampActivityBuilder(Context context) {
         super(context, MemberStampActivity_.class);
      }

      @Override
      public PostActivityStarter startForResult(int requestCode) {
         // A fragment receives the result itself, and an Activity context goes through
         // ActivityCompat with the last options. Any other context gets a plain start that drops
         // requestCode.
         if (this.fragment != null) {
            this.fragment.startActivityForResult(intent, requestCode);
         } else if (this.context instanceof Activity) {
            ActivityCompat.startActivityForResult((Activity)this.context, intent, requestCode, lastOptions);
         } else {
            this.context.startActivity(intent);
         }

         return new PostActivityStarter(this.context);
      }

      public StampActivityBuilder(Fragment fragment) {
         // Uses the fragment's host activity as context, and keeps the fragment so results are
         // routed back to it.
         super(fragment.getActivity(), MemberStampActivity_.class);
         this.fragment = fragment;
      }
   }
}
