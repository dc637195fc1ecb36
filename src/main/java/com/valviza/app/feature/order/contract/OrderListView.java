/*
 * Callback contract that extends ResultCallback and receives two Product lists in one call: the
 * result list and a separate update list.
 */
package com.valviza.app.feature.order.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.Product;

import java.util.List;

public interface OrderListView extends ResultCallback {
    void showOrders(List<Product> result, List<Product> updateList);
}
