/*
 * Sends registration data to memberService.checkDuplicate and passes the ApiResponse to the view's
 * showBrand, but only while the view is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.ProductApi;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.request.RegisterData;
import com.valviza.app.views.BrandView;
import com.valviza.app.views.CommentView;

public class MemberCheckDuplicatePresenter extends BasePresenter<BrandView> implements CommentView {

    /**
     * Left unset here; MemberCheckDuplicateBackgroundPresenter assigns it, and showComment calls
     * it with no null check.
     */
    ProductApi memberService;

    @Override
    public void showComment(final RegisterData profile) {
        // If checkDuplicate throws, the error goes to runWithErrorHandling under this tag and
        // showBrand is never reached.
        runWithErrorHandling("[MemberCheckDuplicatePresenter:checkDuplicate]", new ThrowingAction() {
            public void run() throws ApiException, UnknownException {
                final ApiResponse result = memberService.checkDuplicate(profile);
                if (isViewAttached()) {
                    view.showBrand(result);
                }
            }
        });
    }

}
