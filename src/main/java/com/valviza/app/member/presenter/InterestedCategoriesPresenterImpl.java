/*
 * Loads the member profile with the session token and saves a list of interest category ids. Each
 * step runs inside runWithErrorHandling with its own tag, and view callbacks happen only while a
 * view is attached.
 */
package com.valviza.app.member.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.member.contract.InterestedCategoriesPresenter;
import com.valviza.app.member.contract.InterestedCategoriesView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;

public class InterestedCategoriesPresenterImpl extends BasePresenter<InterestedCategoriesView> implements InterestedCategoriesPresenter {
    ProductApi memberRepository;

    @Override
    public void loadProfile() {
        runWithErrorHandling("[InterestedCategoriesPresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The session token is read at run time, on whatever thread calls this method.
                MemberInfo member = memberRepository.fetchMemberInfo(userSession.getToken());
                if (isViewAttached()) {
                    view.showProfile(member);
                }
            }
        });
    }

    @Override
    public void updateCategories(List<String> categoryIds) {
        runWithErrorHandling("[InterestedCategoriesPresenter:updateCategories]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // Unlike the profile fetch, this call passes no session token, only the ids.
                memberRepository.updateCategories(categoryIds);
                // A detached view misses onCategoriesUpdated, even though the update has already
                // been sent.
                if (isViewAttached()) {
                    view.onCategoriesUpdated();
                }
            }
        });
    }
}
