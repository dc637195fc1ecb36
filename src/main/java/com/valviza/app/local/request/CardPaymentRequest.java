/*
 * A setter-only holder for twelve string values that Jackson writes under the annotation names;
 * nothing here checks or formats them, so each caller sets just the values its call uses and then
 * hands the object on.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the calls that bind a credit card or change the payment password. Every value is sent
 * as a string; fields left unset go out as null.
 */
public class CardPaymentRequest {

    @JsonProperty("cardNumber")
    private String cardNumber;
    /**
     * Expiry values are kept as strings, so a month such as 07 keeps its leading zero.
     */
    @JsonProperty("expiryMonth")
    private String expiryMonth;
    @JsonProperty("expiryYear")
    private String expiryYear;
    @JsonProperty("cvv")
    private String cvv;
    @JsonProperty("password")
    private String password;
    @JsonProperty("verifyCode")
    private String verifyCode;
    @JsonProperty("payNo")
    private String payNo;
    @JsonProperty("session")
    private String session;
    @JsonProperty("token")
    private String token;
    @JsonProperty("userId")
    private String userId;
    @JsonProperty("cardType")
    private String cardType;
    @JsonProperty("phone")
    private String phone;

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public void setExpiryMonth(String expiryMonth) {
        this.expiryMonth = expiryMonth;
    }

    public void setExpiryYear(String expiryYear) {
        this.expiryYear = expiryYear;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
