/*
 * Sends message, contact and banner-related requests to the server. Each method wraps a single
 * blocking ApiService call in an ApiCall and runs it through execute(context, client), returning
 * whatever that yields. The context and client fields are shared by all methods and must be
 * assigned first, which PromotionApiProvider does.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.PromotionApi;
import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;
import java.util.List;

import retrofit2.Response;

public class PromotionApiImpl implements PromotionApi {
    /**
     * Package-private so the provider subclass can assign them; both are handed to ApiCall.execute
     * on every request.
     */
    Context context;
    ApiClient client;

    @Override
    public List<InboxMessage> fetchPromotions(final String uid, final String region) throws ApiException, UnknownException {
        return new ApiCall<List<InboxMessage>>() {
            @Override
            public Response<List<InboxMessage>> call() throws IOException {
                return client.getApiService().getMessages(uid, region).execute();
            }
        }.execute(context, client);
    }

    /**
     * Forwards coupon and cluster unchanged as the two deleteMessage arguments and returns the
     * body as a TokenResponse.
     */
    @Override
    public TokenResponse fetchCouponRange(final String coupon, final int cluster) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().deleteMessage(coupon, cluster).execute();
            }
        }.execute(context, client);
    }

    @Override
    public TokenResponse applyCoupon(final ContactUsData body) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().submitContact(body).execute();
            }
        }.execute(context, client);
    }

    /**
     * region and location go to markMessageRead in that order.
     */
    @Override
    public TokenResponse fetchBanner(final String region, final int location) throws ApiException, UnknownException {
        return new ApiCall<TokenResponse>() {
            @Override
            public Response<TokenResponse> call() throws IOException {
                return client.getApiService().markMessageRead(region, location).execute();
            }
        }.execute(context, client);
    }
}
