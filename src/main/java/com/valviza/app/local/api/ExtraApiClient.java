/*
 * Implements ConfigApi with one blocking call that submits a RegistrationRequest through the
 * ServerApiClient's API service and returns the QrCodeResponse body. The request runs through an
 * ApiCall given both the context and the client. ExtraApiClientProvider supplies both values; a
 * bare instance leaves the two fields null.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.ConfigApi;
import com.valviza.app.local.model.QrCodeResponse;
import com.valviza.app.local.model.RegistrationRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;

public class ExtraApiClient implements ConfigApi {

    ApiClient retrofitClient;
    Context context;

    @Override
    public QrCodeResponse fetchConfig(final RegistrationRequest request) throws ApiException, UnknownException {
        return new ApiCall<QrCodeResponse>() {
            @Override
            public retrofit2.Response<QrCodeResponse> call() throws IOException {
                return retrofitClient.getApiService().submitPromotionOrder(request).execute();
            }
        }.execute(context, retrofitClient);
    }
}
