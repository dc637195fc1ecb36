/*
 * Reads a coupon payment result from JSON: a success flag, a message, an order id and a QR code
 * string, ignoring unknown keys. success is a primitive, so a reply without that key leaves it
 * false; the field QRCode maps to the JSON key qrCode.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponPaymentForOrderIdResponse {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("message")
    private String message;

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("qrCode")
    private String QRCode;

    public String getMessage() {
        return message;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getQRCode() {
        return QRCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQRCode(String QRCode) {
        this.QRCode = QRCode;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
