/*
 * Implements StoreApi by forwarding each method to the API service of a shared retrofitClient and
 * returning the decoded body. Every method builds an anonymous ApiCall whose call() makes one
 * blocking Retrofit request with execute(), then runs it through executeUnchecked with the same
 * client. Two of the methods also stamp the request with the device's current local time. The
 * class never sets retrofitClient itself: ApiClientProvider fills it before handing out its
 * instance, so a call made before that would dereference a null client.
 */
package com.valviza.app.local.api;

import com.valviza.app.local.api2.StoreApi;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.MemberLookup;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model.Receipt;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.AddToCartRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ApiClient implements StoreApi {

    /**
     * Stays null in this class. ApiClientProvider.initRetrofit sets it to the ServerApiClient
     * instance, and every call() below reads it when the request runs.
     */
    com.valviza.app.base.core.ApiClient retrofitClient;

    @Override
    public CheckoutBasket createCart(final String storeId, final AddToCartRequest request) throws ApiException, UnknownException {
        return new ApiCall<CheckoutBasket>() {
            @Override
            public retrofit2.Response<CheckoutBasket> call() throws IOException {
                return retrofitClient.getApiService().submitSelfCheckoutCart(storeId, request).execute();
            }
        }.executeUnchecked(retrofitClient);
    }

    @Override
    public Product fetchDelivery(final String productId, final String storeId, final String fulfillDate, final String fulfillTime) throws ApiException, UnknownException {
        return new ApiCall<Product>() {
            @Override
            public retrofit2.Response<Product> call() throws IOException {
                // The service receives the values in the order productId, fulfillDate, storeId,
                // fulfillTime. That differs from this method's parameter order, so reordering
                // either side means checking the other.
                return retrofitClient.getApiService().scanSelfCheckoutItem(productId, fulfillDate, storeId, fulfillTime).execute();
            }
        }.executeUnchecked(retrofitClient);
    }

    @Override
    public MemberLookup reserveStock(final String storeId, final CheckoutBasket request) throws ApiException, UnknownException {
        return new ApiCall<MemberLookup>() {
            @Override
            public retrofit2.Response<MemberLookup> call() throws IOException {
                return retrofitClient.getApiService().checkoutSelfCheckout(storeId, request).execute();
            }
        }.executeUnchecked(retrofitClient);
    }

    @Override
    public List<Product> fetchOptions(final String productId, final String storeId, final String fulfillDate, final String fulfillTime) throws ApiException, UnknownException {
        return new ApiCall<List<Product>>() {
            @Override
            public retrofit2.Response<List<Product>> call() throws IOException {
                // The timestamp is built inside call(), so it is taken when the request actually
                // runs. A new SimpleDateFormat each time means no formatter instance is shared
                // between calls. The US locale keeps the digits ASCII, and the default time zone
                // gives local time. Replacing the space yields the form yyyy-MM-ddTHH:mm:ss with
                // no zone offset.
                final String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()).replace(" ", "T");
                // fulfillTime is passed ahead of fulfillDate here, the reverse of this method's
                // own parameters.
                return retrofitClient.getApiService().getLoosePackItems(productId, dateString, storeId, fulfillTime, fulfillDate).execute();
            }
        }.executeUnchecked(retrofitClient);
    }

    @Override
    public CheckoutBasket createOrder(final String memberId, final String storeId, final String token) throws ApiException, UnknownException {
        return new ApiCall<CheckoutBasket>() {
            @Override
            public retrofit2.Response<CheckoutBasket> call() throws IOException {
                final String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()).replace(" ", "T");
                // Uses the same local timestamp form as fetchOptions, placed between storeId and
                // the token.
                return retrofitClient.getApiService().getSelfCheckoutCart(memberId, storeId, dateString, token).execute();
            }
        }.executeUnchecked(retrofitClient);
    }

    @Override
    public TokenResponse fetchDetail(final String memberId, final Receipt request) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public retrofit2.Response<TokenResponse> call() throws IOException {
                return retrofitClient.getApiService().checkout(memberId, request).execute();
            }
        }.executeUnchecked(retrofitClient);
    }
}
