/*
 * Extends ApiResponse with four string fields, sender, binding and receiver points and a
 * promotion, which Jackson fills from the JSON keys of the same names.
 */
package com.valviza.app.local.model.response;

import com.valviza.app.local.model.ApiResponse;
import com.fasterxml.jackson.annotation.JsonProperty;

public class GetShareCodeResponse extends ApiResponse {

    /**
     * Point values are kept as the strings received. Nothing in this class turns them into
     * numbers, so callers must parse them before doing any arithmetic.
     */
    @JsonProperty(value = "senderPoint")
    private String senderPoint;

    @JsonProperty(value = "bindingPoint")
    private String bindingPoint;

    @JsonProperty(value = "receiverPoint")
    private String receiverPoint;

    @JsonProperty(value = "promotion")
    private String promotion;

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

    public void setBindingPoint(String bindingPoint) {
        this.bindingPoint = bindingPoint;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setReceiverPoint(String receiverPoint) {
        this.receiverPoint = receiverPoint;
    }

    public void setSenderPoint(String senderPoint) {
        this.senderPoint = senderPoint;
    }
}
