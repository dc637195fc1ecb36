/*
 * Binds the forgot-password screen to ForgetPasswordActivity using the same notifier sequence.
 * onCreate swaps in viewHelper, runs initFields and the superclass onCreate, restores the previous
 * notifier, and only then sets activity_forget_password. That last step reaches onViewChanged,
 * which binds the toolbar and the email input, makes the retrieve view call submitReset and the
 * back view call closeScreen, and finally calls attachPresenter. The display and error callbacks,
 * including refresh, are forwarded through UiThreadExecutor.runTask. The exception is
 * createChromeTab, an Otto subscriber that calls the superclass directly.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.ForgetPasswordPresenterBackground;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Subclass of ForgetPasswordActivity: it sets up fields, binds views from
 * activity_forget_password, wires the retrieve and back taps, and passes most superclass callbacks
 * through UiThreadExecutor.runTask.
 */
public final class ForgetPasswordActivity_ extends ForgetPasswordActivity
implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
      /**
       * This notifier is current only while initFields runs inside onCreate. Afterwards the
       * setContentView overloads call notifyViewChanged on it, and that is how onViewChanged gets
       * called.
       */
      private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier( );
      
      public ForgetPasswordActivity_( ) {
            new HashMap< >();
      }

      /**
       * Must run inside the notifier window set up in onCreate. It assigns the superclass fields,
       * builds the presenter from this activity and null, and calls initAnalytics once those
       * fields are in place.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences(this);
            // Registers with the notifier that is current at this moment. That is viewHelper only
            // because onCreate swapped it in first.
            org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  ForgetPasswordPresenterBackground.newInstance(this, null);
            initAnalytics();
      }

      /**
       * Returns a builder whose intent targets ForgetPasswordActivity_, so launches reach this
       * class and its overrides rather than plain ForgetPasswordActivity.
       */
      public static ForgetPasswordActivity_.IntentBuilder createIntentBuilder(Context context) {
            return new ForgetPasswordActivity_.IntentBuilder(context);
      }

      /**
       * The final parameters are captured by the Runnable. The superclass runs only when UiThreadExecutor.runTask
       * runs it, not at this call.
       */
      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      @Override
      public void refresh() {
            // refresh is forwarded like the other callbacks. It is queued with an empty id and a
            // 0L delay, and this method returns before the superclass refresh runs.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.refresh();
                  }
            }
            , 0L);
      }

      /**
       * Runs each time a content view is set. Views absent from the layout come back as null, and
       * only views that were found receive a listener.
       */
      @Override
      public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
            toolbar =  ((Toolbar) finder.internalFindViewById(R.id.toolbar));
            // emailInput holds the R.id.bind_value view.
            emailInput =  ((EditText) finder.internalFindViewById(R.id.bind_value));
            View retrieveView =  finder.internalFindViewById(R.id.retrieve);
            View backView =  finder.internalFindViewById(R.id.back);
            if (retrieveView!= null) {
                  retrieveView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              ForgetPasswordActivity_.this.submitReset();
                        }
                  }
                  );
            }
            if (backView!= null) {
                  backView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              ForgetPasswordActivity_.this.closeScreen();
                        }
                  }
                  );
            }
            // attachPresenter runs last, after the toolbar, emailInput and both listeners are set.
            // It runs again on every later setContentView call.
            attachPresenter();
      }

      @Override
      public void showMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showErrorMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      @SuppressWarnings({"uncheck", "unchecked"})
      public <T extends View> T internalFindViewById(int id) {
            // The cast is unchecked. A wrong view class shows up as ClassCastException at the cast
            // in onViewChanged.
            return ((T) findViewById(id));
      }

      /**
       * Unlike the other activities, the superclass call here is wrapped in a single UiThreadExecutor.runTask
       * Runnable.
       */
      @Override
      public void handleApiError(final String type, final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.handleApiError(type, message);
                  }
            }
            , 0L);
      }

      @Override
      @Subscribe
      public void createChromeTab(final TextValue textValue) {
            // Otto calls this on the posting thread, so the superclass method runs there directly
            // instead of through runTask.
            super.createChromeTab(textValue);
      }

      /**
       * initFields and super.onCreate are bracketed by the two OnViewChangedNotifier.replaceNotifier calls, with the first call's
       * result passed to the second. The layout is set afterwards, and that goes through the
       * overridden setContentView.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            // The displaced notifier returned here is held in a local and restored once
            // super.onCreate returns.
            org.androidannotations.api.view.OnViewChangedNotifier oldPreviousViewInjector =  org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
            initFields(savedInstanceState);
            // By this point initFields has assigned prefs, bus, userSession, repository and
            // presenter, so the superclass onCreate sees them set.
            super.onCreate(savedInstanceState);
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldPreviousViewInjector);
            setContentView(R.layout.activity_forget_password);
      }

      @Override
      public void setContentView(int layoutResID) {
            // super.setContentView inflates first, so onViewChanged can find the new views when
            // viewHelper notifies it.
            super.setContentView(layoutResID);
            viewHelper.notifyViewChanged(this);
      }

      @Override
      public void dismissDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.dismissDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void setContentView(View view, ViewGroup.LayoutParams params) {
            // The View overloads notify the same way, so any content view replaces the bindings
            // and reruns attachPresenter.
            super.setContentView(view, params);
            viewHelper.notifyViewChanged(this);
      }

      @Override
      public void setContentView(View view) {
            super.setContentView(view);
            viewHelper.notifyViewChanged(this);
      }

      /**
       * Wraps ActivityIntentBuilder for this class. startForResult reads the inherited intent,
       * context and lastOptions fields.
       */
      public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<ForgetPasswordActivity_.IntentBuilder> {
            private Fragment fragment;

            public IntentBuilder(Context context) {
                  super(context, ForgetPasswordActivity_.class);
            }

            /**
             * A set fragment takes priority. Otherwise an Activity context launches for a result,
             * with lastOptions as the options bundle.
             */
            @Override
            public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode) {
                  if (fragment!= null) {
                        fragment.startActivityForResult(intent, requestCode);
                  }
                  else {
                        if (context instanceof Activity) {
                              Activity activity = ((Activity) context);
                              ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                        }
                        else {
                              // Plain startActivity on a non-Activity context does not use
                              // requestCode or lastOptions, since no result can come back to that
                              // context.
                              context.startActivity(intent);
                        }
                  }
                  // The PostActivityStarter is built from the same context whichever branch
                  // launched.
                  return new org.androidannotations.api.builder.PostActivityStarter(context);
            }
      }

}
