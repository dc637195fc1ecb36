/*
 * Row view for one bonus-point history entry. It inflates holder_bonus_point_record into itself
 * and assigns the description, points and date text views that BonusPointRecordView.bind writes
 * to. create builds the view in code and calls onFinishInflate by hand. That call inflates once
 * and fires the view-change notifier registered in the constructor.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class BonusPointRecordLayout extends BonusPointRecordView implements HasViews, OnViewChangedListener {
  private boolean inflated;
  private final OnViewChangedNotifier viewBinder = new OnViewChangedNotifier();

  /**
   * A view made with the constructor alone has null text fields until onFinishInflate runs, and
   * create performs that step.
   */
  public static BonusPointRecordView create(Context context) {
    BonusPointRecordLayout view = new BonusPointRecordLayout(context);
    view.onFinishInflate();
    return view;
  }

  public BonusPointRecordLayout(Context context) {
    super(context);
    injectDependencies();
  }

  private void injectDependencies() {
    // The notifier is swapped only around the registration, so this view's listener goes onto its
    // own viewBinder.
    OnViewChangedNotifier previousViewInjector = OnViewChangedNotifier.replaceNotifier(viewBinder);
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    OnViewChangedNotifier.replaceNotifier(previousViewInjector);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a second onFinishInflate call from inflating the layout again and adding
    // duplicate children.
    if (!inflated) {
      inflated = true;
      // The inflated children are attached directly to this RelativeLayout.
      inflate(getContext(), R.layout.holder_bonus_point_record, this);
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
    this.description = (TextView) finder.internalFindViewById(R.id.description);
    this.points = (TextView) finder.internalFindViewById(R.id.bonus_point);
    this.date = (TextView) finder.internalFindViewById(R.id.date);
  }
}
