/*
 * Hosts a membership-privilege web screen on top of JoinNowActivity. onCreate fills the
 * preferences, bus, session and repository fields, runs the base onCreate, then sets the layout.
 * Each setContentView overload fires the injector, whose onViewChanged binds the toolbar, progress
 * bar and web container, hooks the register button and then calls initView. Dialog, message and
 * error callbacks are re-posted to the main thread, and the web view setup is pushed back by 200
 * ms.
 */
package com.valviza.app.module.member.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.squareup.otto.Subscribe;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class MemberPrivilegeActivity_ extends JoinNowActivity implements HasViews, OnViewChangedListener {
   /**
    * Per-instance notifier; only listeners registered while it is the current notifier, during
    * onCreate, hear the view event fired from setContentView.
    */
   private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

   public MemberPrivilegeActivity_() {
      new HashMap();
   }

   // The web container is bound and the clicks and results arrive under the names this class was
   // generated with; these hand them over to JoinNowActivity.
   FrameLayout webContainer;

   void initView() {
      // Runs from onViewChanged after webContainer was looked up, so container holds whatever the
      // layout has under webView_holder, or null if that id is missing.
      this.container = this.webContainer;
      this.setupUi();
   }

   void onRegisterClick() {
      this.openRegister();
   }

   void handleCardResult(int resultCode) {
      this.onPaymentResult(resultCode);
   }

   /**
    * Must run before super.onCreate so the base class finds these fields already set; the listener
    * registration goes to the notifier onCreate made current, which is this instance's injector.
    */
   private void initDependencies(Bundle savedInstanceState) {
      this.prefs = new AppPreferences(this);
      OnViewChangedNotifier.registerOnViewChangedListener(this);
      this.bus = AppEventBus.getInstance(this);
      this.userSession = UserSessionHolder.getInstance(this);
      this.repository = CachedHotItemStore.getInstance(this);
      this.initAnalytics();
   }

   @Override
   public void handleErrorCode(final String apiCode, final String errMsg) {
      // Posts the base handler to the main thread, so callers on worker threads can use it; it
      // runs on a later turn of the main loop rather than inline.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.handleErrorCode(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   public void onViewChanged(HasViews viewFinder) {
      this.toolbar = (Toolbar)viewFinder.internalFindViewById(R.id.toolbar);
      this.progressBar = (ProgressBar)viewFinder.internalFindViewById(R.id.loading);
      this.webContainer = (FrameLayout)viewFinder.internalFindViewById(R.id.webView_holder);
      // The register view is optional; without it no click handler is set and onRegisterClick
      // never fires.
      View view = viewFinder.internalFindViewById(R.id.register);
      if (view != null) {
         view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
               MemberPrivilegeActivity_.this.onRegisterClick();
            }
         });
      }

      this.initView();
   }

   @Override
   public void showMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.showMessage(message);
         }
      }, 0L);
   }

   @Override
   public void showSubmitDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.showSubmitDialog();
         }
      }, 0L);
   }

   @Override
   public void showErrorMessage(final String message) {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.showErrorMessage(message);
         }
      }, 0L);
   }

   @Override
   @SuppressLint("SetJavaScriptEnabled")
   void setupWebView() {
      // The base setup runs 200 ms later on the main thread; this call returns at once, before the
      // web view is ready.
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.setupWebView();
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
            MemberPrivilegeActivity_.super.handleApiError(apiCode, errMsg);
         }
      }, 0L);
   }

   @Override
   @Subscribe
   public void createChromeTab(TextValue textValue) {
      super.createChromeTab(textValue);
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only request code 10082 reaches the card-result handler, and only with the result code;
      // the data intent is not passed on.
      if (requestCode == 10082) {
         this.handleCardResult(resultCode);
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Makes this injector current, builds the dependencies so this activity registers on it,
      // runs the base onCreate, then restores the previous notifier so other registrations do not
      // land here. The layout is set last, so view binding happens after the base onCreate.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injector);
      this.initDependencies(savedInstanceState);
      super.onCreate(savedInstanceState);
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
      this.setContentView(R.layout.activity_member_privilege);
   }

   @Override
   public void setContentView(int layoutResId) {
      // Every overload notifies after the content is set, so any later setContentView call rebinds
      // the views and runs initView again.
      super.setContentView(layoutResId);
      this.injector.notifyViewChanged(this);
   }

   @Override
   public void dismissDialog() {
      UiThreadExecutor.runTask("", new Runnable() {
         public void run() {
            MemberPrivilegeActivity_.super.dismissDialog();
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
}
