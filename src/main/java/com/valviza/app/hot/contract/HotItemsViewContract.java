/*
 * View side of hot items, receiving the category lists to display along with the shared result
 * callbacks.
 */
package com.valviza.app.hot.contract;

import com.valviza.app.ui.listener.ResultCallback;
import com.valviza.app.local.model.HotItemCategory;

import java.util.List;

public interface HotItemsViewContract extends ResultCallback {

    void showHotItems(List<HotItemCategory> hotItemList);
}
