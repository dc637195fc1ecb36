/*
 * Splash presenter contract, bound to SplashView, that loads the master data.
 */
package com.valviza.app.splash.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface SplashPresenter extends MvpPresenter<SplashView> {
    void downloadMaster();
}
