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
import com.valviza.app.domain.member.presenter.VerificationBackgroundPresenter_;
import com.valviza.app.domain.member.timer.DelayedCountdownTimer_;
import com.valviza.app.local.AppPreferences_;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.module.member.ui.view.CodeInputView;

import e.g.a.h_2;

import java.util.HashMap;

/**
 * Subclass of EmailActivationActivity: it sets up fields, binds views from
 * activity_email_verification, wires taps on the edit icon, resend text and register view, and
 * passes most superclass callbacks through j.a.a.b.e.
 */
public final class EmailVerificationActivity_ extends EmailActivationActivity implements j.a.a.e.a, j.a.a.e.b {
      private final j.a.a.e.c_2 viewHelper = new j.a.a.e.c_2( );
      
      public EmailVerificationActivity_( ) {
            new HashMap< >();
      }

      /**
       * This runs before super.onCreate, so the superclass onCreate sees all of these fields
       * already set. initAnalytics is called last, after prefs, bus, session, repository,
       * presenter and timer are all assigned.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences_(this);
            j.a.a.e.c_2.b(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  VerificationBackgroundPresenter_.create(this, null);
            countdownTimer =  DelayedCountdownTimer_.create(this, null);
            initAnalytics();
      }

      public static EmailVerificationActivity_.IntentBuilder createIntentBuilder(Context context) {
            return new EmailVerificationActivity_.IntentBuilder(context);
      }

      /**
       * The parameters are final because the anonymous Runnable captures them. The superclass
       * method is not called directly here. It runs only when j.a.a.b.e runs the Runnable.
       */
      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      /**
       * Binds fields by id through the finder. Any lookup can return null if the id is missing
       * from the layout, so a listener is attached only to a view that was found.
       */
      @Override
      public void G0(j.a.a.e.a finder) {
            toolbar =  ((Toolbar) finder.Z(R.id.toolbar));
            logoView =  ((ImageView) finder.Z(R.id.edit));
            codeInput =  ((EditText) finder.Z(R.id.resendValue));
            resendText =  ((TextView) finder.Z(R.id.resend));
            codeField =  ((CodeInputView) finder.Z(R.id.activation_code));
            View registerView =  finder.Z(R.id.register);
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
            // This is called last, after every view field above is assigned, even if some of them
            // are null.
            startResendCountdown();
      }

      @Override
      public void showTracking() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showTracking();
                  }
            }
            , 0L);
      }

      @Override
      public void showMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showErrorMessage(message);
                  }
            }
            , 0L);
      }

      /**
       * Unchecked cast over findViewById. It returns null when the id is not in the current
       * content. A view of the wrong type fails only at the caller's cast.
       */
      @Override
      @SuppressWarnings({"uncheck", "unchecked"})
      public <T extends View> T Z(int id) {
            return ((T) findViewById(id));
      }

      /**
       * The superclass call is nested inside two j.a.a.b.e Runnables, so it runs only once both
       * have been run.
       */
      @Override
      public void handleApiError(final String type, final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        j.a.a.b.e("", new Runnable() {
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
       * Calls the superclass directly, without the j.a.a.b.e wrapping the other callbacks use.
       */
      @Override
      @h_2
      public void createChromeTab(final TextValue textValue) {
            super.createChromeTab(textValue);
      }

      @Override
      public void showTrackingEmpty() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.showTrackingEmpty();
                  }
            }
            , 0L);
      }

      /**
       * Order matters. initFields and super.onCreate run between the two c_2.c calls, and the
       * result of the first call is handed to the second. The layout is set only after that.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            j.a.a.e.c_2 oldPreviousViewInjector =  j.a.a.e.c_2.c(viewHelper);
            initFields(savedInstanceState);
            super.onCreate(savedInstanceState);
            j.a.a.e.c_2.c(oldPreviousViewInjector);
            setContentView(R.layout.activity_email_verification);
      }

      /**
       * All three setContentView overloads call viewHelper.a after the superclass call, so content
       * set by any path goes through it.
       */
      @Override
      public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            viewHelper.a(this);
      }

      @Override
      public void dismissDialog() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        EmailVerificationActivity_.super.dismissDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void setContentView(View view, ViewGroup.LayoutParams params) {
            super.setContentView(view, params);
            viewHelper.a(this);
      }

      @Override
      public void setContentView(View view) {
            super.setContentView(view);
            viewHelper.a(this);
      }

      public static class IntentBuilder
      extends j.a.a.c.a<EmailVerificationActivity_.IntentBuilder> {
            private Fragment fragment;

            public IntentBuilder(Context context) {
                  super(context, EmailVerificationActivity_.class);
            }

            /**
             * Launch order: through the fragment if one is set; otherwise through ActivityCompat
             * with c as the options bundle when the context is an Activity; otherwise through
             * plain startActivity.
             */
            @Override
            public j.a.a.c.e_2 j(int requestCode) {
                  if (fragment!= null) {
                        fragment.startActivityForResult(b, requestCode);
                  }
                  else {
                        if (a_4 instanceof Activity) {
                              Activity activity = ((Activity) a_4);
                              ActivityCompat.startActivityForResult(activity, b, requestCode, c);
                        }
                        else {
                              // A non-Activity context cannot receive a result, so requestCode is
                              // dropped on this path.
                              a_4.startActivity(b);
                        }
                  }
                  return new j.a.a.c.e_2(a_4);
            }
      }

}
