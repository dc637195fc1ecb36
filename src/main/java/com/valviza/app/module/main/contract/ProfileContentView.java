/*
 * Callback for a screen that shows member profile data, extending the shared result callback.
 */
package com.valviza.app.module.main.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;

public interface ProfileContentView extends ResultCallback {

    void showProfile(MemberInfo memberInfo);
}
