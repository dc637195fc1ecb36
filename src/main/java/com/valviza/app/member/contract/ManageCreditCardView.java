/*
 * Callbacks for the card screen; onCardAdded gets the payNo string the server returned on adding.
 */
package com.valviza.app.member.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.CardPayment;

public interface ManageCreditCardView extends ResultCallback {
    void showCard(CardPayment cardPayment);

    void onVerifyCodeSent();

    void onCardAdded(String payNo);

    void onPasswordChanged();

    void onCardDeleted();
}
