/*
 * Shows one BonusCash redemption option as a label beside a radio button and reports when the
 * button becomes checked. RedeemMethodViewImpl inflates the layout and assigns methodText and
 * checkBox, so setRedemption and setChecked need that done first; the stored BonusCash then
 * supplies both the label text and the id.
 */
package com.valviza.app.module.member.ui.view;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.valviza.app.R;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.BonusCash;

public class RedeemMethodView extends RelativeLayout  {

    interface OnCheckedListener {
        void onCheckedChanged(RedeemMethodView checkBox);
    }

    TextView methodText;
    AppCompatRadioButton checkBox;

    private BonusCash redemption;

    private OnCheckedListener checkedListener;


    public RedeemMethodView(Context context) {
        super(context);
    }

    public void setRedemption(BonusCash redemption) {
        this.redemption = redemption;
        methodText.setText(getPayMethod());
    }

    public void setChecked(boolean isChecked) {
        this.checkBox.setChecked(isChecked);
    }

    /**
     * Only a change to checked reaches the listener. Unchecking is dropped, and nothing happens
     * while no listener is set.
     */
    void notifyChecked(boolean isChecked) {
        if (isChecked && this.checkedListener != null) {
            this.checkedListener.onCheckedChanged(this);
        }

    }

    public OnCheckedListener getOnCheckedListener() {
        return checkedListener;
    }


    /**
     * Reads the stored BonusCash, so setRedemption must have run first.
     */
    public String getPayId() {
        return redemption.getId();
    }


    public String getPayMethod() {
        // The free text needs both cash 0.0 and points 0. For example, 1500 points with 0.0 cash
        // still takes the row format, with formatInt(1500) and 0.0 as its arguments.
        if (redemption.getCash() == 0.0 && redemption.getBonusPoint() == 0) {
            return getContext().getString(R.string.member_bp_redemption_free);
        } else {
            String formattedBp = AppUtils.formatInt(redemption.getBonusPoint());
            return getContext().getString(R.string.member_bp_redemption_process_row, formattedBp, redemption.getCash());
        }
    }

    public void setOnCheckedListener(OnCheckedListener checkedListener) {
        this.checkedListener = checkedListener;
    }
}
