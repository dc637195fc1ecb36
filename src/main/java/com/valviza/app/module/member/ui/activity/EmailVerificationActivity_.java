/*
 * Binds the email-verification screen to its superclass EmailActivationActivity. onCreate installs
 * viewHelper as the current OnViewChangedNotifier, runs initFields, which assigns the shared
 * fields and registers this activity as a view listener, then runs the superclass onCreate and
 * restores the previous notifier. Setting the layout afterwards makes viewHelper call
 * onViewChanged, which looks up the views, attaches the three click handlers and starts the resend
 * countdown. Every superclass UI callback overridden here except createChromeTab reaches the
 * superclass only through UiThreadExecutor.runTask. The nested IntentBuilder builds and launches
 * intents that target this class.
 */
package com.valviza.app.module.member.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter.VerificationBackgroundPresenter;
import com.valviza.app.countdown.DelayedCountdownTimer;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.module.member.ui.view.CodeInputView;

import com.squareup.otto.Subscribe;

import java.util.HashMap;

/**
 * Subclass of EmailActivationActivity: it sets up fields, binds views from
 * activity_email_verification, wires taps on the edit icon, resend text and register view, and
 * passes most superclass callbacks through UiThreadExecutor.runTask.
 */
public final class EmailVerificationActivity_ extends EmailActivationActivity implements org.androidannotations.api.view.HasViews, org.androidannotations.api.view.OnViewChangedListener {
      /**
       * Per-instance notifier. onCreate makes it the current one while initFields runs, so this
       * activity registers with it, and each setContentView overload calls notifyViewChanged on it
       * to trigger onViewChanged.
       */
      private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier( );
      
      public EmailVerificationActivity_( ) {
            new HashMap< >();
      }

      /**
       * Assigns the superclass fields before super.onCreate runs. The presenter and countdown
       * timer are created from this activity and null, and initAnalytics is called last, after
       * every field above has been assigned.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences(this);
            // This static call registers with whichever notifier is current at this moment.
            // onCreate has just installed viewHelper, so calling initFields outside that window
            // would not register this activity with viewHelper, and onViewChanged would never be
            // reached.
            org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  VerificationBackgroundPresenter.create(this, null);
            countdownTimer =  DelayedCountdownTimer.create(this, null);
            initAnalytics();
      }

      /**
       * Entry point for starting this screen from any Context. The builder's intent targets
       * EmailVerificationActivity_ itself, so the overrides in this class take effect on launch.
       */
      public static EmailVerificationActivity_.IntentBuilder createIntentBuilder(Context context) {
            return new EmailVerificationActivity_.IntentBuilder(context);
      }

      /**
       * The parameters are final because the anonymous Runnable captures them. The superclass
       * method is not called directly here. It runs only when UiThreadExecutor.runTask runs the Runnable.
       */
      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            // Each forwarding callback in this class follows this pattern: the call only hands a
            // Runnable to UiThreadExecutor.runTask with an empty id and a 0L delay, and the
            // override returns without waiting for the superclass method to run.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      /**
       * Reached through viewHelper.notifyViewChanged after a content view is set. It fills the
       * view fields from the layout, attaches the click handlers and then starts the countdown, so
       * all of it reruns on each setContentView call.
       */
      @Override
      public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
            toolbar =  ((Toolbar) finder.internalFindViewById(R.id.toolbar));
            // Field names and ids differ here. logoView holds the R.id.edit view and a tap on it
            // calls enableCodeInput, codeInput holds R.id.resendValue, and codeField holds
            // R.id.activation_code.
            logoView =  ((ImageView) finder.internalFindViewById(R.id.edit));
            codeInput =  ((EditText) finder.internalFindViewById(R.id.resendValue));
            resendText =  ((TextView) finder.internalFindViewById(R.id.resend));
            codeField =  ((CodeInputView) finder.internalFindViewById(R.id.activation_code));
            // The register view is kept only as a local because its one use is the submitCode
            // listener below.
            View registerView =  finder.internalFindViewById(R.id.register);
            // A view id missing from the layout gives null. Each listener is attached only when
            // its view was found, but the view fields above are assigned even when null.
            if (logoView!= null) {
                  logoView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              EmailVerificationActivity_.this.enableCodeInput();
                        }
                  }
                  );
            }
            if (resendText!= null) {
                  resendText.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              EmailVerificationActivity_.this.resendCode();
                        }
                  }
                  );
            }
            if (registerView!= null) {
                  registerView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                              EmailVerificationActivity_.this.submitCode();
                        }
                  }
                  );
            }
            // Runs after every binding and listener is in place, so the fields bound above are
            // already set when it runs. It runs again every time onViewChanged does.
            startResendCountdown();
      }

      @Override
      public void showTracking() {
            // Queued like the other callbacks, so a caller on any thread returns at once and the
            // superclass showTracking runs later, when the executor runs the Runnable.
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showTracking();
                  }
            }
            , 0L);
      }

      @Override
      public void showMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showErrorMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      @SuppressWarnings({"uncheck", "unchecked"})
      public <T extends View> T internalFindViewById(int id) {
            // The cast is unchecked, so the caller's type argument is not verified here. A view of
            // another class fails with ClassCastException at the caller's cast in onViewChanged,
            // and a missing id returns null.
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
                                    EmailVerificationActivity_.super.handleApiError(type, message);
                              }
                        }
                        , 0L);
                  }
            }
            , 0L);
      }

      /**
       * Calls the superclass directly, without the UiThreadExecutor.runTask wrapping the other callbacks use.
       */
      @Override
      @Subscribe
      public void createChromeTab(final TextValue textValue) {
            // @Subscribe makes this an Otto handler for TextValue events. The superclass
            // createChromeTab therefore runs on whatever thread posts the event, not through
            // runTask.
            super.createChromeTab(textValue);
      }

      @Override
      public void showTrackingEmpty() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showTrackingEmpty();
                  }
            }
            , 0L);
      }

      /**
       * Order matters. initFields and super.onCreate run between the two OnViewChangedNotifier.replaceNotifier calls, and the
       * result of the first call is handed to the second. The layout is set only after that.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            // replaceNotifier makes viewHelper the current notifier and returns the one it
            // displaced. That notifier is kept in a local so it can be put back once
            // super.onCreate returns.
            org.androidannotations.api.view.OnViewChangedNotifier oldPreviousViewInjector =  org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
            initFields(savedInstanceState);
            // The superclass onCreate runs with every field from initFields already assigned.
            super.onCreate(savedInstanceState);
            // Restoring the displaced notifier ends the window in which listeners register with
            // viewHelper.
            org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(oldPreviousViewInjector);
            // This goes through the int overload below, which triggers onViewChanged via
            // viewHelper. Views are therefore bound only after super.onCreate has returned.
            setContentView(R.layout.activity_email_verification);
      }

      @Override
      public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            // Notifies only after super.setContentView, so the new layout's views exist when
            // onViewChanged looks them up.
            viewHelper.notifyViewChanged(this);
      }

      @Override
      public void dismissDialog() {
            org.androidannotations.api.UiThreadExecutor.runTask("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.dismissDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void setContentView(View view, ViewGroup.LayoutParams params) {
            // The View overloads notify the same way, so any content view set on this activity
            // also reruns onViewChanged.
            super.setContentView(view, params);
            viewHelper.notifyViewChanged(this);
      }

      @Override
      public void setContentView(View view) {
            super.setContentView(view);
            viewHelper.notifyViewChanged(this);
      }

      /**
       * Builds an Intent for EmailVerificationActivity_ through ActivityIntentBuilder, whose
       * inherited intent, context and lastOptions fields are what startForResult reads.
       */
      public static class IntentBuilder
      extends org.androidannotations.api.builder.ActivityIntentBuilder<EmailVerificationActivity_.IntentBuilder> {
            private Fragment fragment;

            /**
             * Passes the context and this class to ActivityIntentBuilder. The fragment field is
             * not set by this constructor and stays null.
             */
            public IntentBuilder(Context context) {
                  super(context, EmailVerificationActivity_.class);
            }

            /**
             * Launch order: through the fragment if one is set; otherwise through ActivityCompat
             * with lastOptions as the options bundle when the context is an Activity; otherwise through
             * plain startActivity.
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
                              // A plain Context has no result channel, so this branch starts the
                              // activity without using requestCode or lastOptions.
                              context.startActivity(intent);
                        }
                  }
                  // The returned PostActivityStarter wraps the same context, whichever branch
                  // launched.
                  return new org.androidannotations.api.builder.PostActivityStarter(context);
            }
      }

}
