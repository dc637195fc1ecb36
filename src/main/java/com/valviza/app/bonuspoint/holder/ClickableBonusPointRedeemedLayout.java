/*
 * Tappable row view for a redeemed pickup item. It inflates the same
 * holder_bonus_point_redeemed_list layout and binds the same view ids as the non-clickable row.
 * The constructor registers this view on its own notifier and fetches the event bus that
 * ClickableBonusPointRedeemedView.onClick posts to. create then calls onFinishInflate, which
 * inflates once and fires the notifier.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.AppEventBus;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ClickableBonusPointRedeemedLayout extends ClickableBonusPointRedeemedView implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  public static ClickableBonusPointRedeemedView create(Context context) {
    ClickableBonusPointRedeemedLayout view = new ClickableBonusPointRedeemedLayout(context);
    view.onFinishInflate();
    return view;
  }

  public ClickableBonusPointRedeemedLayout(Context context) {
    super(context);
    injectDependencies();
  }

  private void injectDependencies() {
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
    Resources resources = getContext().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources.getDimensionPixelSize(R.dimen.spacing_large);
    // The bus is fetched in the constructor, so it is set before any click can reach onClick.
    bus = AppEventBus.getInstance(getContext());
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onFinishInflate() {
    // Inflates only on the first call, so a repeated onFinishInflate does not duplicate the
    // children.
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
    // These ids match the ones the non-clickable redeemed row reads from the same layout.
    this.image = (ImageView) finder.internalFindViewById(R.id.image);
    this.name = (TextView) finder.internalFindViewById(R.id.name);
    this.store = (TextView) finder.internalFindViewById(R.id.store);
    this.collected = (TextView) finder.internalFindViewById(R.id.collected);
    this.quantity = (TextView) finder.internalFindViewById(R.id.qty);
  }
}
