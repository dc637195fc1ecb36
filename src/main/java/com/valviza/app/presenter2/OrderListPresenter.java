/*
 * submitAddress takes a date range, an amount, a status and a flag. It fetches order records
 * through orderService.fetchOrders and shows their list, skipping the view when the response is
 * null. Everything runs inside runWithErrorHandling.
 */
package com.valviza.app.presenter2;

import com.valviza.app.base.presenter.BasePresenter;
import com.valviza.app.feature.order.contract.AddressView;
import com.valviza.app.feature.order.contract.OrderRecordListView;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.model.ItemList;

public class OrderListPresenter extends BasePresenter<OrderRecordListView> implements AddressView {

    RemoteApi orderService;

    @Override
    public void submitAddress(String startDate, String endDate, String paymentAmount, String orderStatus,
                              String orderFlag) {
        runWithErrorHandling("[OrderListPresenter:getOrders]", () -> {
            // fetchOrders takes status and flag first, then the two dates, then the amount; this
            // differs from the order of submitAddress's parameters.
            ItemList response =
                    orderService.fetchOrders(
                            userSession.getToken(),
                            orderStatus,
                            orderFlag,
                            startDate,
                            endDate,
                            paymentAmount);

            // A null response ends the block quietly, so the view keeps whatever it showed before.
            if (response == null) {
                return;
            }

            if (isViewAttached()) {
                view.showOrderRecords(response.getList());
            }
        });
    }
}
