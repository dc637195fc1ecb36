/*
 * Fills the hot-item details layout from the hotItem field. It shows the toolbar and home icon,
 * the product image through Glide, the name, an optional brand, the description, the promotion
 * date range, a struck-through member price when one is set, and the promotion price. hotItem and
 * the view fields must be assigned before populateViews runs. The back control closes the screen.
 */
package com.valviza.app.module.hotitem.ui.activity;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.UiHelper;
import com.valviza.app.local.model.HotItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class HotItemDetailsBaseActivity extends BaseActivity {
    ImageView image;
    TextView brand;
    TextView name;
    TextView description;
    TextView range;
    TextView originalPrice;
    TextView price;
    HotItem hotItem;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.hotItems_title);
    }

    void populateViews() {
        setupToolbar();
        setHomeIcon();
        // Asks for the 1080-wide variant of the image URL. Glide then fits the image within
        // 500x500 and keeps both the source and the resized result in its disk cache.
        String url = UiHelper.insertWidthSuffix(hotItem.getImage(), String.valueOf(1080));
        Glide.with(this)
                .asDrawable()
                .override(500, 500)
                .placeholder(R.drawable.placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .fitCenter()
                .load(url)
                .into(image);
        name.setText(hotItem.getName());
        // A null or empty brand hides the brand view instead of showing blank text.
        if(hotItem.getBrand() == null || hotItem.getBrand().isEmpty()){
            brand.setVisibility(View.GONE);
        }else{
            brand.setText(hotItem.getBrand());
        }
        description.setText(hotItem.getDescription());
        range.setText(hotItem.getPromotionDate());
        // Only a positive getMemberPrice shows the original-price line; zero or below hides it.
        // Example: a 14-character label, plus one space, plus "12.90" gives a length of 20, so the
        // strikethrough covers 15 to 20, only the price.
        if (hotItem.getMemberPrice() > 0) {
            String memberPrice = String.valueOf(hotItem.getMemberPriceString());
            SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.hotItem_original_price)).append(" ");
            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
            builder.append(memberPrice);
            builder.setSpan(strikethroughSpan, builder.length() - memberPrice.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPrice.setText(builder, TextView.BufferType.EDITABLE);
            originalPrice.setVisibility(View.VISIBLE);
        } else {
            originalPrice.setVisibility(View.GONE);
        }
        price.setText(hotItem.getPromotionPrice());
    }

    void onBackClicked() {
        finish();
    }
}
