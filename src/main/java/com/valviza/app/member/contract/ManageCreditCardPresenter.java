/*
 * Presenter contract for the stored card: load it, send a verify code, add it, change its
 * password, delete it.
 */
package com.valviza.app.member.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.CardPaymentRequest;

public interface ManageCreditCardPresenter extends MvpPresenter<ManageCreditCardView> {
    void loadCard();

    void sendVerifyCode();

    void addCard(CardPaymentRequest paymentRequest);

    void changePassword(CardPaymentRequest paymentRequest);

    void deleteCard();
}
