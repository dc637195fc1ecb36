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
import com.valviza.app.local.AppPreferences_;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import e.g.a.h_2;

import java.util.HashMap;

/**
 * Subclass of ForgetPasswordActivity: it sets up fields, binds views from
 * activity_forget_password, wires the retrieve and back taps, and passes most superclass callbacks
 * through j.a.a.b.e.
 */
public final class ForgetPasswordActivity_ extends ForgetPasswordActivity
implements j.a.a.e.a, j.a.a.e.b {
      private final j.a.a.e.c_2 viewHelper = new j.a.a.e.c_2( );
      
      public ForgetPasswordActivity_( ) {
            new HashMap< >();
      }

      /**
       * This is called before super.onCreate, so these fields are already set when the superclass
       * runs. No countdown timer is created on this screen. initAnalytics comes after every
       * assignment.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences_(this);
            j.a.a.e.c_2.b(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  ForgetPasswordPresenterBackground.newInstance(this, null);
            initAnalytics();
      }

      public static ForgetPasswordActivity_.IntentBuilder createIntentBuilder(Context context) {
            return new ForgetPasswordActivity_.IntentBuilder(context);
      }

      /**
       * The final parameters are captured by the Runnable. The superclass runs only when j.a.a.b.e
       * runs it, not at this call.
       */
      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      @Override
      public void refresh() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.refresh();
                  }
            }
            , 0L);
      }

      /**
       * Lookups may return null if an id is missing from the layout, and a missing view simply
       * gets no listener.
       */
      @Override
      public void G0(j.a.a.e.a finder) {
            toolbar =  ((Toolbar) finder.Z(R.id.toolbar));
            emailInput =  ((EditText) finder.Z(R.id.bind_value));
            View retrieveView =  finder.Z(R.id.retrieve);
            View backView =  finder.Z(R.id.back);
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
            // This is called after emailInput and both listeners are set up.
            attachPresenter();
      }

      @Override
      public void showMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.showErrorMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      @SuppressWarnings({"uncheck", "unchecked"})
      public <T extends View> T Z(int id) {
            return ((T) findViewById(id));
      }

      /**
       * Unlike the other activities, the superclass call here is wrapped in a single j.a.a.b.e
       * Runnable.
       */
      @Override
      public void handleApiError(final String type, final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        ForgetPasswordActivity_.super.handleApiError(type, message);
                  }
            }
            , 0L);
      }

      @Override
      @h_2
      public void createChromeTab(final TextValue textValue) {
            super.createChromeTab(textValue);
      }

      /**
       * initFields and super.onCreate are bracketed by the two c_2.c calls, with the first call's
       * result passed to the second. The layout is set afterwards, and that goes through the
       * overridden setContentView.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            j.a.a.e.c_2 oldPreviousViewInjector =  j.a.a.e.c_2.c(viewHelper);
            initFields(savedInstanceState);
            super.onCreate(savedInstanceState);
            j.a.a.e.c_2.c(oldPreviousViewInjector);
            setContentView(R.layout.activity_forget_password);
      }

      /**
       * Each overload calls viewHelper.a only after the superclass has set the content.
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
                        ForgetPasswordActivity_.super.dismissDialog();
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
      extends j.a.a.c.a<ForgetPasswordActivity_.IntentBuilder> {
            private Fragment fragment;

            public IntentBuilder(Context context) {
                  super(context, ForgetPasswordActivity_.class);
            }

            /**
             * A set fragment takes priority. Otherwise an Activity context launches for a result,
             * with c as the options bundle.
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
                              // A plain Context cannot receive a result, so requestCode is ignored
                              // here.
                              a_4.startActivity(b);
                        }
                  }
                  return new j.a.a.c.e_2(a_4);
            }
      }

}
