/*
 * Loads the member profile with the session token inside runWithErrorHandling and passes it to the
 * view only while one is attached, so a result that arrives after detach is dropped.
 */
package com.valviza.app.module.main.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.module.main.contract.ProfileContentView;
import com.valviza.app.module.main.contract.ProfileHostView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public class ProfilePresenter
        extends BasePresenter<ProfileContentView> implements ProfileHostView {

    /**
     * Fetches member info; null until a subclass assigns it.
     */
    ProductApi profileRepository;

    @Override
    public void loadProfile() {
        runWithErrorHandling("[ProfilePresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                final MemberInfo info = profileRepository.fetchMemberInfo(userSession.getToken());
                if (isViewAttached()) {
                    view.showProfile(info);
                }
            }
        });
    }
}
