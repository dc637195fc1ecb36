/*
 * Declares one call that fetches a list of StoreInfo entries for a token, with failures reported
 * as ApiException or UnknownException.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;
import com.valviza.app.local.model.StoreInfo;

import java.util.List;

public interface ItemService {

    List<StoreInfo> getItems(String token) throws ApiException, UnknownException;

}
