/*
 * Runs the add-card screen on top of ManageCreditCardAddActivity. onCreate fills the parent's
 * collaborator fields and reads the "paymentType" extra before the parent's own onCreate runs.
 * Setting the layout then triggers onViewChanged, which binds the form views, wires the save,
 * back, send-SMS and eye clicks, and calls initView last. Presenter callbacks and click targets
 * reach the parent through a post to the main thread, so they can run after the calling method has
 * returned. Callers start the screen through IntentBuilder, and a result with request code 10099
 * goes to onPasswordDialogResult.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.countdown.DelayedCountdownTimer;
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

/**
 * Subclass of ManageCreditCardAddActivity. It assigns collaborators, binds views and click
 * handlers, and routes the listed callbacks through UiThreadExecutor.runTask instead of calling the parent
 * directly.
 */
public final class ManageCreditCardAddActivity_ extends ManageCreditCardAddActivity implements HasViews, OnViewChangedListener {
  /**
   * Belongs to this instance and is the current notifier only during onCreate. Because of that,
   * the registration in injectDependencies lands here, and setContentView can later fire
   * onViewChanged through it.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Runs before super.onCreate, so every field set here is ready when the parent's onCreate runs.
   * The registration must happen while the notifier swap in onCreate is in effect; called at any
   * other time, the listener would join whatever notifier is current then. readPaymentType comes
   * before initAnalytics, so cardType already holds the extra, if one was sent.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    bus = AppEventBus.getInstance(this);
    userSession = UserSessionHolder.getInstance(this);
    repository = CachedHotItemStore.getInstance(this);
    countdownHelper = DelayedCountdownTimer.create(this, null);
    presenter = ManageCreditCardPresenterAsync.create(this, null);
    readPaymentType();
    initAnalytics();
  }

  /**
   * Leaves cardType as it was when there are no extras or the key is absent, so a missing extra
   * never clears the field. A key that is present with a null value does write null.
   */
  private void readPaymentType() {
    Bundle extras_ = getIntent().getExtras();
    if (extras_ != null) {
      if (extras_.containsKey("paymentType")) {
        cardType = extras_.getString("paymentType");
      }
    }
  }

  private final Map<Class<?>, Object> topLevelListeners = new HashMap<>();

  /**
   * Builder for starting the screen from any Context; startForResult describes what happens when
   * that context is not an Activity.
   */
  public static IntentBuilder newBuilderForContext(Context context_) {
    return new IntentBuilder(context_);
  }

  public static IntentBuilder newBuilderForFragment(Fragment fragment) {
    return new IntentBuilder(fragment);
  }

  /** The name ManageCreditCardFragment starts this screen by. */
  public static IntentBuilder intent(Fragment fragment) {
    return newBuilderForFragment(fragment);
  }

  /**
   * Like the other posted overrides here, it returns at once and the parent's handling runs later
   * on the main thread. This lets a caller on a worker thread report errors without touching views
   * itself.
   */
  @Override
  public void handleErrorCode(final String code, final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.handleErrorCode(code, msg);
      }
    }, 0);
  }

  /**
   * Called through the notifier once content is set. A lookup returns null for an id missing from
   * the layout; the matching field then stays null and its click target is not wired. initView
   * runs after all fields and listeners are in place.
   */
  @Override
  public void onViewChanged(HasViews views) {
    toolbar = (Toolbar) views.internalFindViewById(R.id.toolbar);
    cardNumberEdit = (EditText) views.internalFindViewById(R.id.cardNumber);
    expiryEdit = (EditText) views.internalFindViewById(R.id.cardExpire);
    cvvEdit = (EditText) views.internalFindViewById(R.id.cardCvv);
    newPasswordEdit = (EditText) views.internalFindViewById(R.id.password);
    confirmPasswordEdit = (EditText) views.internalFindViewById(R.id.password2);
    verifyCodeEdit = (EditText) views.internalFindViewById(R.id.verifyCode);
    phoneEdit = (EditText) views.internalFindViewById(R.id.phone);
    tipText = (TextView) views.internalFindViewById(R.id.cardInfo);
    toggleIcon = (ImageView) views.internalFindViewById(R.id.eye_btn);
    sendSmsButton = (Button) views.internalFindViewById(R.id.sendSMS);
    agreeCheckBox = (AppCompatCheckBox) views.internalFindViewById(R.id.agree);
    agreeText = (TextView) views.internalFindViewById(R.id.agree_label);
    cupTipView = views.internalFindViewById(R.id.input1);
    View saveView = views.internalFindViewById(R.id.save);
    View backView = views.internalFindViewById(R.id.back);
    if (saveView != null) {
      saveView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Goes through the overridden submit, so the parent's submit runs via the posted path
          // rather than straight from the click.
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
    initView();
  }

  @Override
  public void showMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showMessage(msg);
      }
    }, 0);
  }

  @Override
  public void showSubmitDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showSubmitDialog();
      }
    }, 0);
  }

  @Override
  public void showErrorMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.showErrorMessage(msg);
      }
    }, 0);
  }

  @Override
  void exit() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.exit();
      }
    }, 0);
  }

  @Override
  public void onVerifyCodeSent() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onVerifyCodeSent();
      }
    }, 0);
  }

  /**
   * Lookup used by onViewChanged. A view whose type does not match its field fails with
   * ClassCastException at the cast there.
   */
  @Override
  public <T extends View> T internalFindViewById(int resId) {
    return findViewById(resId);
  }

  @Override
  public void handleApiError(final String code, final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.handleApiError(code, msg);
      }
    }, 0);
  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.dismissDialog();
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void createChromeTab(TextValue code) {
    super.createChromeTab(code);
  }

  @Override
  void togglePasswordVisibility() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.togglePasswordVisibility();
      }
    }, 0);
  }

  @Override
  void submit() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.submit();
      }
    }, 0);
  }

  @Override
  void onResendClick() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onResendClick();
      }
    }, 0);
  }

  /**
   * The parent sees every result first. Only request code 10099 is passed on, and only its
   * resultCode goes to onPasswordDialogResult; other codes and the returned Intent get no further
   * handling here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
    // The value returned by replaceNotifier is handed back to replaceNotifier once super.onCreate returns. Keep
    // injection and the parent's onCreate between those two calls.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
    // Content is set after the parent's onCreate, so injector.notifyViewChanged runs after it.
    setContentView(R.layout.activity_manage_credit_card_add);
  }

  @Override
  public void onCardAdded(final String cardId) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardAddActivity_.super.onCardAdded(cardId);
      }
    }, 0);
  }

  /**
   * All three setContentView variants call injector.notifyViewChanged(this) once the content is in place. A new
   * variant needs the same call.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  /**
   * Re-reads the extra whenever the intent is replaced, so cardType follows the newest intent. A
   * new intent without "paymentType" keeps the old value.
   */
  @Override
  public void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readPaymentType();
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
   * Fluent builder for the Intent that opens this screen; withPaymentType stores the extra that
   * readPaymentType later reads.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    public IntentBuilder(Context context) {
      super(context, ManageCreditCardAddActivity_.class);
    }

    /**
     * Uses the fragment's host activity as the context, so fragment must not be null. If the
     * fragment is not attached yet, getActivity returns null.
     */
    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), ManageCreditCardAddActivity_.class);
      this.fragment = fragment;
    }

    /**
     * Launches through the fragment when one was given, so the fragment's onActivityResult
     * receives the result. Otherwise it launches through an Activity context, using any options
     * set on the builder. Any other context gets a plain startActivity, which sends no result
     * back. For example, newBuilderForContext(applicationContext).startForResult(1) takes that
     * last branch, and request code 1 is dropped.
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

    public IntentBuilder withPaymentType(String paymentType) {
      super.extra("paymentType", paymentType);
      return this;
    }

    /**
     * Alias that writes the same "paymentType" extra, so both names build the same intent.
     */
    public IntentBuilder paymentType(String paymentType) {
      return withPaymentType(paymentType);
    }
  }
}
