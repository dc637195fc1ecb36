/*
 * Declares account-level calls, each of which returns a model, list or map or else throws
 * ApiException or UnknownException.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;
import java.util.Map;

public interface AccountApi
{
    ApiResponse login(String id, String body) throws ApiException, UnknownException;
    ApiResponse logout(String key) throws ApiException, UnknownException;
    AppConfig fetchAccount(String value) throws ApiException, UnknownException;
    /**
     * The only method here that takes no argument.
     */
    ApiResponse fetchCurrentUser() throws ApiException, UnknownException;
    List<Branch> getFrequentStores(String value) throws ApiException, UnknownException;
    Branch registerAccount(String cardNumber, String product, String uuid) throws ApiException, UnknownException;
    /**
     * Takes area and build and returns a map of string pairs rather than a model type.
     */
    Map<String, String> fetchPreferences(String area, String build) throws ApiException, UnknownException;
}
