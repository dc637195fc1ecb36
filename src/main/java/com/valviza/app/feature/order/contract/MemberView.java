/*
 * Presenter contract typed on CouponView that either shows an empty member state or shows a member
 * card built from a CheckoutBasket.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.model.CheckoutBasket;

public interface MemberView extends MvpPresenter<CouponView> {

    void showMemberEmpty();

    void showMemberCard(CheckoutBasket card);
}
