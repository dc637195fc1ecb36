/*
 * Implements RemoteApi by sending each request through the ApiClient's Retrofit service and
 * unwrapping it with ApiCall. Every method builds an anonymous ApiCall whose call() executes one
 * Retrofit Call, then runs it with the shared context and client. A non-2xx reply or an
 * IOException therefore reaches the caller as an ApiException. Both fields are filled by a
 * subclass such as ApiServiceSingleton before any method runs.
 */
package com.valviza.app.local.api;

import android.content.Context;

import com.valviza.app.base.core.ApiClient;
import com.valviza.app.local.api2.RemoteApi;
import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.ItemList;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.PaymentResult;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.CardPaymentRequest;
import com.valviza.app.local.model.request.RequestVerifyData;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.io.IOException;

import retrofit2.Response;

public class ApiServiceImpl implements RemoteApi
{
    /**
     * Package-private so a subclass's init() can assign it; every request hands it to
     * ApiCall.execute.
     */
    Context context;
    /**
     * Source of both the Retrofit service and the error-body converter; if it is still null when a
     * method runs, call() throws a NullPointerException, which is not caught as an IOException.
     */
    ApiClient client;


    @Override
    public TokenResponse fetchProfile(final String id, final CardPaymentRequest r) throws ApiException, UnknownException
    {
        // Parameters are final so the anonymous ApiCall can capture them; Call.execute is
        // synchronous, so this blocks the calling thread until the reply arrives.
        return new ApiCall<TokenResponse>()
        {
            @Override
            public Response<TokenResponse> call() throws IOException
            {
                // Sends id and r to the changePayPassword endpoint; the reply is read as a
                // TokenResponse.
                return client.getApiService().changePayPassword(id, r).execute();
            }
        }.execute(context, client);
    }


    @Override
    public ApiResponse submitProfile(final String id, final CardPaymentRequest r) throws ApiException, UnknownException
    {
        return new ApiCall<ApiResponse>()
        {
            @Override
            public Response<ApiResponse> call() throws IOException
            {
                // Forwards to addPaymentCard with the same id and card request types that
                // fetchProfile takes.
                return client.getApiService().addPaymentCard(id, r).execute();
            }
        }.execute(context, client);
    }


    @Override
    public ApiResponse submitOrder(final String auth, final CheckoutBasket checkoutBasket) throws ApiException, UnknownException
    {
        return new ApiCall<ApiResponse>()
        {
            @Override
            public Response<ApiResponse> call() throws IOException
            {
                // auth is sent as saveOrder's first argument; RemoteApi names this parameter
                // cashbackId, so the value is matched by position only.
                return client.getApiService().saveOrder(auth, checkoutBasket).execute();
            }
        }.execute(context, client);
    }


    @Override
    public PaymentResult fetchShipping(final String id,
                                       final String orderCode,
                                       final String gateway,
                                       final String cardNumber,
                                       final String description) throws ApiException, UnknownException
    {
        return new ApiCall<PaymentResult>()
        {
            @Override
            public Response<PaymentResult> call() throws IOException
            {
                // All five strings are forwarded to startOrderPayment in the order they are
                // declared.
                return client.getApiService().startOrderPayment(id, orderCode, gateway, cardNumber, description).execute();
            }
        }.execute(context, client);
    }


    @Override
    public ItemList fetchOrders(final String id,
                                  final String offset,
                                  final String limit,
                                  final String value,
                                  final String cardNumber,
                                  final String product) throws ApiException, UnknownException
    {
        return new ApiCall<ItemList>()
        {
            @Override
            public Response<ItemList> call() throws IOException
            {
                // Arguments go by position: RemoteApi names the second to fourth type, pointId and
                // pointValue, while here they are offset, limit and value, and getOrderList
                // receives them in this order.
                return client.getApiService().getOrderList(id, offset,
                        limit, value, cardNumber, product).execute();
            }
        }.execute(context, client);
    }


    @Override
    public OrderDetail updateSetting(final String value, final String code, final boolean enable) throws ApiException, UnknownException
    {
        return new ApiCall<OrderDetail>()
        {
            @Override
            public Response<OrderDetail> call() throws IOException
            {
                // enable passes through unchanged as checkOrderPayment's third argument.
                return client.getApiService().checkOrderPayment(value, code, enable).execute();
            }
        }.execute(context, client);
    }


    @Override
    public TokenResponse fetchSession(final String cardNumber, final String orderCode) throws ApiException, UnknownException
    {
        return new ApiCall<TokenResponse>()
        {
            @Override
            public Response<TokenResponse> call() throws IOException
            {
                // Each call builds a new RequestVerifyData with an empty string, so callers cannot set
                // its content through this method.
                return client.getApiService().requestOrderSms(cardNumber, orderCode, new RequestVerifyData("")).execute();
            }
        }.execute(context, client);
    }


    @Override
    public CardPayment fetchFlag(final String id, final boolean productId) throws ApiException, UnknownException
    {
        return new ApiCall<CardPayment>()
        {
            @Override
            public Response<CardPayment> call() throws IOException
            {
                // productId is a boolean here and is passed straight to getPayCardStatus.
                return client.getApiService().getPayCardStatus(id, productId).execute();
            }
        }.execute(context, client);
    }


    @Override
    public ApiResponse updateFlag(final String id, final String value, final boolean usage) throws ApiException, UnknownException
    {
        return new ApiCall<ApiResponse>()
        {
            @Override
            public Response<ApiResponse> call() throws IOException
            {
                // usage becomes payByToken's third argument; RemoteApi names the same slot
                // useCashback.
                return client.getApiService().payByToken(id, value, usage).execute();
            }
        }.execute(context, client);
    }


    @Override
    public ApiResponse removeItem(final String id) throws ApiException, UnknownException
    {
        return new ApiCall<ApiResponse>()
        {
            @Override
            public Response<ApiResponse> call() throws IOException
            {
                // The single id goes to deletePayCard.
                return client.getApiService().deletePayCard(id).execute();
            }
        }.execute(context, client);
    }


    @Override
    public OrderDetail fetchList(final String id, final String n) throws ApiException, UnknownException
    {
        return new ApiCall<OrderDetail>()
        {
            @Override
            public Response<OrderDetail> call() throws IOException
            {
                // Forwards id and n to getOrderDetail; updateSetting also returns OrderDetail but
                // from checkOrderPayment, so the two results share only a type.
                return client.getApiService().getOrderDetail(id, n).execute();
            }
        }.execute(context, client);
    }
}
