/*
 * Loads coupon groups for the wallet screen and puts an "all coupons" group in front of them. Both
 * methods fetch a list with the session token and language. Each inserts a root group built from
 * that same list at index 0 and hands the result to the view if it is attached. The
 * caller-supplied label names the root group.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.CouponGroup;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.views.NotificationView;
import com.valviza.app.views.WalletView;

import java.util.List;

public class MemberCouponPresenter extends BasePresenter<NotificationView> implements WalletView {

    ProductApi couponService;

    @Override
    public void showBalance(final String nilLabel) {

        runWithErrorHandling("[MemberCouponPresenter:getCouponCategories]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                List<CouponGroup> categories = couponService.getCouponCategories(
                        userSession.getToken(), userSession.getLanguage());

                // The argument is evaluated before add runs, so the root group gathers only the
                // fetched groups and never contains itself. With groups A (2 coupons) and B (3
                // coupons), the list becomes root (5), A, B.
                categories.add(0, buildRootCategory(nilLabel, categories));

                if (isViewAttached()) {
                    view.showNotifications(categories);
                }
            }
        });
    }

    @Override
    public void showTransaction(final String nilLabel) {

        runWithErrorHandling("[MemberCouponPresenter:getCouponUsedList]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                List<CouponGroup> categories = couponService.getCouponUsedList(
                        userSession.getToken(), userSession.getLanguage());

                categories.add(0, buildRootCategory(nilLabel, categories));

                if (isViewAttached()) {
                    // Same flow as showBalance, but the view receives the list through showUnread.
                    view.showUnread(categories);
                }
            }
        });
    }

    /**
     * Builds a group with id 0 and the given label whose coupons are every coupon of every group,
     * in list order. An empty input yields a root with an empty coupon list.
     */
    private CouponGroup buildRootCategory(String label, List<CouponGroup> categories) {

        CouponGroup rootCategory = new CouponGroup();
        rootCategory.setId(0);
        rootCategory.setName(label);

        // The root category collects the coupons of all categories
        List<Coupon2> rootCoupons = (List) io.reactivex.Observable.fromIterable(categories)
                .flatMap(new io.reactivex.functions.Function<CouponGroup, io.reactivex.Observable<Coupon2>>() {
                    @Override
                    public io.reactivex.Observable<Coupon2> apply(CouponGroup couponGroup) throws Exception {
                        // With synchronous inner sources, flatMap emits each group's coupons in
                        // full before moving to the next group, so the input order is kept.
                        return io.reactivex.Observable.fromIterable(couponGroup.getCoupons());
                    }
                })
                .toList().blockingGet();

        rootCategory.setCoupons(rootCoupons);
        return rootCategory;
    }
}
