/*
 * Presenter contract with LoadingView as its view type, adding a no-argument showSplash.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface SplashView extends MvpPresenter<LoadingView> {

    void showSplash();
}
