/*
 * Declares two cart requests that each take a single request object and throw ApiException or
 * UnknownException on failure.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.ApiResult;
import com.valviza.app.local.model.OrderContact;
import com.valviza.app.local.model.QrOrderResult;
import com.valviza.app.local.model.RegisterRequest;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

public interface CartApi
{
    QrOrderResult fetchCartTotal(RegisterRequest request) throws ApiException, UnknownException;
    ApiResult addToCart(OrderContact request) throws ApiException, UnknownException;
}
