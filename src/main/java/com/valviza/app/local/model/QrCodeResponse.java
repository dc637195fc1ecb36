/*
 * Holds the JSON reply to a QR code request: a success flag, an order id and a message, each with
 * a getter. The qrCode text is stored in QRCode, which has no getter.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QrCodeResponse {
    @JsonProperty("success") @Getter private boolean success;
    @JsonProperty("qrCode") private String QRCode;
    @JsonProperty("orderId") @Getter private String orderId;
    @JsonProperty("message") @Getter private String message;

    public QrCodeResponse() {
    }
}
