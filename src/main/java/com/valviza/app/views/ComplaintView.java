/*
 * ResultCallback view receiving Coupon2 data through showComplaint and showComplaintDetail, and a
 * StatusResponse through showComplaintStatus.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.Coupon2;
import com.valviza.app.local.model.StatusResponse;

public interface ComplaintView extends ResultCallback {

    void showComplaint(Coupon2 data);

    void showComplaintStatus(StatusResponse data);

    void showComplaintDetail(Coupon2 data);
}
