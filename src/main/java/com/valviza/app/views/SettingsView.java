/*
 * Presenter contract with AccountView as its view type, with two calls taking a username and a
 * no-argument showSettingsSaved.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface SettingsView extends MvpPresenter<AccountView> {

    void showSetting(String username);

    void showSettingError(String username);

    void showSettingsSaved();
}
