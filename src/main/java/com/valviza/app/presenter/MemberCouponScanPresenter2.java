/*
 * Runs three coupon requests through memberService with the session token and language and shows
 * each result on a ComplaintView: showReviewCount creates a coupon from an id and quantity,
 * showReviewRating loads a coupon's details, and showReviews checks a coupon number's status. Each
 * result goes to a different view method and is dropped if the view is detached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.StatusResponse;
import com.valviza.app.views.ComplaintView;
import com.valviza.app.views.ReviewListView;

public class MemberCouponScanPresenter2 extends BasePresenter<ComplaintView> implements ReviewListView {

    /**
     * Assigned by MemberCouponScanBackgroundPresenter; every method here calls it.
     */
    ProductApi memberService;

    @Override
    public void showReviewCount(final int couponId, final int qty) {
        runWithErrorHandling("[MemberCouponScanPresenter:createCoupon]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                // A thrown API error skips the view update and goes to runWithErrorHandling
                // instead.
                final Coupon2 result = memberService.createCoupon(userSession.getToken(), userSession.getLanguage(), couponId, qty);
                if (isViewAttached()) {
                    view.showComplaintDetail(result);
                }
            }
        });
    }

    @Override
    public void showReviewRating(final int couponId) {
        runWithErrorHandling("[MemberCouponDetailsPresenter:getCouponDetails]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final Coupon2 result = memberService.getCouponDetails(userSession.getToken(), userSession.getLanguage(), couponId);
                if (isViewAttached()) {
                    view.showComplaint(result);
                }
            }
        });
    }

    @Override
    public void showReviews(final String couponNo) {
        runWithErrorHandling("[MemberCouponScanPresenter:checkCoupon]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                // The argument order differs from the other two calls: token, coupon number, then
                // language.
                final StatusResponse result = memberService.checkCoupon(userSession.getToken(), couponNo, userSession.getLanguage());
                if (isViewAttached()) {
                    view.showComplaintStatus(result);
                }
            }
        });
    }
}
