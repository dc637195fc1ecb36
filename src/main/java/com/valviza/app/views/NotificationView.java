/*
 * ResultCallback view receiving lists of CouponGroup through two calls, showNotifications and
 * showUnread.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.CouponGroup;

import java.util.List;

public interface NotificationView extends ResultCallback {

    void showNotifications(List<CouponGroup> items);

    void showUnread(List<CouponGroup> items);
}
