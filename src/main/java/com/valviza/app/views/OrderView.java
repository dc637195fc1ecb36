/*
 * ListCallback of PointHistory that also receives a BonusPointInfo through showOrder.
 */
package com.valviza.app.views;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.BonusPointInfo;
import com.valviza.app.local.model.PointHistory;

public interface OrderView extends ListCallback<PointHistory> {
    void showOrder(BonusPointInfo data);
}
