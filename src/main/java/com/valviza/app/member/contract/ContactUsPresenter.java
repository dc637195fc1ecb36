/*
 * Presenter contract for the contact screen: load the member profile, and send a ContactUsData
 * message.
 */
package com.valviza.app.member.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.ContactUsData;

public interface ContactUsPresenter extends MvpPresenter<ContactUsView> {
    void loadProfile();

    void sendMessage(ContactUsData contactUsData);
}
