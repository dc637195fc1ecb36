/*
 * Extends ApiResponse with four point-transfer figures that Jackson reads from the bindingPoint,
 * promotion, receiverPoint and senderPoint keys. Every value is a String, so any arithmetic
 * requires the caller to parse it first.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PointTransfer extends ApiResponse {

    @JsonProperty("bindingPoint")
    private String bindingPoint;
    @JsonProperty("promotion")
    private String promotion;
    @JsonProperty("receiverPoint")
    private String receiverPoint;
    @JsonProperty("senderPoint")
    private String senderPoint;

    public String getBindingPoint() {
        return bindingPoint;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getReceiverPoint() {
        return receiverPoint;
    }

    public String getSenderPoint() {
        return senderPoint;
    }
}
