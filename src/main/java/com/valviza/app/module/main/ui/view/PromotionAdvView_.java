package com.valviza.app.module.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.Promotion;

public final class PromotionAdvView_ extends PromotionAdvLayout implements j.a.a.e.a, j.a.a.e.b {

  private boolean alreadyInflated = false;

  private final j.a.a.e.c_2 viewInjector = new j.a.a.e.c_2();

  public PromotionAdvView_(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  private void init() {
    // Makes this view's injector current while it registers, then restores the previous one so
    // nested views do not leave it changed.
    j.a.a.e.c_2 previous = j.a.a.e.c_2.c(viewInjector);

    userSession = new AppPreferences(getContext());
    j.a.a.e.c_2.b(this);

    j.a.a.e.c_2.c(previous);
  }

  @Override
  public void G0(j.a.a.e.a finder) {
    {
      // The image field is assigned even when the view is missing. The click listener is attached
      // only if the view is found.
      View view = finder.Z(R.id.image);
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
  public <T extends View> T Z(int id) {
    return (T) findViewById(id);
  }

  @Override
  public void onFinishInflate() {
    // Guards against a second inflation, which would add a duplicate child layout.
    if (!alreadyInflated) {
      alreadyInflated = true;
      ViewGroup.inflate(getContext(), R.layout.view_promotion_adv, this);
      // Binds the views only after the layout has been inflated, so the ids can be found.
      viewInjector.a(this);
    }
    super.onFinishInflate();
  }

  @Override
  public void setPromotion(Promotion promotion) {
    // The superclass call runs inside a Runnable passed with a zero delay, not directly in this
    // method.
    j.a.a.b.e("", new Runnable() {
      @Override
      public void run() {
        PromotionAdvView_.super.setPromotion(promotion);
      }
    }, 0L);
  }
}
