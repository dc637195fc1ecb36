/*
 * Detail screen for one voucher redemption. bindRedemption fills the title, description and image,
 * then adds one text line for each payment option in the order SortUtils.sortByRank returns.
 * openRedemptionProcess starts the redemption flow only when the repository settings report the
 * gateway as on, and shows a toast otherwise. onRedeemResult passes a RESULT_OK on to the caller
 * by finishing with RESULT_OK too.
 */
package com.valviza.app.module.member.ui.activity;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.BonusCash;
import com.valviza.app.local.model.Voucher;
import com.valviza.app.local.util.SortUtils;
import com.bumptech.glide.Glide;

import java.util.Locale;

public class RedemptionDetailActivity extends BaseActivity {
    /**
     * Must be set before bindRedemption, which reads it without checks.
     */
    Voucher redemption;
    ImageView imageView;
    TextView titleView;
    TextView descriptionView;
    LinearLayout optionsContainer;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.member_bp_redemption_title);
    }

    protected void bindRedemption() {
        setupToolbar();

        titleView.setText(redemption.getName());
        descriptionView.setText(redemption.getDescription());
        // Loads with a placeholder, fit-centred, without Glide's default transformation.
        Glide.with(this)
                .load(redemption.getImage())
                .placeholder(R.drawable.placeholder)
                .dontTransform()
                .fitCenter()
                .into(imageView);

        for (final BonusCash data : SortUtils.sortByRank(redemption.getPaid())) {
            final TextView tv = new TextView(this);
            // Zero points and zero cash shows the free label; otherwise 1200 points and 5 cash
            // gives "> " + formatInt(1200) + " BP + $5.0", with the decimal separator set by the
            // default locale.
            if (data.getBonusPoint() == 0 && data.getCash() == 0) {
                tv.setText(R.string.member_bp_redemption_free);
                // Reads the resolved resource text back so the "> " prefix can be added in front
                // of it.
                tv.setText("> " + tv.getText());
            } else {
                tv.setText(String.format(Locale.getDefault(), "> %s BP + $%.1f", AppUtils.formatInt(data.getBonusPoint()), data.getCash()));
            }
            tv.setTextColor(androidx.core.content.ContextCompat.getColor(this, R.color.text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.title));

            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = getResources().getDimensionPixelSize(R.dimen.spacing_small);
            // Lines are added in sorted order, one TextView for each option.
            optionsContainer.addView(tv);
        }
    }

    void onRedeemResult(int resultCode) {
        // Any other result leaves this screen open.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    void openRedemptionProcess() {
        // The gateway setting is read on each tap, so a change takes effect without reopening the
        // screen.
        if (repository.getSettings().isGateway()) {
            RedemptionProcessActivity_.newIntentBuilder(this)
                    .redemption(redemption)
                    .startForResult(10086);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.boc_disabled), Toast.LENGTH_SHORT).show();
        }
    }
}
