/*
 * Splash-time presenter that makes sure the member's card id, stamp owner id and stamp flag are in
 * the user session. If a stamp owner id is already stored, it shows the loading view at once;
 * otherwise it fetches the member info, stores the three values, and then shows the loading view.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.AppUtils;
import com.valviza.app.views.LoadingView;
import com.valviza.app.views.SplashView;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.MemberInfo;

public class MemberPresenter2 extends BasePresenter<LoadingView> implements SplashView {
    ProductApi memberService;

    @Override
    public void showSplash() {
        // The stored stamp owner id is the cache key: if the fetched profile has an empty one, the
        // next call fetches again.
        if (!AppUtils.isEmpty(userSession.getStampOwnerId())) {
            if (isViewAttached()) {
                view.showLoading();
            }
            // stamp owner id already stored, no profile request needed
            return;
        }

        runWithErrorHandling("[MemberPresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                MemberInfo profile = memberService.fetchMemberInfo(userSession.getToken());

                // All three session values are written before the view is notified, so the next
                // screen can read them.
                userSession.setMemberCardId(profile.getMemberCardId());
                userSession.setStampOwnerId(profile.getStampOwnerID());
                userSession.setStampEnabled(profile.getStampEnabled());

                if (isViewAttached()) {
                    view.showLoading();
                }
            }
        });
    }
}
