/*
 * Shows one member coupon. bind fills the image, the name and the state texts from a Coupon2, and
 * a tap on an unused coupon opens its details screen. CouponItemLayout fills the view fields
 * before bind is called.
 */
package com.valviza.app.bonuspoint.holder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.module.member.ui.activity.MemberCouponDetailsActivity_;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.util.ViewPreloadSizeProvider;

public class CouponItemView extends RelativeLayout implements View.OnClickListener {
    ImageView imageView;

    TextView nameText;

    TextView rangeText;

    TextView remainingText;

    TextView couponTitleText;

    TextView useText;

    private Coupon2 coupon;

    public CouponItemView(Context context) {
        super(context);
    }

    /**
     * Loads the image from getImages() with "?w=500" appended, and hands imageView to the preload
     * size provider so that preloads are sized to it.
     */
    public void bind(Coupon2 coupon, RequestBuilder<Drawable> imageProvider, ViewPreloadSizeProvider<Coupon2> target) {
        setOnClickListener(this);
        this.coupon = coupon;
        imageProvider.load(coupon.getImages() + "?w=500").into(imageView);
        target.setView(imageView);
        nameText.setText(coupon.getName());

        if (coupon.isUsed()) {
            rangeText.setText(coupon.getUsedTime());
            couponTitleText.setText(R.string.member_coupons_holder_title_used);
            useText.setVisibility(View.GONE);
            remainingText.setText("");
        } else {
            couponTitleText.setText(R.string.member_coupons_holder_title_expire);
            useText.setVisibility(View.VISIBLE);
            // Only the part after the first "-" of the valid date range is shown
            String[] dateList = coupon.getValidDate().split("-");
            // split drops trailing empty pieces, so "A-" gives one piece and rangeText keeps its
            // earlier text; "A-B-C" shows only "B".
            if (dateList.length > 1) {
                rangeText.setText(dateList[1]);
            }
            remainingText.setText(getContext().getString(R.string.member_couponDetails_remaining, coupon.getQuantity()));
        }
    }

    /**
     * Cancels any pending Glide request into imageView and clears what it shows.
     */
    public void clearImage() {
        Glide.with(this).clear(imageView);
    }

    @Override
    public void onClick(View v) {
        // Used coupons ignore taps. For any other coupon, the details screen is started for a
        // result and keyed by the coupon id.
        if (!coupon.isUsed()) {
            MemberCouponDetailsActivity_.newBuilder(getContext()).setCoupon(coupon.getId()).startForResult(10092);
        }
    }
}
