/*
 * Binds a saved card once the user re-enters its six-character code. It shows the masked card
 * number and brand logo, checks the typed code against the card's stored hash and checks the
 * card's expiry. It then either finishes with RESULT_OK or opens a 3D check page. The
 * change-password screen and the 3D check screen both use request code 10099, so onChangePwdResult
 * handles a successful return from either one the same way.
 */
package com.valviza.app.module.payment.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.util.AppUtils;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.module.member.ui.view.PasswordCodeBaseView;
import com.valviza.app.module.more.ui.activity.ManageCreditCardChangePwdActivity_;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

import java.util.Calendar;

@EActivity(R.layout.pay_activity_binding)
public class CardBindingActivity extends BaseActivity {

    @Extra
    CardPayment cardInfo;
    @Extra
    String nextStep;

    @ViewById
    ImageView cardLogo;
    @ViewById
    TextView cardNumberText;
    @ViewById
    PasswordCodeBaseView activationCodeView;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.payment_title);
    }

    @AfterViews
    void showCardInfo() {
        setupToolbar();

        activationCodeView.focusFirstCode();
        // Only the last three characters follow a fixed mask, so the number must be at least three
        // characters long; "4111222233334444" becomes the mask plus "444".
        cardNumberText.setText("*************" + cardInfo.getCardNumber().substring(cardInfo.getCardNumber().length()-3));
        if ("visa".equalsIgnoreCase(cardInfo.getCardType())) {
            cardLogo.setImageResource(R.drawable.pay_visa);
        } else if ("jcb".equalsIgnoreCase(cardInfo.getCardType())) {
            cardLogo.setImageResource(R.drawable.pay_jcb);
        } else {
            cardLogo.setImageResource(R.drawable.pay_mastercard);
        }
    }

    @OnActivityResult(10099)
    void onChangePwdResult(int resultCode) {
        if (resultCode == RESULT_OK) {
            //密码更改或3D验证成功，返回上一级
            setResult(RESULT_OK);
            finish();
        }
    }

    @Click
    void imgPasswordChange() {
        ManageCreditCardChangePwdActivity_.newBuilderForContext(this)
                .cardNumber(cardInfo.getCardNumber())
                .startForResult(10099);
    }

    @Click
    void btnNext() {
        String activationPassword = activationCodeView.getActivationCode();
        // Codes shorter than six characters are ignored without any message, and the entry view is
        // left as it is.
        if (activationPassword.length() < 6) {
            return;
        }

        // The stored password is an MD5 hex string, compared case-insensitively with the hash of
        // the typed code; on a mismatch the error dialog's OK button also clears the entered code.
        if (!AppUtils.md5Hex(activationPassword).equalsIgnoreCase(cardInfo.getPassword())) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title(R.string.common_connection_message_title);
            builder.content(R.string.payment_bindingCard_error_pwd);
            builder.positiveColorRes(R.color.text);
            builder.positiveText(R.string.common_ok);
            builder.onPositive((dialog, which) -> {
                onPasswordErrorDismissed(dialog,which);
            });
            builder.show();
            return;
        }

        // 验证信用卡过期时间
        if (AppUtils.isNotEmpty(cardInfo.getExpireYear()) && AppUtils.isNotEmpty(cardInfo.getExpireMonth())) {
            Calendar expireDate = Calendar.getInstance();
            // Calendar months are zero-based, so passing the printed month builds the first day of
            // the following month: expiry 05/25 gives 1 June 2025, and month 12 rolls over to
            // January of the next year.
            expireDate.set(Integer.parseInt(cardInfo.getExpireYear()) + 2000, Integer.parseInt(cardInfo.getExpireMonth()), 1);
            Calendar expireDate2 = Calendar.getInstance();
            expireDate2.set(Calendar.DAY_OF_MONTH, 1);
            // The first day of the current month is compared against that date, so the card counts
            // as expired from the month after its printed month: 05/25 passes in May 2025 and
            // fails in July 2025.
            if (expireDate2.after(expireDate)) {
                showMessageRes(R.string.payment_bindingCard_error_expire);
                return;
            }
        }

        if (AppUtils.isEmpty2(nextStep) || "SKIP".equals(nextStep)) {
            setResult(RESULT_OK);
            finish();
        } else {
            PaymentCheck3dActivity_.intentBuilder(this)
                    .url(nextStep)
                    .startForResult(10099);
        }
    }

    private void onPasswordErrorDismissed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        activationCodeView.clearCode();
    }
}
