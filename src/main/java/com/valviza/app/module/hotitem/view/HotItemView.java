/*
 * Renders one hot item as a card: bind sizes the image from the screen width, starts the image
 * load and fills brand, category, name and price text, hiding parts that are empty. Tapping the
 * card opens the item's details screen, and shareItem posts a plain-text send intent on the event
 * bus. The child views, event bus and preferences are not set here and must be assigned before
 * bind or shareItem run; releaseImage cancels the image when the view is reused.
 */
package com.valviza.app.module.hotitem.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.util.UiHelper;
import com.valviza.app.promotion.share.ShareIntentEvent;
import com.valviza.app.local.AppPreferences;
import com.valviza.app.local.model.HotItem;
import com.valviza.app.local.util.CartTextUtils;
import com.valviza.app.module.hotitem.ui.activity.HotItemDetailsActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.Locale;

public class HotItemView extends RelativeLayout implements View.OnClickListener {

    TextView categoryView;
    ImageView imageView;
    TextView nameView;
    TextView priceView;
    TextView brandView;
    TextView memberPriceView;

    private HotItem item;
    MainThreadBus navigator;

    private int imageHeight = 0;
    AppPreferences session;

    public HotItemView(Context context) {
        super(context);
    }

    /**
     * Half the screen width after removing one large spacing from each side, e.g. a 1080 px screen
     * with 32 px spacing gives (1080 - 64) / 2 = 508 px.
     */
    private int calculateItemWidth() {
        int [] screenSizes = UiHelper.getScreenSize((WindowManager)
                getContext().getSystemService(Context.WINDOW_SERVICE));
        int spacing = getContext().getResources().getDimensionPixelSize(R.dimen.spacing_large);
        int imageWidth = screenSizes[0] - (spacing * 2);
        return imageWidth / 2;
    }

    /**
     * Builds "$ " followed by the price with only the price struck through; for "12.00" the text
     * is "$ 12.00" and the span covers indices 2 to 7.
     */
    private SpannableStringBuilder buildStrikethroughPrice(String price) {
        SpannableStringBuilder builder = new SpannableStringBuilder("$");
        builder.append(" ");

        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        builder.append(price);
        builder.setSpan(strikethroughSpan, builder.length() - price.length(), builder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return builder;
    }

    public void bind(
            final HotItem item,
            final RequestBuilder<Drawable> requestBuilder,
            final ViewPreloadSizeProvider<HotItem> sizeProvider) {
        setOnClickListener(this);

        this.item = item;

        imageHeight = calculateItemWidth();
        ErrorLogger.logDebug("---", imageHeight+"");
        imageView.getLayoutParams().height = imageHeight;

        // The image URL goes through insertWidthSuffix with 500, and the view is handed to the
        // size provider so preloading can read its dimensions.
        requestBuilder.load(UiHelper.insertWidthSuffix(this.item.getImage(), "500"))
                .into(imageView);
        sizeProvider.setView(imageView);

        if (item.getBrand() == null || item.getBrand().isEmpty()) {
            brandView.setVisibility(GONE);
        } else {
            brandView.setText(item.getBrand());
            brandView.setVisibility(VISIBLE);
        }

        categoryView.setText(item.getCategoryName());
        // Color.parseColor throws IllegalArgumentException when the category colour string is not
        // a recognised colour.
        categoryView.setBackgroundColor(Color.parseColor(item.getCategoryColor()));
        nameView.setText(this.item.getName());

        if (this.item.getMemberPriceString() == null || this.item.getMemberPriceString().isEmpty()) {
            priceView.setVisibility(GONE);
        }
        else {
            priceView.setText(buildStrikethroughPrice(this.item.getMemberPriceString()),
                    TextView.BufferType.EDITABLE);
            priceView.setVisibility(VISIBLE);
        }

        // At most one of the two price views ends up visible; with no promotion price only the
        // member price can show.
        if (item.getPromotionPrice() == null || item.getPromotionPrice().isEmpty()) {
            memberPriceView.setVisibility(GONE);
        } else {
            memberPriceView.setText(item.getPromotionPrice());
            memberPriceView.setVisibility(VISIBLE);

            // The promotion price replaces the struck-through price
            priceView.setVisibility(GONE);
        }
    }

    /**
     * Cancels any pending Glide load on the image view and clears it, so a recycled card does not
     * show or hold the previous item's picture.
     */
    public void releaseImage() {
        Glide.with(this).clear(imageView);
    }

    /**
     * Posts the send intent on the navigator bus rather than starting it here; needs navigator set
     * and an item bound.
     */
    void shareItem() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, buildShareText());
        intent.setType("text/plain");

        navigator.post(new ShareIntentEvent(intent));
    }

    /**
     * Fills the share string resource with the item name and a link built from the locale tag of
     * the stored language and the item id; Locale.US keeps number formatting fixed.
     */
    private String buildShareText() {
        return getContext().getString(R.string.hotItems_share,
                item.getName(),
                String.format(Locale.US, "https://catalog.store.example/share#!/hotItem/%s/mobile/%d",
                        CartTextUtils.toLocaleTag(session.language().get()),
                        item.getId()));
    }

    @Override
    public void onClick(View v) {
        HotItemDetailsActivity_.builder(getContext()).setHotItem(item).start();
    }
}
