/*
 * Declares four requests: three return TokenResponse and one returns a list of InboxMessage, and
 * all throw ApiException or UnknownException on failure.
 */
package com.valviza.app.local.api2;

import com.valviza.app.local.model.InboxMessage;
import com.valviza.app.local.model.TokenResponse;
import com.valviza.app.local.request.ContactUsData;
import com.valviza.app.local.error.ApiException;
import com.valviza.app.local.error.UnknownException;

import java.util.List;

public interface PromotionApi
{
    List<InboxMessage> fetchPromotions(String orderId, String url) throws ApiException, UnknownException;
    /**
     * fetchCouponRange and fetchBanner both take a String and an int and return TokenResponse, so
     * calling the wrong one still compiles.
     */
    TokenResponse fetchCouponRange(String userId, int shipmentType) throws ApiException, UnknownException;
    TokenResponse applyCoupon(ContactUsData data) throws ApiException, UnknownException;
    TokenResponse fetchBanner(String cardNumber, int brandId) throws ApiException, UnknownException;
}
