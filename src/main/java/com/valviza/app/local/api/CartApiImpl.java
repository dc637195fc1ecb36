/*
 * Sends cart and in-store payment requests to the server and returns the parsed body. Each method
 * wraps one blocking ApiService call in an ApiCall and runs it with execute(context, client). Both
 * fields stay null until a subclass assigns them, as CartApiProvider does right after
 * construction.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.CartApi;
import com.valviza.app.local.model.ApiResult;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.QrOrderResult;
import com.valviza.app.local.model.RegisterRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;

import retrofit2.Response;

public class CartApiImpl implements CartApi {
    /**
     * Package-private so CartApiProvider can fill both fields; they are read when call() runs, not
     * when the ApiCall is created.
     */
    Context context;
    ApiClient client;

	@Override
    public QrOrderResult fetchCartTotal(final RegisterRequest request) throws ApiException, UnknownException {
        return new ApiCall<QrOrderResult>() {
            @Override
            public Response<QrOrderResult> call() throws IOException {
                return client.getApiService().submitMembershipQrPayment(request).execute();
            }
        }.execute(context, client);
    }

    @Override
    public ApiResult addToCart(final OrderContact request) throws ApiException, UnknownException {
        return new ApiCall<ApiResult>() {
            @Override
            public Response<ApiResult> call() throws IOException {
                return client.getApiService().checkMembershipInstorePayment(request).execute();
            }
        }.execute(context, client);
    }
}
