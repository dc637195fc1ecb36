/*
 * Requests one page from PromotionApi.fetchBanner using the session token, run through the base
 * class's runWithErrorHandling with a label string. The returned value is not passed to any view
 * here.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.PromotionApi;
import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.views.PagedListView;

public class InboxDetailsPresenter extends BasePresenter<ResultCallback> implements PagedListView {

    PromotionApi inboxService;

    @Override
    public void showPage(int page) {
        runWithErrorHandling("[InboxDetailsPresenter:markAsRead]", () -> inboxService.fetchBanner(userSession.getToken(), page));
    }
}
