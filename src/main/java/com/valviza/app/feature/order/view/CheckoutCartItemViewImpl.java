/*
 * Subclass that completes CheckoutCartItemView. build creates the view and calls onFinishInflate,
 * which inflates the row layout once and triggers onViewChanged. onViewChanged looks up the child
 * views, assigns them to the parent's fields and attaches the delete button handler. init
 * registers this instance for that notification and assigns the event bus beforehand, so every
 * field is ready before bind is first called.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import me.thanel.swipeactionview.SwipeActionView;

public final class CheckoutCartItemViewImpl extends CheckoutCartItemView implements HasViews, OnViewChangedListener {
  /**
   * Set on the first inflate so later onFinishInflate calls do not inflate the layout a second
   * time.
   */
  private boolean initialized = false;

  /**
   * This instance's own notifier; it holds only this view's listener and is triggered once after
   * inflation.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public CheckoutCartItemViewImpl(Context context) {
    super(context);
    init();
  }

  public static CheckoutCartItemView build(Context context) {
    CheckoutCartItemViewImpl instance = new CheckoutCartItemViewImpl(context);
    // The view is not created from XML, so nothing else calls onFinishInflate; without this call
    // the fields stay null and bind fails.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // Installs this view's notifier as the current one so the registration below lands on it, then
    // the previous one is restored so outer injection is left unchanged.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    actionPresenter = AppEventBus.getInstance(getContext());
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // Each lookup searches this view's own subtree and returns null if the layout lacks that id.
    this.swipeView = (SwipeActionView) finder.internalFindViewById(R.id.background);
    this.offerWrapper = (LinearLayout) finder.internalFindViewById(R.id.special_offer_wrapper);
    this.nameView = (TextView) finder.internalFindViewById(R.id.name);
    this.qtyView = (TextView) finder.internalFindViewById(R.id.private_qty);
    this.contentView = (RelativeLayout) finder.internalFindViewById(R.id.content_view);
    LinearLayout actionContainer = (LinearLayout) finder.internalFindViewById(R.id.action_container);
    View deleteView = finder.internalFindViewById(R.id.action_delete);
    // The delete handler is attached only when the layout contains the action_delete view.
    if (deleteView != null) {
      deleteView.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          CheckoutCartItemViewImpl.this.onDeleteClicked();
        }
      });
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  /**
   * Runs inflate and notification only on the first call, then defers to the framework
   * implementation on every call.
   */
  @Override
  public void onFinishInflate() {
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.holder_checkout_cart_list, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
