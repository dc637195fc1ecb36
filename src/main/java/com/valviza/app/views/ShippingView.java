/*
 * ResultCallback view receiving MemberInfo through showShipping, or showNoShipping with no data.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.MemberInfo;

public interface ShippingView extends ResultCallback {

    void showShipping(MemberInfo data);

    void showNoShipping();
}
