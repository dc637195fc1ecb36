/*
 * Shows one member's code, available bonus points and point expiry date, taken from the
 * MemberWithItems fragment argument, once the views are bound. The close button finishes the host
 * activity. The renewal button checks the current time window: outside it, the host
 * MemberRenewalActivity refreshes its status; inside it, an error alert is shown.
 */
package com.valviza.app.module.member.ui.fragment;

import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.member.ui.activity.MemberRenewalActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import java.util.Date;

@EFragment(R.layout.fragment_member_info)
public class MemberInfoFragment extends BaseMessageFragment {

    @ViewById(R.id.member_qrcode)
    TextView qrCodeView;

    @ViewById(R.id.member_code)
    TextView memberCodeView;

    @ViewById(R.id.bonus_point_available)
    TextView bonusAvailableView;

    @ViewById(R.id.bonus_point_expiration)
    TextView expirationView;

    @FragmentArg
    MemberWithItems memberPresenter;

    @AfterViews
    void refreshMemberInfo() {
        AppUtils.setStrikeThrough(qrCodeView);

        memberCodeView.setText(getString(R.string.member_renewal_memberCode, memberPresenter.getMember().getMemberId()));
        // Available points are last month's points minus the points used, e.g. 1200 - 200 = 1000,
        // formatted by AppUtils.formatInt.
        bonusAvailableView.setText(getString(R.string.member_renewal_bonusPoint_available,
                AppUtils.formatInt(memberPresenter.getMember().getBonusPointLastMonth() - memberPresenter.getMember().getBonusPointUsed())));
        expirationView.setText(getString(R.string.member_renewal_bonusPoint_expiration, memberPresenter.getMember().getFormattedBonusPointExpireDate()));

    }

    @Click(R.id.member_close)
    void closeScreen() {
        getActivity().finish();
    }

    @Click(R.id.renewal)
    void checkRenewalEligibility() {
        // The host must be a MemberRenewalActivity for the cast to succeed.
        if (!TimeWindowUtils.isWithinTimeWindow(new Date())) {
            ((MemberRenewalActivity) getActivity()).refreshStatus();
        } else {
            showAlert(getString(R.string.error_500_002));
        }
    }
}
