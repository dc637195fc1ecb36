package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.member.presenter.ManageCreditCardPresenterAsync;

import j.a.a.c.e_2;
import j.a.a.e.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of ManageCreditCardDetailActivity. It reads no intent extras and assigns no
 * countdownHelper.
 */
public final class ManageCreditCardEditActivity_ extends ManageCreditCardDetailActivity implements j.a.a.e.a, j.a.a.e.b {
  private final c_2 injector = new c_2();

  /**
   * Runs before super.onCreate, so these fields are set when the parent's onCreate runs.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    c_2.b(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    presenter = ManageCreditCardPresenterAsync.create(this, null);
    initAnalytics();
  }

  private final Map<Class<?>, Object> topLevelListeners = new HashMap<>();

  public static IntentBuilder newBuilderForFragment(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void handleErrorCode(final String code, final String msg) {
    // The .super form reaches the parent method. A plain call would re-enter this override. Every
    // wrapped method below works the same way.
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.handleErrorCode(code, msg);
      }
    }, 0);
  }

  @Override
  public void G0(j.a.a.e.a views) {
    // Each cast assumes the layout gives that id the matching widget type. Otherwise a
    // ClassCastException is thrown here.
    toolbar = (Toolbar) views.Z(R.id.toolbar);
    cardMaskText = (TextView) views.Z(R.id.cardNumber);
    cardBrandIcon = (ImageView) views.Z(R.id.cardImage);
    View changePwdView = views.Z(R.id.changePwd);
    View deleteCardView = views.Z(R.id.deleteCard);
    // A missing view comes back null and simply gets no listener.
    if (changePwdView != null) {
      changePwdView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardEditActivity_.this.openChangePassword();
        }
      });
    }
    if (deleteCardView != null) {
      deleteCardView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardEditActivity_.this.showDeleteDialog();
        }
      });
    }
    // Runs after all fields above have been assigned.
    initView();
  }

  @Override
  public void showMessage(final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showMessage(msg);
      }
    }, 0);
  }

  @Override
  public void showSubmitDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showSubmitDialog();
      }
    }, 0);
  }

  @Override
  public void showErrorMessage(final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showErrorMessage(msg);
      }
    }, 0);
  }

  @Override
  void openChangePassword() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.openChangePassword();
      }
    }, 0);
  }

  @Override
  public <T extends View> T Z(int resId) {
    return findViewById(resId);
  }

  @Override
  public void handleApiError(final String code, final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.handleApiError(code, msg);
      }
    }, 0);
  }

  @Override
  public void showCard2(final CardPayment card) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showCard2(card);
      }
    }, 0);
  }

  @Override
  @e.g.a.h_2
  public void createChromeTab(TextValue code) {
    super.createChromeTab(code);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The parent sees the result first. Only request code 10099 then goes to onDeleteDialogResult,
    // and other codes stop here.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10099: {
        onDeleteDialogResult(resultCode);
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value from c_2.c is handed back after super.onCreate. Keep injection and the parent's
    // onCreate between the two calls.
    c_2 oldInjector = c_2.c(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(oldInjector);
    // Set after the parent's onCreate, so injector.a runs after it.
    setContentView(R.layout.activity_manage_credit_card_edit);
  }

  /**
   * Every setContentView variant calls injector.a(this) once content exists.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.a(this);
  }

  @Override
  public void dismissDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.dismissDialog();
      }
    }, 0);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.a(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.a(this);
  }

  public static class IntentBuilder extends j.a.a.c.a<IntentBuilder> {
    private Fragment fragment;

    /**
     * The only constructor. It keeps the fragment so that j starts the screen through it.
     */
    public IntentBuilder(Fragment fragment) {
      super(fragment.Y0(), ManageCreditCardEditActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public e_2 j(int requestCode) {
      // Starting through the fragment sends the result to that fragment's onActivityResult.
      if (fragment != null) {
        fragment.startActivityForResult(b, requestCode);
      } else {
        if (a_4 instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) a_4, b, requestCode, c);
        } else {
          a_4.startActivity(b);
        }
      }
      return new e_2(a_4);
    }
  }
}
