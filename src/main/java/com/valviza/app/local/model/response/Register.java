/*
 * Plain data holder for a registration response. Jackson fills it from the JSON keys named in the
 * field annotations and skips unknown keys. It is not Parcelable, so it is reached only through
 * its getters and setters, and nothing in it checks or combines values.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Register {

    /**
     * Each String field stays null when its key is absent from the JSON, so callers must allow for
     * a null member, order, payment URL, status, token or verification value.
     */
    @JsonProperty("memberId")
    @SuppressWarnings("unused")
    private String memberId;

    @JsonProperty("orderId")
    @SuppressWarnings("unused")
    private String orderId;

    @JsonProperty("paymentUrl")
    @SuppressWarnings("unused")
    private String paymentUrl;

    @JsonProperty("status")
    @SuppressWarnings("unused")
    private String status;

    @JsonProperty("token")
    @SuppressWarnings("unused")
    private String token;

    @JsonProperty("verifyType")
    @SuppressWarnings("unused")
    private String verifyType;

    @JsonProperty("verifyValue")
    @SuppressWarnings("unused")
    private String verifyValue;

    /**
     * This is a primitive, so a missing isVerify key reads as false, not as unknown. The JSON key
     * is fixed by this annotation, while the accessor pair is named isVerify and setVerify.
     */
    @JsonProperty("isVerify")
    @SuppressWarnings("unused")
    private boolean isVerify;

    public String getMemberId() {
        return memberId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getVerifyValue() {
        return verifyValue;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentUrl(String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyValue(String verifyValue) {
        this.verifyValue = verifyValue;
    }
}
