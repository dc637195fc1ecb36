/*
 * Row view for a redeemed pickup item. It inflates holder_bonus_point_redeemed_list into itself
 * and assigns the image, name, store, collected and quantity views used by
 * BonusPointRedeemedView.bind. The constructor registers this view on its own notifier and stores
 * the window manager. create then calls onFinishInflate, which inflates once and fires the
 * notifier so onViewChanged binds the fields.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BonusPointRedeemedLayout extends BonusPointRedeemedView implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  public static BonusPointRedeemedView create(Context context) {
    BonusPointRedeemedLayout view = new BonusPointRedeemedLayout(context);
    view.onFinishInflate();
    return view;
  }

  public BonusPointRedeemedLayout(Context context) {
    super(context);
    injectDependencies();
  }

  private void injectDependencies() {
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
    Resources resources = getContext().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources.getDimensionPixelSize(R.dimen.spacing_large);
    // Stored for bind, which passes it to UiHelper.getScreenSize.
    windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onFinishInflate() {
    // Inflates only on the first call, so the layout's children are never added twice.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.holder_bonus_point_redeemed_list, this);
      viewBinder.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public <T extends View> T internalFindViewById(int viewId) {
    return (T) findViewById(viewId);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    // The ids must exist in holder_bonus_point_redeemed_list; a missing one leaves its field null,
    // and bind then fails on it.
    this.image = (ImageView) finder.internalFindViewById(R.id.image);
    this.name = (TextView) finder.internalFindViewById(R.id.name);
    this.store = (TextView) finder.internalFindViewById(R.id.store);
    this.collected = (TextView) finder.internalFindViewById(R.id.collected);
    this.quantity = (TextView) finder.internalFindViewById(R.id.qty);
  }
}
