/*
 * Presenter contract typed on OrderRecordListView with a single call that submits name, phone,
 * address, district and district code together.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.base.presenter.MvpPresenter;

public interface AddressView extends MvpPresenter<OrderRecordListView> {

    void submitAddress(String name, String phone, String address, String district, String distCode);
}
