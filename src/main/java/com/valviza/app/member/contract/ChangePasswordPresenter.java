/*
 * Presenter contract for changing the member password from old to new.
 */
package com.valviza.app.member.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface ChangePasswordPresenter extends MvpPresenter<ChangePasswordView> {
    void changePassword(String oldPassword, String newPassword);
}
