/*
 * Implements AccountApi over the ServerApiClient's API service. Each method wraps one blocking
 * Retrofit request in an anonymous ApiCall, runs it with execute(context, retrofitClient) and
 * returns the decoded body. The two fields are shared by every call and are filled by
 * StoreApiClientFactory; no method here assigns them. Most methods reach service endpoints named
 * differently from themselves, so check the endpoint a method calls before changing it.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.AccountApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.AppConfig;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.request.DeviceIdRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class StoreApiClient implements AccountApi {

    /**
     * Both stay null until StoreApiClientFactory assigns them. The context is handed to each
     * ApiCall along with the client.
     */
    ApiClient retrofitClient;
    Context context;

    @Override
    public ApiResponse login(final String memberId, final String token) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public retrofit2.Response<ApiResponse> call() throws IOException {
                // The token argument is sent as the device id in the updateDeviceId request body.
                // The DeviceIdRequest is built inside call(), so each execution gets a new one.
                DeviceIdRequest request = new DeviceIdRequest();
                request.setDeviceId(token);
                return retrofitClient.getApiService().updateDeviceId(memberId, request).execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public ApiResponse logout(final String token) throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public retrofit2.Response<ApiResponse> call() throws IOException {
                // logout sends only the token, to the getPosExpressStaff endpoint.
                return retrofitClient.getApiService().getPosExpressStaff(token).execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public AppConfig fetchAccount(final String memberId) throws ApiException, UnknownException {
        return new ApiCall<AppConfig>() {
            @Override
            public retrofit2.Response<AppConfig> call() throws IOException {
                // The member's AppConfig comes from the getMasterData endpoint.
                return retrofitClient.getApiService().getMasterData(memberId).execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public ApiResponse fetchCurrentUser() throws ApiException, UnknownException {
        return new ApiCall<ApiResponse>() {
            @Override
            public retrofit2.Response<ApiResponse> call() throws IOException {
                // Takes no arguments and reads getOutOfService; the body comes back as a generic
                // ApiResponse.
                return retrofitClient.getApiService().getOutOfService().execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public List<Branch> getFrequentStores(final String type) throws ApiException, UnknownException {
        return new ApiCall<List<Branch>>() {
            @Override
            public retrofit2.Response<List<Branch>> call() throws IOException {
                return retrofitClient.getApiService().getFrequentlyVisitedStores(type).execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public Branch registerAccount(final String type, final String registerId, final String memberId) throws ApiException, UnknownException {
        return new ApiCall<Branch>() {
            @Override
            public retrofit2.Response<Branch> call() throws IOException {
                // Forwards type, registerId and memberId unchanged and in that order to
                // getStoreByGps, and returns a single Branch.
                return retrofitClient.getApiService().getStoreByGps(type, registerId, memberId).execute();
            }
        }.execute(context, retrofitClient);
    }

    @Override
    public Map<String, String> fetchPreferences(final String type, final String memberId) throws ApiException, UnknownException {
        return new ApiCall<Map<String, String>>() {
            @Override
            public retrofit2.Response<Map<String, String>> call() throws IOException {
                // The getFacebook body is decoded as a plain map of string keys to string values.
                return retrofitClient.getApiService().getFacebook(type, memberId).execute();
            }
        }.execute(context, retrofitClient);
    }
}
