/*
 * Shows the member's stored payment card and lets the user add, edit or delete it, acting as the
 * view for ManageCreditCardPresenter. The presenter is attached in refreshCard and detached in
 * onDestroy, and card data comes back through showCard, which hands it to showCard3 to fill the
 * number text, brand image and delete icon. The card image's visibility serves as the has-card
 * flag: showCard3 sets it, openEditCard requires it, and showAddCardDialog refuses to open when it
 * is set. Add and edit screens are launched with request code 10099, and both a deletion and a
 * result from those screens trigger a fresh loadCard.
 */
package com.valviza.app.module.more.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valviza.app.R;
import com.valviza.app.common.ui.fragment.MemberCardFragment;
import com.valviza.app.local.ProfileState;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.util.TimeWindowUtils;
import com.valviza.app.module.more.ui.activity.ManageCreditCardAddActivity_;
import com.valviza.app.module.more.ui.activity.ManageCreditCardEditActivity_;
import com.valviza.app.member.contract.ManageCreditCardPresenter;
import com.valviza.app.member.contract.ManageCreditCardView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ManageCreditCardFragment extends MemberCardFragment implements ManageCreditCardView {

    TextView cardNumberView;

    ImageView cardImageView;

    ImageView deleteCardView;

    int primaryColor;

    ManageCreditCardPresenter presenter;

    @Override
    protected void onMemberCardLoaded(final ProfileState status) {

    }

    @Override
    protected String getBarcodeValue() {
        // Returns the localized screen title string as this screen's value for the base class.
        return getString(R.string.manageCreditCard_title);
    }

    @Override
    public void onVerifyCodeSent() {

    }

    @Override
    public void onPasswordChanged() {

    }

    @Override
    public void onCardAdded(final String url) {

    }

    @Override
    public void onCardDeleted() {
        // Reloads after a deletion so showCard3 can switch the display to its no-card state.
        presenter.loadCard();
    }

    protected void refreshCard() {
        // Attaches this fragment before loading so the presenter has a view to report the card to;
        // the subclass calls this once all views are bound.
        presenter.attachView(this);
        presenter.loadCard();
    }

    void showDeleteCardDialog() {
        new MaterialDialog.Builder(getContext())
            .cancelable(false)
            .title(R.string.manageCreditCard_delete_message)
            .positiveText(R.string.common_yes)
            .onPositive((dialog, which) -> {
                onDeleteConfirmed(dialog, which);
            })
            .positiveColorRes(R.color.text)
            .negativeText(R.string.common_no)
            .negativeColorRes(R.color.text_dark)
            .onNegative((dialog, which) -> {
                dialog.dismiss();
            })
            .show();
    }

    void openEditCard() {
        // Acts only when a card is on screen, because showCard3 hides the image when no card is
        // stored.
        if (cardImageView.getVisibility() != View.VISIBLE) {
            return;
        }

        // While TimeWindowUtils reports the current time as inside its window, editing is blocked
        // with a short error toast instead of opening the editor.
        if (TimeWindowUtils.isWithinTimeWindow(new Date() )) {

            Toast.makeText(getContext(), getString(R.string.error_500_002), Toast.LENGTH_SHORT).show();

        } else {
            ManageCreditCardEditActivity_.intent(this).startForResult(10099);
        }
    }

    void showAddCardDialog() {
        // Only one card is allowed, and a visible card image means one is already stored.
        if (cardImageView.getVisibility() == View.VISIBLE) {
            showErrorById(R.string.manageCreditCard_cannot_add_message);
            return;
        }

        new MaterialDialog.Builder(getContext())
                .title(R.string.manageCreditCard_add)
                .titleColor(primaryColor).items(getPaymentOptions())
                .itemsCallback((dialog, itemView, position, text) -> {
                    // Positions follow the order in getPaymentOptions: position 0 is the online
                    // entry and sends ONLINE, and any other position sends CUP.
                    if (position == 0) {
                        ManageCreditCardAddActivity_.intent(this).paymentType("ONLINE").startForResult(10099);
                    } else {
                        ManageCreditCardAddActivity_.intent(this).paymentType("CUP").startForResult(10099);
                    }

                })
                .show();
    }

    void onEditResult(int resultCode) {
        // Reloads for any result code so the screen shows whatever the add or edit screen saved.
        presenter.loadCard();
    }

    List<String> getPaymentOptions() {
        List<String> options = new ArrayList<>();
        options.add(getString(R.string.checkout_payChoose_online));
        options.add(getString(R.string.checkout_payChoose_cup));
        return options;
    }

    public void showCard3(final CardPayment card) {
        // "---" marks that no card is stored
        if ((card.getCardNumber()).equals("---")) {
            cardNumberView.setText(R.string.manageCreditCard_show_no_card);
            cardImageView.setVisibility(View.GONE);
            deleteCardView.setVisibility(View.GONE);
        } else {
            // Shows only the last three characters, e.g. 12345678 becomes (*678); the number must
            // have at least three characters or substring throws.
            cardNumberView.setText("(*" + card.getCardNumber().substring(card.getCardNumber().length() - 3) + ")");
            // Brand matching ignores case, and any type other than visa, jcb or cup, null
            // included, falls back to the Mastercard image.
            if("visa".equalsIgnoreCase(card.getCardType())) {
                cardImageView.setImageResource(R.drawable.pay_visa);
            }else if("jcb".equalsIgnoreCase(card.getCardType())){
                cardImageView.setImageResource(R.drawable.pay_jcb);
            }else if("cup".equalsIgnoreCase(card.getCardType())){
                cardImageView.setImageResource(R.drawable.unionpay);
            } else {
                cardImageView.setImageResource(R.drawable.pay_mastercard);
            }
            cardImageView.setVisibility(View.VISIBLE);
            deleteCardView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showCard(final CardPayment card) {
        showCard3(card);
    }

    private void onDeleteConfirmed(final MaterialDialog dialog, final DialogAction action) {
        // Dismisses the dialog first and then asks the presenter to delete; onCardDeleted reloads
        // afterwards.
        dialog.dismiss();
        presenter.deleteCard();
    }

    @Override
    public void onDestroy() {
        // Pairs with attachView in refreshCard and runs before the base class's onDestroy.
        presenter.detachView();
        super.onDestroy();
    }

}
