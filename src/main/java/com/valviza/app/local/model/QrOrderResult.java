/*
 * Holds the reply to a QR order request: a success flag, a message, an order id, and the QR code
 * text from the JSON key "qrCode". Jackson fills these fields without setters.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QrOrderResult {
    @JsonProperty("qrCode")
    private String QRCode;

    @JsonProperty("message")
    private String message;

    @JsonProperty("orderId")
    private String orderId;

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

}
