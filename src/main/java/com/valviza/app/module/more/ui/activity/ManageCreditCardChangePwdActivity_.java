/*
 * Runs the card password-change screen on top of ManageCreditCardPwdVerifyActivity. onCreate fills
 * the parent's collaborators and copies the "creditCard" extra into cardNumber before the parent's
 * onCreate runs. It then sets the layout, whose notification reaches onViewChanged to bind the
 * card, password, code and SMS views and to wire save, send-SMS and back. View-facing callbacks
 * and click targets are posted to the main thread and reach the parent afterwards. Callers open
 * the screen from a Context through IntentBuilder, passing the card number.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.countdown.DelayedCountdownTimer;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model2.TextValue;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;
import com.valviza.app.member.presenter.ManageCreditCardPresenterAsync;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;
import java.util.Map;

public final class ManageCreditCardChangePwdActivity_ extends ManageCreditCardPwdVerifyActivity implements HasViews, OnViewChangedListener {
  /**
   * Current notifier only while onCreate injects, so the registration in injectDependencies
   * attaches this activity to it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Every field is assigned before super.onCreate, so the parent can use them there.
   * readCreditCard runs before initAnalytics.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    countdownHelper = DelayedCountdownTimer.create(this, null);
    presenter = ManageCreditCardPresenterAsync.create(this, null);
    readCreditCard();
    initAnalytics();
  }

  /**
   * Writes cardNumber only when the extras hold "creditCard"; otherwise the field keeps its
   * previous value.
   */
  private void readCreditCard() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("creditCard")) {
        cardNumber = extras_.getString("creditCard");
      }
    }
  }

  private final Map<Class<?>, Object> topLevelListeners = new HashMap<>();

  public static IntentBuilder newBuilderForContext(Context context_) {
    return new IntentBuilder(context_);
  }

  /**
   * Posted: the method returns at once, and the parent's handling runs later on the main thread.
   */
  @Override
  public void handleErrorCode(final String code, final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.handleErrorCode(code, msg);
      }
    }, 0);
  }

  /**
   * Each click target is wired only when the layout has its id. Save, send-SMS and back go through
   * the posted verifyAndSubmit, onResendClick and exit overrides. initView runs only after all
   * binding is done.
   */
  @Override
  public void onViewChanged(HasViews views) {
    toolbar = (Toolbar) views.internalFindViewById(R.id.toolbar);
    cardNumberEdit = (EditText) views.internalFindViewById(R.id.card);
    newPasswordEdit = (EditText) views.internalFindViewById(R.id.password);
    confirmPasswordEdit = (EditText) views.internalFindViewById(R.id.password2);
    verifyCodeEdit = (EditText) views.internalFindViewById(R.id.verifyCode);
    sendSmsButton = (Button) views.internalFindViewById(R.id.sendSMS);
    View saveView = views.internalFindViewById(R.id.save);
    View backView = views.internalFindViewById(R.id.back);
    if (saveView != null) {
      saveView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardChangePwdActivity_.this.verifyAndSubmit();
        }
      });
    }
    if (sendSmsButton != null) {
      sendSmsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardChangePwdActivity_.this.onResendClick();
        }
      });
    }
    if (backView != null) {
      backView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ManageCreditCardChangePwdActivity_.this.exit();
        }
      });
    }
    initView();
  }

  @Override
  public void showMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.showMessage(msg);
      }
    }, 0);
  }

  @Override
  public void showSubmitDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.showSubmitDialog();
      }
    }, 0);
  }

  @Override
  public void showErrorMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.showErrorMessage(msg);
      }
    }, 0);
  }

  @Override
  public void onVerifyCodeSent() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.onVerifyCodeSent();
      }
    }, 0);
  }

  @Override
  public <T extends View> T internalFindViewById(int resId) {
    return findViewById(resId);
  }

  @Override
  public void handleApiError(final String code, final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.handleApiError(code, msg);
      }
    }, 0);
  }

  /**
   * Otto subscriber that calls the parent directly, on the posting thread, unlike the posted
   * overrides.
   */
  @Override
  @Subscribe
  public void createChromeTab(TextValue code) {
    super.createChromeTab(code);
  }

  /**
   * Posted like the other callbacks, so a presenter on another thread can report success without
   * touching views.
   */
  @Override
  public void onPasswordChanged() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.onPasswordChanged();
      }
    }, 0);
  }

  @Override
  void verifyAndSubmit() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.verifyAndSubmit();
      }
    }, 0);
  }

  @Override
  void onResendClick() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.onResendClick();
      }
    }, 0);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The value returned by replaceNotifier is passed back once super.onCreate returns. Injection and the
    // parent's onCreate must stay between the two calls.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
    // Set after the parent's onCreate, so injector.notifyViewChanged runs after it.
    setContentView(R.layout.activity_manage_credit_card_change_pwd);
  }

  /**
   * Each setContentView variant calls injector.notifyViewChanged(this) after the content is set.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  /**
   * A replacement intent re-reads "creditCard"; if the key is absent, cardNumber is unchanged.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readCreditCard();
  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardChangePwdActivity_.super.dismissDialog();
      }
    }, 0);
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyViewChanged(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyViewChanged(this);
  }

  /**
   * Builds the launch intent; withCreditCard and cardNumber both set the extra that readCreditCard
   * reads.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    /**
     * This is the only constructor, so fragment stays null in every builder, and startForResult
     * never takes the fragment branch.
     */
    public IntentBuilder(Context context) {
      super(context, ManageCreditCardChangePwdActivity_.class);
    }

    /**
     * Because fragment is always null here, an Activity context gets startActivityForResult with
     * lastOptions. Any other context gets a plain startActivity, which loses the request code. For
     * example, a Service context with code 5 just opens the screen and returns no result.
     */
    @Override
    public PostActivityStarter startForResult(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else {
        if (context instanceof Activity) {
          ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
        } else {
          context.startActivity(intent);
        }
      }
      return new PostActivityStarter(context);
    }

    /**
     * Stores the value under "creditCard", the key readCreditCard checks.
     */
    public IntentBuilder withCreditCard(String creditCard) {
      super.extra("creditCard", creditCard);
      return this;
    }

    /** The masked card number shown on the screen (ManageCreditCardDetailActivity). */
    public IntentBuilder cardNumber(String cardNumber) {
      return withCreditCard(cardNumber);
    }
  }
}
