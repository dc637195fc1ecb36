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
import com.valviza.app.local.LocalRepositories;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.browser.ChromeTabEvent;

import e.g.a.h_2;

import java.util.HashMap;

/**
 * Subclass of RegisterFormActivity with no presenter and no intent extras. It binds only toolbar
 * and pager.
 */
public final class RegisterActivity_ extends RegisterFormActivity
    implements j.a.a.e.a, j.a.a.e.b {
  private final j.a.a.e.c_2 injectionHelper = new j.a.a.e.c_2();

  public RegisterActivity_() {
    new HashMap<>();
  }

  /**
   * initAnalytics runs last, after every field above is assigned. All of this happens before
   * super.onCreate.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    j.a.a.e.c_2.b(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = LocalRepositories.CachedHotItemStore.getInstance(this);
    initAnalytics();
  }

  public static RegisterActivity_.RegisterIntentBuilder newIntentBuilder(Context context) {
    return new RegisterActivity_.RegisterIntentBuilder(context);
  }

  @Override
  public void handleErrorCode(final String errorCode, final String errorMessage) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.handleErrorCode(errorCode, errorMessage);
      }
    }, 0L);
  }

  /**
   * showFirstPage is called only after pager is assigned. pager is null if the layout has no
   * R.id.pager.
   */
  @Override
  public void G0(j.a.a.e.a viewFinder) {
    toolbar = (Toolbar) viewFinder.Z(R.id.toolbar);
    pager = (ViewPager) viewFinder.Z(R.id.pager);
    showFirstPage();
  }

  @Override
  public void showMessage(final String message) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showMessage(message);
      }
    }, 0L);
  }

  @Override
  public void showSubmitDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showSubmitDialog();
      }
    }, 0L);
  }

  @Override
  public void showErrorMessage(final String errorMessage) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.showErrorMessage(errorMessage);
      }
    }, 0L);
  }

  @Override
  public <T extends View> T Z(int id) {
    return findViewById(id);
  }

  @Override
  public void handleApiError(final String errorCode, final String errorMessage) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.handleApiError(errorCode, errorMessage);
      }
    }, 0L);
  }

  @h_2
  @Override
  public void createChromeTab(ChromeTabEvent chromeTabState) {
    super.createChromeTab(chromeTabState);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // The base handler runs first for every code. Only 10082 also reaches onPaymentResult, with
    // resultCode alone. This value must match the request code used when the matching activity was
    // started.
    if (requestCode == 10082) {
      onPaymentResult(resultCode);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous helper is restored after super.onCreate, bracketing only dependency setup and
    // the base onCreate. The layout is set afterwards.
    j.a.a.e.c_2 previous = j.a.a.e.c_2.c(this.injectionHelper);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    j.a.a.e.c_2.c(previous);
    setContentView(R.layout.activity_register);
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // All three setContentView overloads end with this call, so every layout change gets the same
    // follow-up.
    injectionHelper.a(this);
  }

  @Override
  public void dismissDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        RegisterActivity_.super.dismissDialog();
      }
    }, 0L);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injectionHelper.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injectionHelper.a(this);
  }

  public static class RegisterIntentBuilder extends j.a.a.c.a<RegisterIntentBuilder> {
    private Fragment fragment;

    public RegisterIntentBuilder(Context context) {
      super(context, RegisterActivity_.class);
    }

    @Override
    public j.a.a.c.e_2 j(int requestCode) {
      if (fragment!= null) {
        fragment.startActivityForResult(b, requestCode);
      } else {
        // A plain Context cannot receive a result, so requestCode and c are used only on the
        // Activity or fragment paths.
        if (a_4 instanceof Activity) {
          ActivityCompat.startActivityForResult(((Activity) (a_4)), b, requestCode, c);
        } else {
          a_4.startActivity(b);
        }
      }
      return new j.a.a.c.e_2(a_4);
    }
  }
}
