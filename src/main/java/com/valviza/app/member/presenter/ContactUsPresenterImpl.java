/*
 * Fetches the member profile and submits contact messages. Each is wrapped in runWithErrorHandling
 * under its own tag, and the view is told of the result only while it is attached.
 */
package com.valviza.app.member.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.member.contract.ContactUsPresenter;
import com.valviza.app.member.contract.ContactUsView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.api2.PromotionApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public class ContactUsPresenterImpl extends BasePresenter<ContactUsView> implements ContactUsPresenter {
    ProductApi memberRepository;

    /**
     * Kept apart from memberRepository: sendMessage goes through this PromotionApi, while the
     * profile comes through the ProductApi.
     */
    PromotionApi contactRepository;

    @Override
    public void loadProfile() {
        runWithErrorHandling("[ContactUsPresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                MemberInfo member = memberRepository.fetchMemberInfo(userSession.getToken());
                // If the view detached during the fetch, it gets no callback and the loaded
                // profile is dropped.
                if (isViewAttached()) {
                    view.showProfile(member);
                }
            }
        });
    }

    @Override
    public void sendMessage(ContactUsData contactUsData) {
        runWithErrorHandling("[ContactUsPresenter:sendMessage]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The view hears of success only after applyCoupon returns without throwing.
                contactRepository.applyCoupon(contactUsData);
                if (isViewAttached()) {
                    view.onMessageSent();
                }
            }
        });
    }
}
