package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.countdown.DelayedCountdownTimer;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.member.presenter.ManageCreditCardPresenterAsync;

import j.a.a.c.e_2;
import j.a.a.e.c_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Subclass of ManageCreditCardAddActivity. It assigns collaborators, binds views and click
 * handlers, and routes the listed callbacks through j.a.a.b.e instead of calling the parent
 * directly.
 */
public final class ManageCreditCardAddActivity_ extends ManageCreditCardAddActivity implements j.a.a.e.a, j.a.a.e.b {
  private final c_2 injector = new c_2();

  /**
   * Runs from onCreate before super.onCreate, so every field set here is already assigned when the
   * parent's onCreate runs.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    c_2.b(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    countdownHelper = DelayedCountdownTimer.create(this, null);
    presenter = ManageCreditCardPresenterAsync.create(this, null);
    // Must stay before super.onCreate so the parent sees cardType from the launching intent.
    readPaymentType();
    initAnalytics();
  }

  /**
   * cardType changes only when the extras hold "paymentType". With no extras or no key, it keeps
   * its current value.
   */
  private void readPaymentType() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      // This key must match the one written by IntentBuilder.withPaymentType.
      if (extras_.containsKey("paymentType")) {
        cardType = extras_.getString("paymentType");
      }
    }
  }

  private final Map<Class<?>, Object> topLevelListeners = new HashMap<>();

  public static IntentBuilder newBuilderForContext(Context context_) {
    return new IntentBuilder(context_);
  }

  public static IntentBuilder newBuilderForFragment(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  @Override
  public void handleErrorCode(final String code, final String msg) {
    // ManageCreditCardAddActivity_.super reaches the parent method. A plain handleErrorCode call
    // here would re-enter this override instead. Every wrapped method below relies on the same
    // form.
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.handleErrorCode(code, msg);
      }
    }, 0);
  }

  @Override
  public void G0(j.a.a.e.a views) {
    // Each cast assumes the layout gives that id the matching widget type. A different type throws
    // ClassCastException here.
    toolbar = (Toolbar) views.Z(R.id.toolbar);
    cardNumberEdit = (EditText) views.Z(R.id.cardNumber);
    expiryEdit = (EditText) views.Z(R.id.cardExpire);
    cvvEdit = (EditText) views.Z(R.id.cardCvv);
    newPasswordEdit = (EditText) views.Z(R.id.password);
    confirmPasswordEdit = (EditText) views.Z(R.id.password2);
    verifyCodeEdit = (EditText) views.Z(R.id.verifyCode);
    phoneEdit = (EditText) views.Z(R.id.phone);
    tipText = (TextView) views.Z(R.id.cardInfo);
    toggleIcon = (ImageView) views.Z(R.id.eye_btn);
    sendSmsButton = (Button) views.Z(R.id.sendSMS);
    agreeCheckBox = (AppCompatCheckBox) views.Z(R.id.agree);
    agreeLabel = (TextView) views.Z(R.id.agree_label);
    cupTipView = views.Z(R.id.input1);
    View saveView = views.Z(R.id.save);
    View backView = views.Z(R.id.back);
    // A view missing from the current layout comes back null and simply gets no listener.
    if (saveView != null) {
      saveView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardAddActivity_.this.submit();
        }
      });
    }
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardAddActivity_.this.exit();
        }
      });
    }
    if (sendSmsButton != null) {
      sendSmsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardAddActivity_.this.onResendClick();
        }
      });
    }
    if (toggleIcon != null) {
      toggleIcon.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardAddActivity_.this.togglePasswordVisibility();
        }
      });
    }
    // Called last, after every field above has been assigned.
    initView();
  }

  @Override
  public void showMessage(final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showMessage(msg);
      }
    }, 0);
  }

  @Override
  public void showSubmitDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showSubmitDialog();
      }
    }, 0);
  }

  @Override
  public void showErrorMessage(final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showErrorMessage(msg);
      }
    }, 0);
  }

  @Override
  void exit() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.exit();
      }
    }, 0);
  }

  @Override
  public void onVerifyCodeSent() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onVerifyCodeSent();
      }
    }, 0);
  }

  @Override
  public <T extends View> T Z(int resId) {
    // Returns null when resId is not in the current content view. The type is set by the caller's
    // cast.
    return findViewById(resId);
  }

  @Override
  public void handleApiError(final String code, final String msg) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.handleApiError(code, msg);
      }
    }, 0);
  }

  @Override
  public void dismissDialog() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.dismissDialog();
      }
    }, 0);
  }

  @Override
  @e.g.a.h_2
  public void createChromeTab(TextValue code) {
    super.createChromeTab(code);
  }

  @Override
  void togglePasswordVisibility() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.togglePasswordVisibility();
      }
    }, 0);
  }

  @Override
  void submit() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.submit();
      }
    }, 0);
  }

  @Override
  void onResendClick() {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onResendClick();
      }
    }, 0);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The parent sees the result first. Only request code 10099 is then forwarded with its result
    // code, and other codes get nothing more here.
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10099: {
        onPasswordDialogResult(resultCode);
        break;
      }
      default: {
        break;
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned by c_2.c is handed back to c_2.c once super.onCreate returns. Keep
    // injection and the parent's onCreate between those two calls.
    c_2 oldInjector = c_2.c(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    c_2.c(oldInjector);
    // Content is set after the parent's onCreate, so injector.a runs after it.
    setContentView(R.layout.activity_manage_credit_card_add);
  }

  @Override
  public void onCardAdded(final String cardId) {
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onCardAdded(cardId);
      }
    }, 0);
  }

  /**
   * All three setContentView variants call injector.a(this) once the content is in place. A new
   * variant needs the same call.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.a(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    // A replaced intent updates cardType only if it carries "paymentType".
    readPaymentType();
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

    public IntentBuilder(Context context) {
      super(context, ManageCreditCardAddActivity_.class);
    }

    public IntentBuilder(Fragment fragment) {
      super(fragment.Y0(), ManageCreditCardAddActivity_.class);
      this.fragment = fragment;
    }

    @Override
    public e_2 j(int requestCode) {
      // A fragment-backed builder starts through the fragment, so the result goes to that
      // fragment's onActivityResult.
      if (fragment != null) {
        fragment.startActivityForResult(b, requestCode);
      } else {
        // Only an Activity context can receive a result. Any other context starts the screen
        // without one, and requestCode is dropped.
        if (a_4 instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) a_4, b, requestCode, c);
        } else {
          a_4.startActivity(b);
        }
      }
      return new e_2(a_4);
    }

    public IntentBuilder withPaymentType(String paymentType) {
      // This is the same key that readPaymentType reads, so renaming one means renaming both.
      super.e("paymentType", paymentType);
      return this;
    }
  }
}
