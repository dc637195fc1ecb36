/*
 * ResultCallback view receiving a PointTransfer, an ApiResponse, MemberInfo or a list of Promotion
 * through separate calls, and an error as a code and message pair.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointTransfer;
import com.valviza.app.local.model.Promotion;

import java.util.List;

public interface DetailView extends ResultCallback {

    void showDetail(PointTransfer data);

    void showDetailItem(ApiResponse response);

    void showDetailExtra(MemberInfo data);

    void showDetailList(List<Promotion> items);

    void showError(String code, String message);
}
