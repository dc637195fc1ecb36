/*
 * Holds the shared logic behind the renewal payment screen. It splits the member's item list into
 * one bonus-point item and one cash item, fills four text views with amounts, balance and expiry,
 * and turns each payment choice into a MemberRenewalActivity.confirmPayment call. A subclass must
 * assign the text views, bonusInfo and paymentState before bindDetails or any pay method runs;
 * PaymentRenewalFragment does this in init_ and onViewChanged. Every pay method first checks
 * TimeWindowUtils against the current time and shows a short toast instead of paying when that
 * check is true.
 */
package com.valviza.app.module.member.ui.fragment;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.local.model.PointsSummary;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity;

import java.util.Date;

public class BonusPointRenewalBase extends BaseMessageFragment {
    TextView renewAmountText;

    TextView availablePointsText;

    TextView expiryText;

    TextView creditCardText;

    /**
     * Parcel supplying both the member (points, expiry) and the item list that findTransactions
     * scans.
     */
    MemberWithItems bonusInfo;
    /**
     * Read only by payOnline and payCup, whose isGateway flag decides between confirming and
     * showing an alert.
     */
    HotItemStore paymentState;
    /**
     * Filled by findTransactions; bindDetails and the pay methods read amounts from these two
     * items.
     */
    private PointsSummary bonusPointTransaction, cashTransaction;

    /**
     * Sorts each item by its bonus point value: positive goes to the bonus-point slot, zero or
     * negative to the cash slot. A later item in the same class replaces an earlier one; for items
     * with bonus points 500, 0, 300 the bonus-point slot ends on the 300 item and the cash slot on
     * the 0 item. A class with no item keeps the field's earlier value, null on first use.
     */
    private void findTransactions() {
        for (PointsSummary item : bonusInfo.getItems()) {
            if (item.getBonusPoint() > 0) {
                bonusPointTransaction = item;
            } else {
                cashTransaction = item;
            }
        }
    }

    /**
     * Runs after the text views are assigned. Calling findTransactions first makes the amounts
     * below come from the current bonusInfo.
     */
    void bindDetails() {
        findTransactions();
        // With zero total points an end arrow is added to the balance text and the expiry line is
        // hidden; the texts below are still set.
        if (bonusInfo.getMember().getTotalPoints() == 0) {
            availablePointsText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_arrow_theme, 0);
            expiryText.setVisibility(View.GONE);
        }

        renewAmountText.setText(getString(R.string.member_renewal_bonusPointRenew,
                AppUtils.formatInt(bonusPointTransaction.getBonusPoint())));
        // Balance shown is total minus used, so 1200 total and 200 used display as the formatted
        // value of 1000.
        availablePointsText.setText(getString(R.string.member_renewal_bonusPoint_available,
                AppUtils.formatInt(bonusInfo.getMember().getTotalPoints() - bonusInfo.getMember().getUsedPoints())));
        expiryText.setText(getString(R.string.member_renewal_bonusPoint_expiration,
                bonusInfo.getMember().getFormattedBonusPointExpireDate()));
        creditCardText.setText(getString(R.string.member_renewal_payment_creditCard,
                AppUtils.formatInt(cashTransaction.getCash())));
    }

    /**
     * Confirms with method "bonusPoint", an empty channel and the bonus-point amount as a
     * formatted string.
     */
    void payWithBonusPoint() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ((MemberRenewalActivity) getActivity()).confirmPayment("bonusPoint", "",
                    AppUtils.formatInt(bonusPointTransaction.getBonusPoint()));
        }
    }

    /**
     * Cash payment through channel "ONLINE"; goes ahead only when the payment store reports a
     * gateway, otherwise the boc_disabled alert is shown.
     */
    void payOnline() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            if (paymentState.getContent().isGateway()) {
                ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "ONLINE",
                        AppUtils.formatInt(cashTransaction.getCash()));
            } else {
                showAlert(getString(R.string.boc_disabled));
            }
        }
    }

    void payAlipay() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "ALIPAY",
                    AppUtils.formatInt(cashTransaction.getCash()));
        }
    }

    /**
     * Same flow as payOnline, including the gateway check, but with channel "CUP".
     */
    void payCup() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            if (paymentState.getContent().isGateway()) {
                ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "CUP",
                        AppUtils.formatInt(cashTransaction.getCash()));
            } else {
                showAlert(getString(R.string.boc_disabled));
            }
        }
    }

    void payOctopus() {
        // Returns with no message when UiHelper reports Octopus missing, before the time window is
        // even checked.
        if (!UiHelper.isOctopusInstalled(getContext())) {
            return;
        }

        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "OCTOPUS",
                    AppUtils.formatInt(cashTransaction.getCash()));
        }
    }

    /**
     * Cash payment through channel "WECHAT", with no gateway check.
     */
    void payWechat() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "WECHAT",
                    AppUtils.formatInt(cashTransaction.getCash()));
        }
    }

    /**
     * Cash payment through channel "INSTORE", with no gateway check.
     */
    void payInstore() {
        if (TimeWindowUtils.isWithinTimeWindow(new Date())) {
            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
        } else {
            ((MemberRenewalActivity) getActivity()).confirmPayment("cash", "INSTORE",
                    AppUtils.formatInt(cashTransaction.getCash()));
        }
    }
}
