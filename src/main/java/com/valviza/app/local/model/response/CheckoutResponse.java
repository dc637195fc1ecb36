/*
 * Holds a checkout reply from JSON with a data string and a member id; the no-arg constructor
 * serves Jackson, while the two-argument one builds an instance directly.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutResponse {
    @JsonProperty("data")
    private String data;
    @JsonProperty("memberId")
    private String memberId;

    public CheckoutResponse() {
    }

    public CheckoutResponse(String data, String memberId) {
        this.data = data;
        this.memberId = memberId;
    }

    public String getData() {
        return data;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
