/*
 * Shows the item being redeemed with bonus points and reacts to redemption updates from the event
 * bus. bindRedemptionItem fills the image, points, name and a starting quantity of one from
 * redeemedItem and bonusPoint, which must be set before it runs. onRedemptionInfoUpdate then
 * refreshes pickup location, pay method and quantity, and toggles the payment section and button
 * label. Both host-dependent methods cast the activity to BonusPointRedemptionActivity.
 */
package com.valviza.app.module.member.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.ui.holder2.RedemptionInfo;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.module.member.ui.activity.BonusPointRedemptionActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.squareup.otto.Subscribe;

public class RedemptionInfoFragment extends BaseMessageFragment {
    TextView actionButton;
    int bonusPoint = 0;
    TextView bonusPointView;
    ImageView productImage;
    TextView nameView;
    View paymentMethodLayout;
    TextView payMethodView;
    TextView pickupLocationView;
    TextView qtyView;
    Voucher redeemedItem;

    /**
     * Delegates to the host's submitRedemption; any other host activity would throw
     * ClassCastException on the cast.
     */
    void returnToMemberActivity() {
        ((BonusPointRedemptionActivity)this.getActivity()).submitRedemption();
    }

    /**
     * Needs non-null redeemedItem and bound views. Glide shows the placeholder drawable until the
     * icon loads.
     */
    void bindRedemptionItem() {
        ((RequestBuilder)((RequestBuilder)((RequestBuilder) Glide.with(this).load(this.redeemedItem.getIcon()).placeholder(R.drawable.placeholder)).fitCenter()).dontTransform()).into(this.productImage);
        this.bonusPointView.setText(String.valueOf(this.bonusPoint));
        this.nameView.setText(this.redeemedItem.getName());
        this.qtyView.setText("1");
    }

    @Subscribe public void onRedemptionInfoUpdate(RedemptionInfo redemptionInfo) {
        this.pickupLocationView.setText(redemptionInfo.getPickupLocation());
        this.payMethodView.setText(redemptionInfo.getPayMethod());
        this.qtyView.setText(redemptionInfo.getQuantity());
        // Hide the payment method when nothing is left to pay in cash
        if(((BonusPointRedemptionActivity)this.getActivity()).hasZeroBalance(redemptionInfo.getCashAmount())) {
            // 8 is View.GONE, so the section also gives up its space; the 0 below is View.VISIBLE.
            this.paymentMethodLayout.setVisibility(8);
            this.actionButton.setText(R.string.member_bp_redemption_process_payment_action_nocash);
        }
        else {
            this.paymentMethodLayout.setVisibility(0);
            this.actionButton.setText(R.string.member_bp_redemption_process_payment_action);
        }
    }
}
