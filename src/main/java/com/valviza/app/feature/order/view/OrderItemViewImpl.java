/*
 * Subclass that completes OrderItemView. build creates the view and calls onFinishInflate, which
 * inflates the order record layout once and notifies this view's own notifier. onViewChanged then
 * assigns the title and detail fields, so bind works only on instances created through build. init
 * registers this view for that notification while temporarily swapping in its own notifier.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderItemViewImpl extends OrderItemView implements HasViews, OnViewChangedListener {
  /**
   * Prevents a second inflate if onFinishInflate runs again.
   */
  private boolean initialized = false;

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public OrderItemViewImpl(Context context) {
    super(context);
    init();
  }

  public static OrderItemView build(Context context) {
    OrderItemViewImpl instance = new OrderItemViewImpl(context);
    // Needed because the view is built in code, not from XML; skipping it leaves the text fields
    // null.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // The registration must happen while this notifier is current, so the previous one is restored
    // only afterwards.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Both lookups search this view's subtree and yield null if the ids are missing.
    this.titleText = (TextView) finder.internalFindViewById(R.id.item);
    this.detailText = (TextView) finder.internalFindViewById(R.id.amt);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // Inflate and notify only once, then always call the framework method.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.holder_order_record, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
