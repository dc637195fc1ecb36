/*
 * Callback the password screen implements; onPasswordChanged signals a successful change.
 */
package com.valviza.app.member.contract;

import com.valviza.app.ui.listener.ResultCallback;

public interface ChangePasswordView extends ResultCallback {
    void onPasswordChanged();
}
