/*
 * Callbacks for the interest categories screen: the loaded profile and a successful update.
 */
package com.valviza.app.member.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;

public interface InterestedCategoriesView extends ResultCallback {
    void showProfile(MemberInfo member);

    void onCategoriesUpdated();
}
