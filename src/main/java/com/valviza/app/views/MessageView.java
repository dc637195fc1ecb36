/*
 * Presenter contract with InboxView as its view type, with a call taking one InboxMessage and a
 * no-argument hideMessage.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.InboxMessage;

public interface MessageView extends MvpPresenter<InboxView> {

    void showMessage(InboxMessage data);

    void hideMessage();
}
