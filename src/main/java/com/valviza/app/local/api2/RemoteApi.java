/*
 * Declares the card, order and payment requests that ApiServiceImpl implements, where each method
 * forwards its arguments in order to one Retrofit endpoint. Parameter names here differ from the
 * implementation's in several methods, so only position decides which value reaches which slot.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.ApiResponse;
import com.valviza.app.local.model.CardPayment;
import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.ItemList;
import com.valviza.app.local.model.OrderDetail;
import com.valviza.app.local.model.PaymentResult;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.CardPaymentRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public interface RemoteApi
{
    TokenResponse fetchProfile(String id, CardPaymentRequest r) throws ApiException, UnknownException;
    ApiResponse submitProfile(String id, CardPaymentRequest r) throws ApiException, UnknownException;
    /**
     * ApiServiceImpl sends cashbackId as saveOrder's first argument, under its own parameter name
     * auth.
     */
    ApiResponse submitOrder(String cashbackId, CheckoutBasket checkoutBasket) throws ApiException, UnknownException;
    PaymentResult fetchShipping(String id, String orderCode, String gateway, String cardNumber, String description) throws ApiException, UnknownException;
    /**
     * ApiServiceImpl names these six id, offset, limit, value, cardNumber and product, and
     * forwards them to getOrderList in this order.
     */
    ItemList fetchOrders(String orderId, String type, String pointId, String pointValue, String cardNumber, String product) throws ApiException, UnknownException;
    OrderDetail updateSetting(String value, String code, boolean enable) throws ApiException, UnknownException;
    /**
     * The implementation adds a fresh RequestVerifyData itself, so there is no parameter for it.
     */
    TokenResponse fetchSession(String cardNumber, String orderCode) throws ApiException, UnknownException;
    CardPayment fetchFlag(String id, boolean productId) throws ApiException, UnknownException;
    /**
     * useCashback becomes payByToken's third argument in ApiServiceImpl.
     */
    ApiResponse updateFlag(String cardNumber, String code, boolean useCashback) throws ApiException, UnknownException;
    ApiResponse removeItem(String id) throws ApiException, UnknownException;
    OrderDetail fetchList(String id, String n) throws ApiException, UnknownException;
}
