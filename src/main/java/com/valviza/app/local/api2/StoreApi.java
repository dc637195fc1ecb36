/*
 * Declares store-side cart, stock, delivery and order requests that return models or lists or
 * throw ApiException or UnknownException.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.MemberLookup;
import com.valviza.app.local.model.Product;
import com.valviza.app.local.model.Receipt;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.AddToCartRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;

public interface StoreApi
{
    CheckoutBasket createCart(String account, AddToCartRequest request) throws ApiException, UnknownException;
    Product fetchDelivery(String account, String key, String token, String option) throws ApiException, UnknownException;
    /**
     * CheckoutBasket is the result of createCart and createOrder and the input here;
     * ApiServiceImpl.submitOrder also takes one, so the same model can pass between these calls.
     */
    MemberLookup reserveStock(String account, CheckoutBasket basket) throws ApiException, UnknownException;
    /**
     * Four String parameters with no typed wrapper, so argument order is checked only at call
     * sites.
     */
    List<Product> fetchOptions(String orderId, String gateway, String card, String key) throws ApiException, UnknownException;
    CheckoutBasket createOrder(String order, String card, String item) throws ApiException, UnknownException;
    TokenResponse fetchDetail(String account, Receipt reference) throws ApiException, UnknownException;
}
