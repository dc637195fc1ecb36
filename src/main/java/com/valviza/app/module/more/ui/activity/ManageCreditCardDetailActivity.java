/*
 * Shows the member's saved payment card as a masked number with a brand icon, and offers deleting
 * the card or changing its password. initView attaches the presenter and asks it to load the card.
 * The presenter answers through showCard, which fills the views and stores the card so that the
 * password change can pass its number on. After a confirmed delete, the presenter's onCardDeleted
 * callback closes the screen.
 */
package com.valviza.app.module.more.ui.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.base.ui.activity.BaseActivity;
import com.valviza.app.member.contract.ManageCreditCardPresenter;
import com.valviza.app.member.contract.ManageCreditCardView;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.util.TimeWindowUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.Date;

public class ManageCreditCardDetailActivity extends BaseActivity implements ManageCreditCardView {

    TextView cardMaskText;
    ImageView cardBrandIcon;

    ManageCreditCardPresenter presenter;

    CardPayment currentCard;

    @Override
    protected String getScreenTitle() {
        return getString(R.string.manageCreditCard_title);
    }

    protected void initView(){
        this.setupToolbar();

        presenter.attachView(this);
        presenter.loadCard();
    }

    /**
     * The card is drawn before it is stored, so currentCard is set only after the views have been
     * updated.
     */
    @Override
    public void showCard(CardPayment card) {
        showCard2(card);
        currentCard = card;
    }

    /**
     * Does nothing until a card has been loaded. It is also blocked during the time window that
     * TimeWindowUtils reports, and otherwise it opens the password change screen with the full
     * card number.
     */
    void openChangePassword(){
        if(currentCard == null){
            return;
        }
        if(TimeWindowUtils.isWithinTimeWindow(new Date())){
            Toast.makeText(getApplicationContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();
            return;
        }
        ManageCreditCardChangePwdActivity_.newBuilderForContext(this)
                .cardNumber(currentCard.getCardNumber())
                .start();
    }

    @Override
    public void onCardDeleted() {
        finish();
    }

    @Override
    public void onVerifyCodeSent() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onCardAdded(String respData) {
    }

    public void showCard2(CardPayment card){
        // The number "---" marks that no card is saved: a no-card message is shown and the brand
        // icon is hidden.
        if(card.getCardNumber().equals("---")){
            cardMaskText.setText(R.string.manageCreditCard_show_no_card);
            cardBrandIcon.setVisibility(View.GONE);
        }
        else {
            // Shows the last three characters of the number, e.g. "4111111111111234" becomes
            // "(*234)".
            cardMaskText.setText("(*"+card.getCardNumber().substring(card.getCardNumber().length()-3)+")");

            if("visa".equalsIgnoreCase(card.getCardType())){
                cardBrandIcon.setImageResource(R.drawable.pay_visa);
            }
            else if("jcb".equalsIgnoreCase(card.getCardType())){
                cardBrandIcon.setImageResource(R.drawable.pay_jcb);
            }
            else if("cup".equalsIgnoreCase(card.getCardType())){
                cardBrandIcon.setImageResource(R.drawable.unionpay);
            }
            else {
                // Any type other than visa, jcb or cup, including null, gets the Mastercard icon.
                cardBrandIcon.setImageResource(R.drawable.pay_mastercard);
            }

            cardBrandIcon.setVisibility(View.VISIBLE);
        }

    }

    void showDeleteDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(false)
                .title(R.string.manageCreditCard_delete_message)
                .positiveText(R.string.common_yes)
                .onPositive((dialog, which)-> onDeleteConfirmed(dialog, which))
                .positiveColorRes(R.color.text)
                .negativeText(R.string.common_no)
                .negativeColorRes(R.color.colorPrimaryDark)
                .onNegative((dialog, which)-> {
                    dialog.dismiss();
                })
                .show();
    }

    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which){
        dialog.dismiss();
        presenter.deleteCard();
    }

    /**
     * A positive result reloads the card so the views show the current state; any other button
     * leaves them as they are.
     */
    void onDeleteDialogResult(int which){
        if(which==Dialog.BUTTON_POSITIVE){
            presenter.loadCard();
        }
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
