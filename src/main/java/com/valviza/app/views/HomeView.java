/*
 * Presenter contract with AvatarView as its view type: a banner call with a string and two ints,
 * plus showHome.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;

public interface HomeView extends MvpPresenter<AvatarView> {

    void showHomeBanner(String string, int textColor, int textColorRes);

    void showHome();
}
