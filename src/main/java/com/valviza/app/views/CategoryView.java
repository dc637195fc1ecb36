/*
 * Presenter contract with EmptyView as its view type, adding one call that takes a
 * DeviceDetailsRequest.
 */
package com.valviza.app.views;

import com.valviza.app.base.presenter.MvpPresenter;
import com.valviza.app.local.request.DeviceDetailsRequest;

public interface CategoryView extends MvpPresenter<EmptyView> {

    void showCategory(DeviceDetailsRequest data);
}
