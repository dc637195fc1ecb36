/*
 * Presenter contract with a single profile load for a ProfileContentView.
 */
package com.valviza.app.module.main.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface ProfileHostView
        extends MvpPresenter<ProfileContentView> {

    void loadProfile();
}
