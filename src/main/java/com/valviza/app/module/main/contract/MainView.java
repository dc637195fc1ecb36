/*
 * Presenter contract for the main screen; each load or check method delivers its result to a
 * MainContentView.
 */
package com.valviza.app.module.main.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface MainView
        extends MvpPresenter<MainContentView> {

    void loadProfile();

    void checkServiceStatus();

    void loadSubBanners();

    void loadPromotions(boolean loginRequired);

    void loadAppLinks();
}
