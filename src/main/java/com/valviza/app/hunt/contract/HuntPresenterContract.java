/*
 * Presenter side of the scan screen: submit a barcode with query values, an id and a push token.
 */
package com.valviza.app.hunt.contract;

import com.valviza.app.base.presenter.MvpPresenter;

import java.util.Map;

public interface HuntPresenterContract extends MvpPresenter<HuntViewContract> {


    void scan(Long fid, String barcode, Map<String, String> queries, String pushToken);
}
