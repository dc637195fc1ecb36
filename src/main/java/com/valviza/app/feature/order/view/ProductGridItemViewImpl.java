/*
 * Subclass that completes ProductGridItemView. build creates the view and calls onFinishInflate,
 * which inflates the grid cell layout once and triggers onViewChanged. onViewChanged assigns the
 * image and name fields. init registers for that notification through this view's own notifier and
 * obtains the WindowManager that bind uses to compute the image height.
 */
package com.valviza.app.feature.order.view;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProductGridItemViewImpl extends ProductGridItemView implements HasViews, OnViewChangedListener {
  /**
   * Keeps the layout from being inflated more than once.
   */
  private boolean initialized = false;

  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  public ProductGridItemViewImpl(Context context) {
    super(context);
    init();
  }

  public static ProductGridItemView build(Context context) {
    ProductGridItemViewImpl instance = new ProductGridItemViewImpl(context);
    // Inflates the layout and assigns the fields; without this call bind would fail on null views.
    instance.onFinishInflate();
    return instance;
  }

  private void init() {
    // This view's notifier is made current for the registration, then the previous notifier is put
    // back.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // The window service gives the screen width that bind divides among the grid cells.
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    this.imageView = (ImageView) finder.internalFindViewById(R.id.image);
    this.nameView = (TextView) finder.internalFindViewById(R.id.name);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // Inflate and notify happen only on the first call; the framework method always runs.
    if (!initialized) {
      initialized = true;
      inflate(getContext(), R.layout.holder_checkout_store_item_grid, this);
      viewHelper.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

}
