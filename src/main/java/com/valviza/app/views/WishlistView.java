/*
 * Presenter contract with CouponView as its view type, adding one call that takes
 * RegistrationRequest data.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.RegistrationRequest;

public interface WishlistView extends MvpPresenter<CouponView> {

    void showWishlist(RegistrationRequest data);
}
