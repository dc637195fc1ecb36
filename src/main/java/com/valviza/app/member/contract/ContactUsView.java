/*
 * Callbacks for the contact screen: the loaded profile, and a sent message.
 */
package com.valviza.app.member.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;

public interface ContactUsView extends ResultCallback {
    void showProfile(MemberInfo member);

    void onMessageSent();
}
