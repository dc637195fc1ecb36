/*
 * Adds injection and click binding around PaymentSelectFragmentBase using the AndroidAnnotations
 * API. onCreate installs a scoped OnViewChangedNotifier, fills the base fields and then runs the
 * base onCreate. onCreateView keeps the root view so that onViewCreated can trigger onViewChanged.
 * That binding step connects the seven payment buttons to their handlers and then calls
 * loadPaymentMethods, which attaches the presenter. Results from the add-card activity come back
 * through onActivityResult, and the three overridden presenter callbacks are moved onto the UI
 * thread before the base handles them.
 */
package com.valviza.app.module.order.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter2.SafeRecordPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import java.util.HashMap;

public final class PaymentSelectFragment extends PaymentSelectFragmentBase implements HasViews, OnViewChangedListener {
  private View contentView;
  private final OnViewChangedNotifier injectorScope = new OnViewChangedNotifier();

  public PaymentSelectFragment() {
    new HashMap<>();
  }

  /**
   * Use this creator to build builders, which allow you to add arguments
   */
  public static PaymentSelectFragmentBuilder builder() {
    return new PaymentSelectFragmentBuilder();
  }

  public static class PaymentSelectFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<PaymentSelectFragmentBuilder, PaymentSelectFragmentBase> {
    public PaymentSelectFragmentBase build() {
      // Builds the injecting subclass with the FragmentBuilder arguments attached, typed as the
      // base.
      PaymentSelectFragmentBase f = new PaymentSelectFragment();
      f.setArguments(args);
      return f;
    }
  }

  /**
   * Creates the stores and the single presenter the base uses. appConfig is where the base reads
   * its gateway, POS-payment and pay-method settings.
   */
  private void injectDependencies(Bundle bundle) {
    dataStore = new AppPreferences(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    eventBus = AppEventBus.getInstance(getActivity());
    sessionStore = UserSessionHolder.getInstance(getActivity());
    appConfig = CachedHotItemStore.getInstance(getActivity());
    paymentPresenter = SafeRecordPresenter.create(getActivity(), this);
    appConfig = CachedHotItemStore.getInstance(getActivity());
  }

  @Override
  public void onViewChanged(HasViews contentView__) {
    // Each button is optional: a missing id yields null and is skipped, so a layout without a
    // given payment method still binds the rest.
    View view = contentView__.internalFindViewById(R.id.pay_instore);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payInStore();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_online);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByOnline();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_cup);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByCup();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_alipay);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByAlipay();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_wechat);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByWechat();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_binded);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByBoc();
        }
      });
    }
    view = contentView__.internalFindViewById(R.id.pay_octopus);
    if (view != null) {
      view.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          payByOctopus();
        }
      });
    }
    // Runs after the listeners are set, so the presenter is attached only once a view exists for
    // it to report to.
    loadPaymentMethods();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // 10099 is the request code the base passes to startForResult when opening the add-card
    // screen. Other codes get only the superclass handling above.
    if (requestCode == 10099) {
      onCreditCardResult(resultCode);
      return;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Get previous view injector
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectorScope);
    // injectDependencies must run while the scoped notifier is current, so the listener registers
    // with injectorScope. It must also run before super.onCreate, so the base fields exist.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restore previous view injector
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(int id) {
    // Returns null when no view is held, which makes each lookup in onViewChanged skip its button.
    if (contentView == null) {return null;}
    return (T) contentView.findViewById(id);
  }

  @Override
  public void handleApiError(final String errCode, final String errMsg) {
    // Re-posts the base handler to the UI thread with no delay, because the base may open a dialog
    // or switch the activity's fragment.
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        PaymentSelectFragment.super.handleApiError(errCode, errMsg);
      }
    }, 0L);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView = super.onCreateView(inflater, container, savedInstanceState);
    // Inflates fragment_order_payment_select when the base returns no view.
    if (contentView == null) contentView = inflater.inflate(R.layout.fragment_order_payment_select, container, false);
    return contentView;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Cleared after super.onDestroyView so later internalFindViewById lookups return null instead of detached views.
    contentView = null;
  }

  @Override
  public void showOrderItem(final CardPayment p) {
    // Same UI-thread hand-off; the base may open the bind-card dialog or start payment, which
    // replaces the screen.
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        PaymentSelectFragment.super.showOrderItem(p);
      }
    }, 0L);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs onViewChanged after the base onViewCreated, so button lookups see the finished view.
    injectorScope.notifyViewChanged(this);
  }


  @Override
  public void showAlert(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        PaymentSelectFragment.super.showAlert(msg);
      }
    }, 0L);
  }

}
