/*
 * List callback over OrderDetail that also receives the whole list of order records at once, for
 * screens listing past orders.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.OrderDetail;

import java.util.List;

public interface OrderRecordListView extends ListCallback<OrderDetail> {

    void showOrderRecords(List<OrderDetail> result);
}
