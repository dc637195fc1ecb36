/*
 * Wraps one MemberInfo as the profile, set at construction and only read afterwards.
 */
package com.valviza.app.ui.holder2;

import com.valviza.app.local.model.MemberInfo;

public class ProfileHolder {

    private MemberInfo profile;

    public ProfileHolder(MemberInfo profile) {
        this.profile = profile;
    }

    public MemberInfo getProfile() {
        return profile;
    }
}
