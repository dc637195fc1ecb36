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
import com.valviza.app.local.AppPreferences_;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.local.model2.TextValue;

import e.g.a.h_2;

import java.util.HashMap;

/**
 * Subclass of CouponHandleActivity. It binds views from activity_coupon_choose_handle, wires the
 * confirm and go-back taps, handles the share result, and passes most superclass callbacks through
 * j.a.a.b.e.
 */
public final class HandleCouponCodeActivity_ extends CouponHandleActivity
implements j.a.a.e.a, j.a.a.e.b {
      private final j.a.a.e.c_2 viewHelper = new j.a.a.e.c_2( );
      
      public HandleCouponCodeActivity_( ) {
            new HashMap< >();
      }

      /**
       * This runs before super.onCreate, so these fields are in place when the superclass onCreate
       * runs. initAnalytics is called after all of them are assigned.
       */
      private void initFields(Bundle savedInstanceState) {
            prefs =  new AppPreferences_(this);
            j.a.a.e.c_2.b(this);
            bus =  AppEventBus.getInstance(this);
            userSession =  UserSessionHolder.getInstance(this);
            repository =  CachedHotItemStore.getInstance(this);
            presenter =  CouponPresenterBackground.newInstance(this, null);
            initAnalytics();
      }

      /**
       * The only builder entry point takes a Fragment, so launches always go through that fragment
       * and its result comes back to it.
       */
      public static HandleCouponCodeActivity_.IntentBuilder createIntentBuilder(Fragment fragment) {
            return new HandleCouponCodeActivity_.IntentBuilder(fragment);
      }

      @Override
      public void handleErrorCode(final String errorCode, final String errorMessage) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.handleErrorCode(errorCode, errorMessage);
                  }
            }
            , 0L);
      }

      /**
       * Every lookup may be null when an id is missing from the layout. Listeners are attached
       * only to views that were found. shareLayout is kept as a plain View with no cast.
       */
      @Override
      public void G0(j.a.a.e.a finder) {
            toolbar =  ((Toolbar) finder.Z(R.id.toolbar));
            transferRadioButton =  ((AppCompatRadioButton) finder.Z(R.id.rb_transfer));
            shareRadioButton =  ((AppCompatRadioButton) finder.Z(R.id.rb_share));
            couponCodeInput =  ((EditText) finder.Z(R.id.et_coupon_code));
            goBackText =  ((TextView) finder.Z(R.id.tv_go_back));
            confirmText =  ((TextView) finder.Z(R.id.tv_confirm));
            infoText =  ((TextView) finder.Z(R.id.tv_info));
            agreeCheckBox =  ((AppCompatCheckBox) finder.Z(R.id.agree_membership));
            termsText =  ((TextView) finder.Z(R.id.agree_membership_label));
            transferLayout =  ((RelativeLayout) finder.Z(R.id.rl_terms));
            optionGroup =  ((RadioGroup) finder.Z(R.id.rg_check));
            shareLayout =  finder.Z(R.id.promotionView);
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
            // This runs last, after all eleven view fields and both listeners are set up.
            initView();
      }

      @Override
      public void showMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showMessage(message);
                  }
            }
            , 0L);
      }

      @Override
      public void showSubmitDialog() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showSubmitDialog();
                  }
            }
            , 0L);
      }

      @Override
      public void showErrorMessage(final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showErrorMessage(message);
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
       * The superclass call is nested inside two j.a.a.b.e Runnables, so it runs only once both
       * have been run.
       */
      @Override
      public void handleApiError(final String type, final String message) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        j.a.a.b.e("", new Runnable() {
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
       * Calls the superclass directly, without the j.a.a.b.e wrapping.
       */
      @Override
      @h_2
      public void createChromeTab(final TextValue textValue) {
            super.createChromeTab(textValue);
      }

      /**
       * The superclass always sees the result first. onShareResult runs only for request code
       * 5001; any other code reaches only the superclass.
       */
      @Override
      public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 5001) {
                  onShareResult(resultCode, data);
            }
      }

      /**
       * initFields and super.onCreate sit between the paired c_2.c calls, and the first call's
       * result is passed to the second. The content view is set last.
       */
      @Override
      public void onCreate(Bundle savedInstanceState) {
            j.a.a.e.c_2 oldPreviousViewInjector =  j.a.a.e.c_2.c(viewHelper);
            initFields(savedInstanceState);
            super.onCreate(savedInstanceState);
            j.a.a.e.c_2.c(oldPreviousViewInjector);
            setContentView(R.layout.activity_coupon_choose_handle);
      }

      /**
       * Each setContentView overload calls viewHelper.a after the superclass, whichever overload
       * is used.
       */
      @Override
      public void setContentView(int layoutResID) {
            super.setContentView(layoutResID);
            viewHelper.a(this);
      }

      /**
       * The final parameter is captured by the Runnable. The superclass showResult runs only when
       * j.a.a.b.e runs it.
       */
      @Override
      public void showResult(final ApiResponse apiResponse) {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.showResult(apiResponse);
                  }
            }
            , 0L);
      }

      @Override
      public void dismissDialog() {
            j.a.a.b.e("", new Runnable() {
                  public void run() {
                        HandleCouponCodeActivity_.super.dismissDialog();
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
      extends j.a.a.c.a<HandleCouponCodeActivity_.IntentBuilder> {
            private Fragment fragment;

            /**
             * A null fragment fails at fragment.Y0() before anything is stored. Otherwise the
             * stored fragment makes j always take the fragment branch.
             */
            public IntentBuilder(Fragment fragment) {
                  super(fragment.Y0(), HandleCouponCodeActivity_.class);
                  this.fragment = fragment;
            }

            /**
             * Because the constructor always sets fragment, the Activity and plain-Context
             * branches are not reached from this builder.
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
                              a_4.startActivity(b);
                        }
                  }
                  return new j.a.a.c.e_2(a_4);
            }
      }

}
