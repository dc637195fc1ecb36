/*
 * Row view for a redeemable voucher. It inflates holder_bonus_point_redeemable_list into itself
 * and assigns the image, name and redemption-method container that BonusPointRedeemableView.bind
 * uses. The constructor registers this view on its own notifier and sets textColor from the app's
 * text colour resource. create then calls onFinishInflate, which inflates once and fires the
 * notifier so onViewChanged runs.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BonusPointRedeemableLayout extends BonusPointRedeemableView implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  public static BonusPointRedeemableView create(Context context) {
    BonusPointRedeemableLayout view = new BonusPointRedeemableLayout(context);
    view.onFinishInflate();
    return view;
  }

  public BonusPointRedeemableLayout(Context context) {
    super(context);
    injectDependencies();
  }

  private void injectDependencies() {
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
    Resources resources = getContext().getResources();
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    resources.getDimensionPixelSize(R.dimen.spacing_large);
    // Set in the constructor, before bind can run, because bind applies this colour to every
    // method line it creates.
    textColor = ContextCompat.getColor(getContext(), R.color.text);
    WindowManager previousInjectedService = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onFinishInflate() {
    // Guards against a second inflation adding duplicate children when onFinishInflate is called
    // again.
    if (!inflated) {
      inflated = true;
      inflate(getContext(), R.layout.holder_bonus_point_redeemable_list, this);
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
    this.image = (ImageView) finder.internalFindViewById(R.id.image);
    this.name = (TextView) finder.internalFindViewById(R.id.name);
    TextView description = (TextView) finder.internalFindViewById(R.id.description);
    // This is the container that bind clears and refills with one line per redemption method.
    this.redeemMethods = (LinearLayout) finder.internalFindViewById(R.id.redeem_method);
  }
}
