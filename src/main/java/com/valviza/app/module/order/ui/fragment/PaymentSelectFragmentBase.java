/*
 * Lets the user choose how to pay for the cart and routes that choice into the checkout flow. Some
 * button handlers apply their own gate first (staff account, distinct-item count, gateway flag,
 * installed app), and all of them call checkoutWithMethod. That method runs shared checks in a
 * fixed order and then either asks for confirmation or calls startPayment, which records the
 * method on CheckoutFlowActivity and opens the summary screen. Bound-card payment goes through the
 * presenter instead; the card delivered to showOrderItem decides whether to add a card first.
 * handleApiError maps three error codes to completing, cancelling, or clearing the order.
 */
package com.valviza.app.module.order.ui.fragment;

import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.common.ui.fragment.BaseMessageFragment;
import com.valviza.app.util.AppUtils;
import com.valviza.app.util.UiHelper;
import com.valviza.app.feature.order.contract.AccountView;
import com.valviza.app.feature.order.contract.OrderActionView;
import com.valviza.app.local.model.BasketItem;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.LocalRepositories.HotItemStore;
import com.valviza.app.local.util.DistinctItemChecker;
import com.valviza.app.module.more.ui.activity.ManageCreditCardAddActivity_;
import com.valviza.app.module.order.ui.activity.CheckoutFlowActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class PaymentSelectFragmentBase extends BaseMessageFragment implements OrderActionView {

    public static final String TAG = PaymentSelectFragmentBase.class.getSimpleName();

    ///////// inject variables here /////////
    AccountView paymentPresenter;
    HotItemStore appConfig;

    // mouse click handlers
    void payInStore() {
        // A non-empty staff number blocks in-store payment with an alert, before any cart check.
        if (AppUtils.isNotEmpty(sessionStore.getStaffNo())) {
            showAlert(getString(R.string.checkout_payChoose_notallow));
            return;
        }

        // In-store payment allows at most 20 distinct items, stricter than the 200 limit in
        // checkoutWithMethod. For example, a cart with 25 distinct items stops here but passes the
        // later check for other methods.
        if (DistinctItemChecker.hasMoreThanDistinct(sessionStore.getCart(), 20)) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_over_20)
                    .positiveText(R.string.checkout_over_20_back)
                    .positiveColorRes(R.color.text)
                    .cancelable(false)
                    .onPositive((dialog, which) -> dialog.dismiss())
                    .show();
            return;
        }

        // Above 500 the user must acknowledge a notice, and its positive button continues via
        // onInstoreConfirmed. A total of exactly 500.0 proceeds directly.
        if (sessionStore.getCart().getTotalAmount() > 500.0) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_over_500_content)
                    .positiveText(R.string.checkout_over_500_positive)
                    .positiveColorRes(R.color.text)
                    .cancelable(false)
                    .onPositive((dialog, which) -> onInstoreConfirmed(dialog, which))
                    .show();

        } else {
            checkoutWithMethod("INSTORE");
        }
    }

    void payByOnline() {
        // Online payment is refused with a toast while the gateway flag is off; payByBoc applies
        // the same gate.
        if (! appConfig.getConfig().isGateway()) {
            Toast.makeText(getContext(), getString(R.string.boc_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        checkoutWithMethod("ONLINE");
    }

    void payByCup() {
        checkoutWithMethod("CUP");
    }

    void payByBoc() {
        if (! appConfig.getConfig().isGateway()) {
            Toast.makeText(getContext(), getString(R.string.boc_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        checkoutWithMethod("BINDED");
    }

    void payByAlipay() {
        checkoutWithMethod("ALIPAY");
    }

    void payByWechat() {
        checkoutWithMethod("WECHAT");
    }

    void payByOctopus() {
        // Returns without any message when the Octopus app check fails.
        if (! UiHelper.isOctopusInstalled(getContext()))
            return;

        checkoutWithMethod("OCTOPUS");
    }


//////// instance methods /////////

    void loadPaymentMethods() {
        // Attaching here lets later showLogin and setCredentials calls report back to this
        // fragment until onDestroy detaches it. The member lookup runs only when a member id is
        // stored.
        paymentPresenter.attachView(this);

        String memberNo = sessionStore.getMemberId();
        if (AppUtils.isNotEmpty(memberNo)) {
            paymentPresenter.setCredentials(memberNo, false);
        }

        UiHelper.getJsonValue(appConfig.getConfig().getConfig(), "payMethods");
    }

    /**
     * Both notice handlers close the confirmation and show the same notice. Neither starts
     * payment, so answering No ends this checkout attempt.
     */
    private void showNoAeonNoticeOnOnline(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        new MaterialDialog.Builder(getContext())
                .content(R.string.checkout_payChoose_noaeon)
                .positiveText(R.string.checkout_payChoose_process)
                .positiveColorRes(R.color.text)
                .cancelable(false)
                .onPositive((dlg, wch) -> dlg.dismiss())
                .show();
    }

    private void showNoAeonNotice(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        new MaterialDialog.Builder(getContext())
                .content(R.string.checkout_payChoose_noaeon)
                .positiveText(R.string.checkout_payChoose_process)
                .positiveColorRes(R.color.text)
                .cancelable(false)
                .onPositive((dlg, wch) -> dlg.dismiss())
                .show();
    }

    /**
     * Closes the confirmation dialog before startPayment switches the activity to the summary
     * fragment.
     */
    private void onOnlinePaymentConfirmed(String payMethod, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        startPayment(payMethod);
    }

    private void onCupPaymentConfirmed(String payMethod, MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        startPayment(payMethod);
    }



    void checkoutWithMethod(final String payMethod) {
        // Shared checks run in this order: POS payment switched off, more than 200 distinct items,
        // then listed product codes for any method but INSTORE. The first failure shows its
        // message and returns.
        if (! appConfig.getConfig().isPosPayment()) {
            ((BaseActivity)getActivity()).showMessageRes(R.string.outOfService_title);
            return;
        }

        if (DistinctItemChecker.hasMoreThanDistinct(sessionStore.getCart(), 200)) {
            new MaterialDialog.Builder(getContext())
                .content(R.string.checkout_over_20)
                .positiveText(R.string.checkout_over_20_back)
                .positiveColorRes(R.color.text)
                .cancelable(false)
                .onPositive((dialog, which) -> dialog.dismiss())
                .show();

            return;
        }

        // Example: a cart holding a product code that starts with 7401 can still pay INSTORE, but
        // ONLINE stops here with the checkout_alcohol dialog.
        if (containsAlcohol() && !payMethod.equals("INSTORE")) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_alcohol)
                    .positiveText(R.string.checkout_alcohol_ok)
                    .positiveColorRes(R.color.text)
                    .cancelable(false)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();

            return;
        }

        // BINDED only calls showLogin on the presenter here; the bound-card payment itself is
        // started from showOrderItem.
        if ("BINDED".equals(payMethod)) {
            paymentPresenter.showLogin();
            return;
        }


        if ("ONLINE".equals(payMethod)) {
            // Yes sits on the negative button and No on the positive one. Yes starts payment; No
            // shows the notice and stops.
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_payChoose_warning)
                    .cancelable(false)
                    .negativeText(R.string.common_yes)
                    .negativeColorRes(R.color.text)
                    .onNegative((dialog, which) -> onOnlinePaymentConfirmed(payMethod, dialog, which))
                    .positiveText(R.string.common_no)
                    .positiveColorRes(R.color.text_dark)
                    .onPositive((dialog, which) -> showNoAeonNoticeOnOnline(dialog, which))
                    .show();

        } else if ("CUP".equals(payMethod)) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_payChoose_warning_cup)
                    .cancelable(false)
                    .negativeText(R.string.common_yes)
                    .negativeColorRes(R.color.text)
                    .onNegative((dialog, which) -> onCupPaymentConfirmed(payMethod, dialog, which))
                    .positiveText(R.string.common_no)
                    .positiveColorRes(R.color.text_dark)
                    .onPositive((dialog, which) -> showNoAeonNotice(dialog, which))
                    .show();

        } else {
                // ALIPAY, WECHAT, OCTOPUS and INSTORE reach this branch with no extra dialog.
                startPayment(payMethod);
        }
    }


    /**
     * Records the chosen method on the host activity and then switches to its summary fragment.
     * Both casts require the host to be CheckoutFlowActivity.
     */
    private void startPayment(final String payMethod) {
        ((CheckoutFlowActivity) getActivity()).setPendingNote(payMethod);
        ((CheckoutFlowActivity) getActivity()).showSummaryFragment();
    }


    void onCreditCardResult(int result) {
        // The result code is ignored, so any return from the add-card screen, even a cancel,
        // repeats the showLogin call.
        paymentPresenter.showLogin();
    }


    // an item counts as alcohol when its code starts with one of the codes in this list
    private boolean containsAlcohol() {
        for (BasketItem item : sessionStore.getCart().getItems()) {
            final String code = item.getProduct().getCode();
            // Prefix match: for example, product code 03251234 starts with 0325, and the method
            // returns true at the first matching item.
            for (String listed : "0321,0322,0324,0325,0327,5321,5322,5324,5325,5327,7401,7402,7403".split(",")) {
                if (code.startsWith(listed)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onDestroy() {
        paymentPresenter.detachView();

        super.onDestroy();
    }


    @Override
    public void showOrderItem(CardPayment p) {
        // A card number of exactly "---" counts as no bound card. Yes opens the add-card screen,
        // whose result returns through onActivityResult with code 10099; any other number pays
        // with BINDED straight away.
        if(p.getCardNumber().equals("---")) {
            new MaterialDialog.Builder(getContext())
                    .content(R.string.checkout_payChoose_choose_bind)
                    .cancelable(false)
                    .negativeText(R.string.common_yes)
                    .negativeColorRes(R.color.text)
                    .onNegative((dialog, which) -> onAddCreditCardConfirmed(dialog, which))
                    .positiveText(R.string.common_no)
                    .positiveColorRes(R.color.text_dark)
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                    })
                    .show();
            return;
        }

        startPayment("BINDED");
    }

    @Override
    public void showOrderDetail(OrderDetail orderDetail) {

    }

    @Override
    public void handleApiError(String code, String message) {
        // Only three codes are acted on, and any other code is ignored. 400-101 jumps to the
        // complete screen, 400-102 shows an expiry dialog whose OK cancels the whole flow, and
        // 400-103 clears the stored order number.
        switch (code) {
            case "400-101":
                ((CheckoutFlowActivity) getActivity()).showCompleteFragment();
                break;
            case "400-102":
                new MaterialDialog.Builder(getContext())
                    .cancelable(false)
                    .title(R.string.checkout_order_expired)
                    .positiveText(R.string.common_ok)
                    .onPositive((dialog, which) -> onOrderExpiredConfirmed(dialog, which))
                    .positiveColorRes(R.color.text)
                    .show();
                break;
            case "400-103":
                sessionStore.setOrderNo("");
                break;
        }
    }

    private void onOrderExpiredConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        ((CheckoutFlowActivity) getActivity()).cancelFlow();

    }

    private void onInstoreConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Reached after the over-500 notice. checkoutWithMethod repeats the shared checks but not
        // the staff or 20-item checks from payInStore.
        checkoutWithMethod("INSTORE");

    }

    private void onAddCreditCardConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        // Request code 10099 must match the check in PaymentSelectFragment.onActivityResult, or
        // the card result is not routed to onCreditCardResult.
        ManageCreditCardAddActivity_.newBuilderForContext(getContext()).startForResult(10099);
    }
}
