/*
 * Shows one voucher with its icon, its name and the ways it can be paid for, and opens the
 * redemption details screen when tapped. bind loads the icon through the caller's Glide request,
 * registers the image with the preload size provider and rebuilds the payment list. clearImage
 * cancels and clears the Glide load on the image.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.BonusCash;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.util.SortUtils;
import com.valviza.app.module.member.ui.activity.BonusPointRedemptionDetailsActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

import java.util.List;
import java.util.Locale;

public class BonusPointRedeemableView extends RelativeLayout implements View.OnClickListener {
    /**
     * Holds the voucher from the last bind, which onClick passes to the details screen.
     */
    private Voucher redeemable;

    ImageView image;


    TextView name;

    LinearLayout redeemMethods;

    int textColor;

    public BonusPointRedeemableView(Context context) {
        super(context);
    }

    public void bind(Voucher redeemable, RequestBuilder<Drawable> requestManager, ViewPreloadSizeProvider<Voucher> imageTarget) {
        setOnClickListener(this);
        this.redeemable = redeemable;

        requestManager
                .load(redeemable.getIcon())
                .into(image);
        // Registering the image lets the preloader size upcoming icons from this view.
        imageTarget.setView(image);

        name.setText(this.redeemable.getName());

        // Cleared first, because a reused row would otherwise keep the previous voucher's lines.
        redeemMethods.removeAllViews();
        // The local list shadows the field, so the container below is reached as
        // this.redeemMethods.
        List<BonusCash> redeemMethods = SortUtils.sortByRank(redeemable.getPaid());
        for (BonusCash redeemMethod : redeemMethods) {
            TextView textView = new TextView(getContext());
            // Zero points together with zero cash is shown as the free label instead of "0 BP +
            // $0.0".
            if (redeemMethod.getBonusPoint() == 0 && redeemMethod.getCash().doubleValue() == 0.0) {
                textView.setText(R.string.member_bp_redemption_free);
                // The resource string is set first only so it can be read back and prefixed with
                // "> ".
                textView.setText("> " + textView.getText());
            } else {
                // Cash is shown to one decimal place. If formatInt returns "500" and cash is
                // 12.34, the line reads "> 500 BP + $12.3".
                textView.setText(String.format(Locale.getDefault(), "> %s BP + $%.1f", AppUtils.formatInt(redeemMethod.getBonusPoint()), redeemMethod.getCash()));
            }

            textView.setTextColor(textColor);
            textView.setGravity(Gravity.CENTER);

            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);

            this.redeemMethods.addView(textView);
        }
    }

    @Override
    public void onClick(View v) {
        // Opens the details activity for the bound voucher and asks for a result under request
        // code 10086.
        BonusPointRedemptionDetailsActivity_.intentBuilder(getContext())
                .withRedeemableItem(redeemable)
                .startForResult(10086);
    }


    public void clearImage() {
        Glide.with(this).clear(image);
    }
}
