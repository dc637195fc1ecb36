/*
 * Adds view binding and dependency setup around OrderCompleteFragmentBase using the
 * AndroidAnnotations API. onCreate swaps in its own OnViewChangedNotifier, fills the base fields,
 * and then runs the base onCreate. onCreateView keeps the root view, and onViewCreated fires
 * onViewChanged, which looks up the five widgets and hooks the done button. The four overridden
 * view callbacks re-run the base logic through UiThreadExecutor, and onDestroyView drops the root
 * view and all widget fields.
 */
package com.valviza.app.module.order.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.base.core.AppEventBus;
import com.valviza.app.presenter2.LotteryPresenterLogged;
import com.valviza.app.presenter2.SafeRecordPresenter;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.local.model.LotteryResponse;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.LocalRepositories.CachedHotItemStore;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import com.valviza.app.R;

import java.util.HashMap;

public final class OrderCompleteFragment extends OrderCompleteFragmentBase implements HasViews, OnViewChangedListener {
  private View rootView;
  private final OnViewChangedNotifier injectorScope = new OnViewChangedNotifier();

  public OrderCompleteFragment() {
    new HashMap<>();
  }

  /**
   * Use this creator to build builders, which allow you to add arguments
   */
  public static OrderCompleteFragmentBuilder builder() {
    return new OrderCompleteFragmentBuilder();
  }

  public static class OrderCompleteFragmentBuilder extends org.androidannotations.api.builder.FragmentBuilder<OrderCompleteFragmentBuilder, OrderCompleteFragmentBase> {
    /**
     * Returns this concrete subclass typed as the base and carrying the argument bundle collected
     * by FragmentBuilder, so callers get the version that performs injection and view binding.
     */
    public OrderCompleteFragmentBase build() {
      OrderCompleteFragmentBase f = new OrderCompleteFragment();
      f.setArguments(args);
      return f;
    }
  }

  /**
   * Fills the fields the base onCreate relies on. The presenters must exist before super.onCreate,
   * because the base attaches both of them there. Registering this object with the current
   * notifier is what later makes onViewChanged run.
   */
  private void injectDependencies(Bundle bundle) {
    dataStore = new AppPreferences(getActivity());
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    eventBus = AppEventBus.getInstance(getActivity());
    sessionStore = UserSessionHolder.getInstance(getActivity());
    settings = CachedHotItemStore.getInstance(getActivity());
    paymentPresenter = SafeRecordPresenter.create(getActivity(), this);
    completePresenter = LotteryPresenterLogged.create(getActivity(), this);
  }

  @Override
  public void onViewChanged(HasViews contentView__) {
    // Lookups go through internalFindViewById, so each widget field is null if no root view is
    // held at this point.
    barcodeView = (ImageView) contentView__.internalFindViewById(R.id.barcode);
    amountView = (TextView) contentView__.internalFindViewById(R.id.amt);
    referenceView = (TextView) contentView__.internalFindViewById(R.id.ref);
    infoView = (TextView) contentView__.internalFindViewById(R.id.infor1);
    doneButton = (TextView) contentView__.internalFindViewById(R.id.done);
    if (doneButton != null) {
      doneButton.setOnClickListener(new View.OnClickListener() { 
        @Override
        public void onClick(android.view.View view) {
          onDoneClicked();
        }
      });
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Get previous view injector
    OnViewChangedNotifier previousInjector = OnViewChangedNotifier.replaceNotifier(injectorScope);
    // Order matters here. The scoped notifier must be current while injectDependencies registers
    // this listener, and injection must finish before super.onCreate attaches the presenters.
    injectDependencies(savedInstanceState);
    super.onCreate(savedInstanceState);
    // Restore previous view injector
    OnViewChangedNotifier.replaceNotifier(previousInjector);
  }

  @Override
  public <T extends android.view.View> T internalFindViewById(int id) {
    // Null before onCreateView and after onDestroyView, so a late lookup never reaches a detached
    // hierarchy.
    if (rootView == null) {return null;}
    return (T) rootView.findViewById(id);
  }

  @Override
  public void showOrderDetail(final OrderDetail orderDetail) {
    // Hands the base call to the UI thread with an empty id and no delay. The base method writes
    // to views and dialogs, so this keeps those writes on the main thread whichever thread the
    // presenter calls from.
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        OrderCompleteFragment.super.showOrderDetail(orderDetail);
      }
    }, 0L);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // Falls back to inflating fragment_order_complete when the base supplies no view. The result
    // is kept so that internalFindViewById can search it.
    if (rootView == null) rootView = inflater.inflate(R.layout.fragment_order_complete, container, false);
    return rootView;
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Nulls the root and all five widget fields so that no view is held between onDestroyView and
    // a new onCreateView.
    rootView = null;
    barcodeView = null;
    amountView = null;
    referenceView = null;
    infoView = null;
    doneButton = null;
  }

  @Override
  public void addCoupon(final LotteryResponse response) {
    // Same UI-thread hand-off, since addCoupon opens the prize dialog or shows a message.
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        OrderCompleteFragment.super.addCoupon(response);
      }
    }, 0L);
  }

  @Override
  public void removeCoupon(final LotteryResponse response) {
    // Same hand-off; removeCoupon dismisses a dialog and changes window brightness.
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        OrderCompleteFragment.super.removeCoupon(response);
      }
    }, 0L);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Fires onViewChanged only after the base onViewCreated, so widget binding sees the finished
    // view.
    injectorScope.notifyViewChanged(this);
  }


  @Override
  public void showAlert(final String msg) {
    UiThreadExecutor.runTask("", new Runnable() { 
      @Override
      public void run() {
        OrderCompleteFragment.super.showAlert(msg);
      }
    }, 0L);
  }

}
