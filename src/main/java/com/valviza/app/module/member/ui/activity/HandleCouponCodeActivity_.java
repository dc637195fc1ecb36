/*
 * Binds the coupon-handling screen to CouponHandleActivity. onCreate installs viewHelper, runs
 * initFields and the superclass onCreate, restores the previous notifier, then sets
 * activity_coupon_choose_handle. Setting the layout makes viewHelper call onViewChanged, which
 * binds twelve views, makes the confirm text call submitCoupon and the go-back text call close,
 * and finally calls initView. A result for request code 5001 is routed to onShareResult. Display
 * callbacks, including showResult with its ApiResponse, reach the superclass through
 * UiThreadExecutor.runTask, and the IntentBuilder is built from a Fragment, so launches go through
 * that fragment.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.CouponPresenterBackground;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Subclass of CouponHandleActivity. It binds views from activity_coupon_choose_handle, wires the
 * confirm and go-back taps, handles the share result, and passes most superclass callbacks through
 * UiThreadExecutor.runTask.
 */
public final class HandleCouponCodeActivity_ extends CouponHandleActivity
implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
      /**
       * This notifier is made current during initFields so this activity registers with it. Each
       * setContentView overload later notifies it to run onViewChanged.
       */
      private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier( );
      
      public HandleCouponCodeActivity_( ) {
            new HashMap< >();
      }

      /**
       * Runs before super.onCreate inside the notifier window. It assigns the shared fields,
       * builds the coupon presenter from this activity and null, and calls initAnalytics after all
       * of them.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences(this);
            // This registration lands on viewHelper only because onCreate made it the current
            // notifier just before initFields.
            org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  CouponPresenterBackground.newInstance(this, null);
            initAnalytics();
      }

      /**
       * Takes a Fragment rather than a Context. The builder's context becomes that fragment's
       * activity, and launches are made through the fragment itself.
       */
      public static HandleCouponCodeActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
            return new HandleCouponCodeActivity_.IntentBuilder(fragment);
      }

      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            // Forwarded through runTask with an empty id and a 0L delay, so this override returns
            // before the superclass handleErrorCode runs.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      /**
       * Reruns on every setContentView call. It rebinds all twelve view fields, reattaches the two
       * listeners and calls initView again.
       */
      @Override
      public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
            toolbar =  ((Toolbar) finder.internalFindViewById(R.id.toolbar));
            transferRadioButton =  ((AppCompatRadioButton) finder.internalFindViewById(R.id.rb_transfer));
            shareRadioButton =  ((AppCompatRadioButton) finder.internalFindViewById(R.id.rb_share));
            couponCodeInput =  ((EditText) finder.internalFindViewById(R.id.et_coupon_code));
            goBackText =  ((TextView) finder.internalFindViewById(R.id.tv_go_back));
            confirmText =  ((TextView) finder.internalFindViewById(R.id.tv_confirm));
            infoText =  ((TextView) finder.internalFindViewById(R.id.tv_info));
            // The checkbox and its label come from the agree_membership ids. transferLayout holds
            // R.id.rl_terms, and shareLayout holds R.id.promotionView as a plain View.
            agreeCheckBox =  ((AppCompatCheckBox) finder.internalFindViewById(R.id.agree_membership));
            termsText =  ((TextView) finder.internalFindViewById(R.id.agree_membership_label));
            transferLayout =  ((RelativeLayout) finder.internalFindViewById(R.id.rl_terms));
            optionGroup =  ((RadioGroup) finder.internalFindViewById(R.id.rg_check));
            shareLayout =  finder.internalFindViewById(R.id.promotionView);
            // Only views found in the layout get a listener. A missing confirm or go-back view
            // leaves its field null and its tap unwired.
            if (confirmText!= null) {
                  confirmText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              HandleCouponCodeActivity_.this.submitCoupon();
                        }
                  }
                  );
            }
            if (goBackText!= null) {
                  goBackText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              HandleCouponCodeActivity_.this.close();
                        }
                  }
                  );
            }
            // initView runs after all twelve fields and both listeners are set, so any of them it
            // touches already hold their layout views or null.
            initView();
      }

      @Override
      public void showMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showErrorMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      @SuppressWarnings({"uncheck", "unchecked"})
      public <T extends View> T internalFindViewById(int id) {
            // The cast is unchecked. A view of the wrong class fails with ClassCastException at
            // the caller's cast in onViewChanged.
            return ((T) findViewById(id));
      }

      /**
       * The superclass call is nested inside two UiThreadExecutor.runTask Runnables, so it runs only once both
       * have been run.
       */
      @Override
      public void handleApiError(final String type, final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                              public void run() {
                                    HandleCouponCodeActivity_.super.handleApiError(type, message);
                              }
                        }
                        , 0L);
                  }
            }
            , 0L);
      }

      /**
       * Calls the superclass directly, without the UiThreadExecutor.runTask wrapping.
       */
      @Override
      @Subscribe
      public void createChromeTab(final TextValue textValue) {
            // As an Otto handler for TextValue events, this runs the superclass method on the
            // posting thread rather than through runTask.
            super.createChromeTab(textValue);
      }

      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // super.onActivityResult runs first for every result. Only requestCode 5001 then goes
            // on to onShareResult: a result for 5001 with any resultCode, a cancel included,
            // reaches onShareResult, while a result for any other code stops after the superclass.
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 5001) {
                  onShareResult(resultCode, data);
            }
      }

      /**
       * initFields and super.onCreate sit between the paired OnViewChangedNotifier.replaceNotifier calls, and the first call's
       * result is passed to the second. The content view is set last.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            // Swaps in viewHelper and keeps the notifier it displaced, so that notifier can be
            // restored after super.onCreate.
            org.androidannotations.api.view.OnViewChangedNotifier oldPreviousViewInjector =  org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
            initFields(savedInstanceState);
            // The superclass onCreate runs with every field from initFields already assigned.
            super.onCreate(savedInstanceState);
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldPreviousViewInjector);
            // Goes through the int overload, so onViewChanged binds the views only after
            // super.onCreate has returned and the previous notifier is back.
            setContentView(R.layout.activity_coupon_choose_handle);
      }

      @Override
      public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Notifies after inflation, so onViewChanged finds the views of the layout just set.
            viewHelper.notifyViewChanged(this);
      }

      /**
       * The final parameter is captured by the Runnable. The superclass showResult runs only when
       * UiThreadExecutor.runTask runs it.
       */
      @Override
      public void showResult(final ApiResponse apiResponse) {
            // Like the other display callbacks, the superclass showResult is deferred to runTask,
            // and this override returns at once.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showResult(apiResponse);
                  }
            }
            , 0L);
      }

      @Override
      public void dismissDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.dismissDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void setContentView(View view, ViewGroup.LayoutParams params) {
            // The View overloads notify viewHelper the same way, so they also rebind views and
            // rerun initView.
            super.setContentView(view, params);
            viewHelper.notifyViewChanged(this);
      }

      @Override
      public void setContentView(View view) {
            super.setContentView(view);
            viewHelper.notifyViewChanged(this);
      }

      /**
       * Builds an Intent for HandleCouponCodeActivity_ from a fragment's activity. startForResult
       * reads the inherited intent, context and lastOptions.
       */
      public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<HandleCouponCodeActivity_.IntentBuilder> {
            private Fragment fragment;

            /**
             * A null fragment fails at fragment.getActivity() before anything is stored. Otherwise the
             * stored fragment makes j always take the fragment branch.
             */
            public IntentBuilder(Fragment fragment) {
                  super(fragment.getActivity(), HandleCouponCodeActivity_.class);
                  this.fragment = fragment;
            }

            @Override
            public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
                  if (fragment!= null) {
                        // On this path the fragment, not its activity, is asked to start for the
                        // result under requestCode, and lastOptions is not passed.
                        fragment.startActivityForResult(intent, requestCode);
                  }
                  else {
                        if (context instanceof Activity) {
                              Activity activity = ((Activity) context);
                              ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                        }
                        else {
                              context.startActivity(intent);
                        }
                  }
                  // The PostActivityStarter wraps the context taken from the fragment's activity
                  // when the builder was made.
                  return new org.androidannotations.api.builder.PostActivityStarter(context);
            }
      }

}
