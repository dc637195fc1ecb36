/*
 * A tile that shows one promotion's icon and opens the gallery with that promotion's images and a
 * share text. setPromotion must run before openGallery, since openGallery and buildShareText read
 * the stored promotion. PromotionAdvView_ fills image and userSession and calls openGallery when
 * the image is tapped.
 */
package com.valviza.app.module.main.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.gallery.ui.activity.GalleryActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Arrays;
import java.util.Locale;

public class PromotionAdvLayout extends ConstraintLayout {

  ImageView image;

  AppPreferences userSession;

  Promotion promotion;

  private String buildShareText() {
    // Same link format as the home screen's share text; Locale.US keeps the id in ASCII digits,
    // and the tag comes from userSession.
    return getContext().getString(R.string.promotion_share, promotion.getName(),
      String.format(Locale.US, "https://e-directory.shop.example/share#!/e-promotion/%s/mobile/%d",
        CartTextUtils.toLocaleTag(userSession.language().get()), promotion.getId()));
  }

  public PromotionAdvLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setPromotion(Promotion promotion) {
    this.promotion = promotion;

    // Glide.with this view scopes the request to the view's host, and dontTransform shows the icon
    // without Glide's default transformation.
    Glide.with(PromotionAdvLayout.this)
      .load(promotion.getIcon())
      .diskCacheStrategy(DiskCacheStrategy.ALL)
      .dontTransform()
      .into(image);
  }

  void openGallery() {
    Object[] list = promotion.getImages().toArray();
    String[] imageList = Arrays.copyOf(list, list.length, String[].class);

    GalleryActivity_.newBuilder(getContext())
      .images(imageList)
      .showShare(true)
      .shareText(buildShareText())
      .start();
  }
}
