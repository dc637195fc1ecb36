/*
 * Runs the card detail screen on top of ManageCreditCardDetailActivity, offering change-password
 * and delete actions. onCreate fills the parent's collaborators before the parent's onCreate runs
 * and reads no intent extras here. It then sets the layout, so onViewChanged binds the masked
 * number and brand icon and wires both actions before initView. View-facing callbacks such as
 * showCard2 are posted to the main thread. The screen is opened from a fragment, and a result with
 * request code 10099 goes to onDeleteDialogResult.
 */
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

import com.squareup.otto.Subscribe;
import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.CardPayment;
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

public final class ManageCreditCardEditActivity_ extends ManageCreditCardDetailActivity implements HasViews, OnViewChangedListener {
  /**
   * Current notifier only while onCreate injects, so this activity registers with it and later
   * receives onViewChanged.
   */
  private final OnViewChangedNotifier injector = new OnViewChangedNotifier();

  /**
   * Unlike the other two screens, no countdown helper is created and no extra is read. All fields
   * are ready before super.onCreate runs.
   */
  private void injectDependencies(Bundle savedInstanceState) {
    prefs = new AppPreferences(this);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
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

  /** The name ManageCreditCardFragment starts this screen by. */
  public static IntentBuilder intent(Fragment fragment) {
    return newBuilderForFragment(fragment);
  }

  @Override
  public void handleErrorCode(final String code, final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.handleErrorCode(code, msg);
      }
    }, 0);
  }

  /**
   * Each action is wired only if its id exists in the layout. Change-password goes through the
   * posted openChangePassword, while showDeleteDialog is not overridden here and runs straight
   * from the click.
   */
  @Override
  public void onViewChanged(HasViews views) {
    toolbar = (Toolbar) views.internalFindViewById(R.id.toolbar);
    cardMaskText = (TextView) views.internalFindViewById(R.id.cardNumber);
    cardBrandIcon = (ImageView) views.internalFindViewById(R.id.cardImage);
    View changePwdView = views.internalFindViewById(R.id.changePwd);
    View deleteCardView = views.internalFindViewById(R.id.deleteCard);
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
    initView();
  }

  @Override
  public void showMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showMessage(msg);
      }
    }, 0);
  }

  @Override
  public void showSubmitDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showSubmitDialog();
      }
    }, 0);
  }

  @Override
  public void showErrorMessage(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showErrorMessage(msg);
      }
    }, 0);
  }

  @Override
  void openChangePassword() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.openChangePassword();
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
        ManageCreditCardEditActivity_.super.handleApiError(code, msg);
      }
    }, 0);
  }

  /**
   * Posted so that a card delivered off the main thread is shown on it. The CardPayment reference
   * is captured as it is and read only when the task runs.
   */
  @Override
  public void showCard2(final CardPayment card) {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.showCard2(card);
      }
    }, 0);
  }

  @Override
  @Subscribe
  public void createChromeTab(TextValue code) {
    super.createChromeTab(code);
  }

  /**
   * After the parent has handled the result, only code 10099 passes its resultCode to
   * onDeleteDialogResult. Other codes and the returned data get no further handling here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
    // The value from replaceNotifier is handed back after super.onCreate. Keep injection and the parent's
    // onCreate between the two calls.
    OnViewChangedNotifier oldInjector = OnViewChangedNotifier.replaceNotifier(injector);
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(oldInjector);
    // Set after the parent's onCreate, so injector.notifyViewChanged runs after it.
    setContentView(R.layout.activity_manage_credit_card_edit);
  }

  /**
   * Every setContentView variant calls injector.notifyViewChanged(this) once content exists.
   */
  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    injector.notifyViewChanged(this);
  }

  @Override
  public void dismissDialog() {
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        ManageCreditCardEditActivity_.super.dismissDialog();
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
   * Builder that keeps the fragment so the result comes back to it.
   */
  public static class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
    private Fragment fragment;

    /**
     * The only constructor. It keeps the fragment so that startForResult starts the screen through it.
     */
    public IntentBuilder(Fragment fragment) {
      super(fragment.getActivity(), ManageCreditCardEditActivity_.class);
      this.fragment = fragment;
    }

    /**
     * The only constructor always sets fragment, and a null fragment already fails at
     * fragment.getActivity() there. So the first branch is the one taken, and the result returns
     * to the fragment's onActivityResult.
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
  }
}
