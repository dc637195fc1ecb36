/*
 * Subclass of PromotionAdvLayout that inflates view_promotion_adv into itself, then finds the
 * image view, stores it in image and makes a tap on it call openGallery. init creates the
 * AppPreferences for userSession and registers this object with its own OnViewChangedNotifier.
 * onFinishInflate inflates once and fires that notifier, which calls onViewChanged. setPromotion
 * is handed to the UI thread.
 */
package com.valviza.app.module.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.Promotion;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PromotionAdvView_ extends PromotionAdvLayout implements HasViews, OnViewChangedListener {

  private boolean alreadyInflated = false;

  private final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

  public PromotionAdvView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // The current notifier is swapped for this view's own while registering and restored
    // afterwards, so the listener is registered only on viewInjector.
    OnViewChangedNotifier previous = OnViewChangedNotifier.replaceNotifier(viewInjector);

    userSession = new AppPreferences(getContext());
    OnViewChangedNotifier.registerOnViewChangedListener(this);

    OnViewChangedNotifier.replaceNotifier(previous);
  }

  @Override
  public void onViewChanged(HasViews finder) {
    {
      View view = finder.internalFindViewById(R.id.image);
      this.image = ((ImageView) view);
      if (view != null) {
        view.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(android.view.View view) {
            PromotionAdvView_.this.openGallery();
          }
        });
      }
    }
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // The flag stops a repeated call from inflating the layout again and duplicating children.
    if (!alreadyInflated) {
      alreadyInflated = true;
      ViewGroup.inflate(getContext(), R.layout.view_promotion_adv, this);
      viewInjector.notifyViewChanged(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void setPromotion(Promotion promotion) {
    // The parent setPromotion is handed to UiThreadExecutor with no delay, so the image load runs
    // on the UI thread.
    UiThreadExecutor.runTask("", new Runnable() {
      @Override
      public void run() {
        PromotionAdvView_.super.setPromotion(promotion);
      }
    }, 0L);
  }
}
