/*
 * The store screen's view receives store lists through the shared list callback.
 */
package com.valviza.app.feature.store.contract;

import com.valviza.app.ui.listener.ListCallback;
import com.valviza.app.local.model.StoreInfo;

public interface StoreView extends ListCallback<StoreInfo> { }
