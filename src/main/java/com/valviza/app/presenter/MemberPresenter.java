/*
 * Loads the member profile, sub-banners and golden-card transfer and checkout results for the
 * subscription screens. Each method runs inside runWithErrorHandling from the base presenter and
 * passes its result to the detail view only while it is attached. showSubscription also copies
 * several profile fields into the user session, so other code reading the session sees the latest
 * member. The member service handles the profile, replacement and checkout calls, and the catalog
 * service supplies the notices.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.api2.CatalogService;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.Promotion;
import com.valviza.app.local.model.request.ReplaceGoldenRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.DetailView;
import com.valviza.app.views.SubscriptionView;

import java.util.List;

public class MemberPresenter
        extends BasePresenter<DetailView>
        implements SubscriptionView {

    // region General

    ProductApi memberService;

    /**
     * Separate service used only for the notice list; the other calls all go through
     * memberService.
     */
    CatalogService subBannerService;

    // endregion

    @Override
    public void showSubscription() {

        runWithErrorHandling("[MemberPresenter:getProfile]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                MemberInfo member = memberService.fetchMemberInfo(
                        userSession.getToken());

                // These session writes happen before any status check, so they apply even when the
                // view then gets an error.
                userSession.setMemberCardId(member.getMemberCardId());
                userSession.setStampOwnerId(member.getStampOwnerID());
				userSession.setStampEnabled(member.getStampEnabled());
                userSession.setAccountStatusCode(member.getStatus());
                userSession.setStaffNo(member.getStaffNo());
                userSession.setMemberId(member.getMemberId());

                // Status "E" with an attached view shows a fixed error code instead of the
                // details. With no view attached, the else branch runs: it logs, then skips the
                // display because the inner check fails.
                if (isViewAttached() && member.getStatus().equals("E")) {
                    view.showError("401-003", "");
                } else {
                    ErrorLogger.logDebug("---", "getProfile");
                    if (isViewAttached()) {
                        view.showDetailExtra(member);
                    }
                }
            }
        });
    }

    @Override
    public void showSubscriptionDetail(final String rownum, final String tranNo) {

        runWithErrorHandling("[MemberPresenter:replaceGoldenCard]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The replacement call is keyed only by the two caller values; no session token is
                // added.
                PointTransfer pointTransfer = memberService.replaceGoldenCard(
                        rownum, tranNo);

                if (isViewAttached()) {
                    view.showDetail(pointTransfer);
                }
            }
        });
    }

    @Override
    public void showSubscriptionEmpty() {

        runWithErrorHandling("[MemberPresenter:getSubBanners]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The notices are requested in the session language and shown through
                // showDetailList.
                List<Promotion> subBanners = subBannerService.getNotices(userSession.getLanguage());

                if (isViewAttached()) {
                    view.showDetailList(subBanners);
                }
            }
        });
    }

    @Override
    public void showSubscriptionItem(final String transactionId, final ReplaceGoldenRequest checkoutOptions) {

        runWithErrorHandling("[MemberPresenter:replaceGoldenCard]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The raw ApiResponse goes to the view unchanged; this method does no success
                // check.
                ApiResponse apiResponse = memberService.checkout(
                        transactionId, checkoutOptions);

                if (isViewAttached()) {
                    view.showDetailItem(apiResponse);
                }
            }
        });
    }
}
