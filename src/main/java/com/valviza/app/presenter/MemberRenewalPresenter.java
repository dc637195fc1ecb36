/*
 * Presenter for membership renewal. It loads the member info and the renewal items together and
 * shows them as one MemberWithItems; it can price or check a renewal order for a region and
 * delivery date, and it submits the renewal and stores the resulting VerificationResult in the
 * user session. The combined load uses RxJava zip with its own error handling, while the other
 * three actions go through runWithErrorHandling.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.views.CheckoutView;
import com.valviza.app.views.MemberRenewalView;
import com.valviza.app.ui.parcel.MemberWithItems;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PaymentOrder;
import com.valviza.app.local.model.PointsSummary;
import com.valviza.app.local.model.VerificationResult;

import java.util.List;
import java.util.concurrent.Callable;

public class MemberRenewalPresenter extends BasePresenter<MemberRenewalView> implements CheckoutView {
    ProductApi memberService;

    /**
     * Both sources are fromCallable with no scheduler, so the two fetches run one after the other
     * on the subscribing thread, and the view gets a single combined result only when both
     * succeed.
     */
    @Override
    public void showEmptyCart() {
        // Loads the member info and the renewal items together
        io.reactivex.Observable.zip(
                loadMember(),
                loadCoupons(),
                new io.reactivex.functions.BiFunction<MemberInfo, List<PointsSummary>, MemberWithItems>() {
                    @Override
                    public MemberWithItems apply(MemberInfo memberInfo, List<PointsSummary> vouchers) throws Exception {
                        return new MemberWithItems(memberInfo, vouchers);
                    }
                }

        ).subscribe(new io.reactivex.functions.Consumer<MemberWithItems>() {
            @Override
            public void accept(MemberWithItems memberWithItems) throws Exception {
                if (isViewAttached()) {
                    view.showMemberWithItems(memberWithItems);
                }
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                // fromCallable passes the thrown exception through unchanged, so an ApiException
                // from either fetch arrives here and is logged along with its code and message.
                if (e instanceof ApiException) {
                    ApiException ae = (ApiException) e;
                    ErrorLogger.reportError("[MemberRenewalPresenter:getRenewInfo]", ae);
                    if (isViewAttached()) {
                        view.showApiError(ae.getCode(), ae.getMessage());
                    }
                } else if (isViewAttached()) {
                    // Every other failure, UnknownException included, reaches the view through
                    // handleApiError with a fixed code and an empty message.
                    view.handleApiError("000-000", "");
                }
            }
        });
    }

    /**
     * Deferred: the member info is fetched only when zip subscribes, using the token current at
     * that moment.
     */
    private io.reactivex.Observable<MemberInfo> loadMember() {
        return io.reactivex.Observable.fromCallable(new Callable<MemberInfo>() {
            @Override
            public MemberInfo call() throws Exception {
                return memberService.fetchMemberInfo(userSession.getToken());
            }
        });
    }

    /**
     * Also deferred; its list becomes the second argument of the zip combiner.
     */
    private io.reactivex.Observable<List<PointsSummary>> loadCoupons() {
        return io.reactivex.Observable.fromCallable(new Callable<List<PointsSummary>>() {
            @Override
            public List<PointsSummary> call() throws Exception {
                return memberService.fetchReviews(userSession.getToken());
            }
        });
    }

    @Override
    public void showTotals(final String regionCode, final String deliveryDate) {
        runWithErrorHandling("[MemberRenewalPresenter:requestRenewalOrder]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // Same call as showSummary except for the second argument, true here and false
                // there; this path always passes false as the view's start-payment flag.
                PaymentOrder order = memberService.createRenewalOrder(userSession.getToken(), true, regionCode,
                        "", userSession.getLanguage(), deliveryDate);
                if (isViewAttached()) {
                    view.showRenewalOrder(order, false);
                }
            }
        });
    }

    @Override
    public void showSummary(final String regionCode, final String deliveryDate, final boolean startPayment) {
        runWithErrorHandling("[MemberRenewalPresenter:checkRenewalOrder]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The caller's startPayment value is passed through to the view unchanged.
                PaymentOrder order = memberService.createRenewalOrder(userSession.getToken(), false, regionCode,
                        "", userSession.getLanguage(), deliveryDate);
                if (isViewAttached()) {
                    view.showRenewalOrder(order, startPayment);
                }
            }
        });
    }

    @Override
    public void showCoupon(final String systemCode, final String memberCode) {
        runWithErrorHandling("[MemberRenewalPresenter:renew]", new ThrowingAction() {
            @Override
            public void run() throws ApiException, UnknownException {
                // The result is saved to the session before the view is told, so a screen opened
                // from showRenewed sees the updated verification state.
                VerificationResult res = memberService.renew(userSession.getToken(), systemCode, memberCode);
                userSession.saveVerificationResult(res);
                if (isViewAttached()) {
                    view.showRenewed();
                }
            }
        });
    }
}
