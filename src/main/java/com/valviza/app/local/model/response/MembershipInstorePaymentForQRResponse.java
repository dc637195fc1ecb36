/*
 * Holds a QR code string, an order id, a message and a success flag read from JSON, with unknown
 * keys ignored.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MembershipInstorePaymentForQRResponse {

    /**
     * The field is named QRCode but binds to the JSON key "qrCode" through the annotation. Code
     * outside the class reaches it through getQRCode and setQRCode.
     */
    @JsonProperty("qrCode")
    private String QRCode;

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("message")
    private String message;

    /**
     * success is a primitive boolean, so a missing "success" key reads as false.
     */
    @JsonProperty("success")
    private boolean success;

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
