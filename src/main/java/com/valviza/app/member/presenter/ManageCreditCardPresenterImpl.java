/*
 * Carries out the card actions against cardRepository, each one sending the session token. Each
 * action is wrapped in runWithErrorHandling with its own tag and is followed by the matching view
 * callback only while a view is attached.
 */
package com.valviza.app.member.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.member.contract.ManageCreditCardPresenter;
import com.valviza.app.member.contract.ManageCreditCardView;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.request.CardPaymentRequest;

public class ManageCreditCardPresenterImpl extends BasePresenter<ManageCreditCardView> implements ManageCreditCardPresenter {
    RemoteApi cardRepository;

    @Override
    public void addCard(CardPaymentRequest paymentRequest) {
        runWithErrorHandling("[ManageCreditCardPresenter:addCard]", () -> {
            // res.getData() is passed on unchanged as the payNo for onCardAdded.
            ApiResponse res = cardRepository.submitProfile(userSession.getToken(), paymentRequest);
            if (isViewAttached()) {
                view.onCardAdded(res.getData());
            }
        });
    }

    @Override
    public void deleteCard() {
        runWithErrorHandling("[ManageCreditCardPresenter:deleteCard]", () -> {
            cardRepository.removeItem(userSession.getToken());
            // onCardDeleted is reached only when removeItem returns without throwing.
            if (isViewAttached()) {
                view.onCardDeleted();
            }
        });
    }

    @Override
    public void sendVerifyCode() {
        runWithErrorHandling("[ManageCreditCardPresenter:sendVerifyCode]", () -> {
            // Besides the token, this request carries the session language.
            cardRepository.fetchSession(userSession.getToken(), userSession.getLanguage());
            if (isViewAttached()) {
                view.onVerifyCodeSent();
            }
        });
    }

    @Override
    public void changePassword(CardPaymentRequest paymentRequest) {
        runWithErrorHandling("[ManageCreditCardPresenter:changePassword]", () -> {
            // The card password change sends the token together with the whole paymentRequest.
            cardRepository.fetchProfile(userSession.getToken(), paymentRequest);
            if (isViewAttached()) {
                view.onPasswordChanged();
            }
        });
    }

    @Override
    public void loadCard() {
        runWithErrorHandling("[ManageCreditCardPresenter:getCard]", () -> {
            // The second argument is fixed at false for every load.
            CardPayment card = cardRepository.fetchFlag(userSession.getToken(), false);
            if (isViewAttached()) {
                // If the view has detached, the fetched card is dropped.
                view.showCard(card);
            }
        });
    }
}
