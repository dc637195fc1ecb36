/*
 * Subclass that completes CouponItemView. build creates the view and calls onFinishInflate, which
 * inflates the coupon row layout once and triggers onViewChanged. onViewChanged assigns the text,
 * radio, image and container fields and attaches an onPreview listener to the image, which bind
 * later replaces. init registers this instance for that notification and obtains the WindowManager
 * that bind uses for sizing.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CouponItemViewImpl extends CouponItemView implements HasViews, OnViewChangedListener {
  /**
   * Guards the single inflate so repeated onFinishInflate calls do not inflate the layout again.
   */
  private boolean initialized = false;

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public CouponItemViewImpl(Context context) {
    super(context);
    init();
  }

  public static CouponItemView build(Context context) {
    CouponItemViewImpl instance = new CouponItemViewImpl(context);
    // Must run before bind: it inflates the layout, and without it every view field stays null.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // Swaps in this view's notifier so the registration below attaches to it, then restores the
    // previous notifier at the end of init.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewHelper);
    Resources resources = getContext().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources.getDimensionPixelSize(R.dimen.spacing_large);
    // The window service supplies the screen width that CouponItemView uses to size the logo.
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.quantityText = (TextView) finder.internalFindViewById(R.id.qty);
    this.selectedText = (TextView) finder.internalFindViewById(R.id.selected);
    this.radioIcon = (ImageView) finder.internalFindViewById(R.id.selectCheck);
    this.couponImage = (ImageView) finder.internalFindViewById(R.id.image);
    this.rightContainer = (LinearLayout) finder.internalFindViewById(R.id.right);
    ImageView imageView = this.couponImage;
    // The preview listener is attached only when the layout contains an image view with this id.
    if (imageView != null) {
      imageView.setOnClickListener(new android.view.View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
          CouponItemViewImpl.this.onPreview();
        }
      });
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // Inflation and notification happen on the first call only; the framework method runs every
    // time.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.holder_order_coupon, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
