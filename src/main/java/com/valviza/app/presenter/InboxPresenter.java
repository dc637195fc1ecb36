/*
 * Drives an InboxView from PromotionApi calls made with the session token. showMessage sends the
 * message id to fetchCouponRange, then shows that same message. hideMessage fetches the message
 * list for the session's token and language and shows it. Both bodies run inside the base class's
 * runWithErrorHandling and touch the view only while it is attached.
 */
package com.valviza.app.presenter;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.local.api2.PromotionApi;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.views.InboxView;
import com.valviza.app.views.MessageView;

import java.util.List;

public class InboxPresenter extends BasePresenter<InboxView> implements MessageView {

    PromotionApi inboxService;

    @Override
    public void showMessage(InboxMessage section) {
        runWithErrorHandling("[InboxPresenter:deleteMessages]", () -> {
            // The call's return value is not read; if the call throws, showInbox is skipped.
            inboxService.fetchCouponRange(userSession.getToken(), section.getId());
            if (isViewAttached()) {
                view.showInbox(section);
            }
        });
    }

    @Override
    public void hideMessage() {
        runWithErrorHandling("[InboxPresenter:getMessages]", () -> {
            List<InboxMessage> inboxList = inboxService.fetchPromotions(userSession.getToken(), userSession.getLanguage());
            if (isViewAttached()) {
                view.showMessages(inboxList);
            }
        });
    }
}
