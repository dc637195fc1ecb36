/*
 * ResultCallback view that receives a QrCodeResponse through showCoupon.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.QrCodeResponse;

public interface CouponView extends ResultCallback {

    void showCoupon(QrCodeResponse response);
}
