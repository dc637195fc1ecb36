/*
 * Subclass that completes OrderRecordItemView. build creates the view and calls onFinishInflate,
 * which inflates the order list row once and triggers onViewChanged. onViewChanged assigns all
 * five text fields and the clickable content container. init registers the view for that
 * notification by swapping its own notifier in and then back out, and bind depends on this setup
 * having run first.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderRecordItemViewImpl extends OrderRecordItemView implements HasViews, OnViewChangedListener {
  /**
   * Records that inflation has happened so repeated onFinishInflate calls skip it.
   */
  private boolean initialized = false;

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public OrderRecordItemViewImpl(Context context) {
    super(context);
    init();
  }

  public static OrderRecordItemView build(Context context) {
    OrderRecordItemViewImpl instance = new OrderRecordItemViewImpl(context);
    // Code-built views do not get onFinishInflate from the framework, so build calls it to inflate
    // and assign the fields.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // The registration attaches to whichever notifier is current, so this view's own notifier is
    // installed first and the previous one restored afterwards.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.dateText = (TextView) finder.internalFindViewById(R.id.txDate);
    this.timeText = (TextView) finder.internalFindViewById(R.id.txTime);
    this.shopText = (TextView) finder.internalFindViewById(R.id.shop);
    this.refText = (TextView) finder.internalFindViewById(R.id.ref);
    this.amountText = (TextView) finder.internalFindViewById(R.id.amt);
    // contentView receives the click listener in bind; if the id were missing this would be null
    // and bind would fail.
    this.contentView = (LinearLayout) finder.internalFindViewById(R.id.content_view);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // Only the first call inflates and notifies; every call still reaches the framework method.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.holder_order_list, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
