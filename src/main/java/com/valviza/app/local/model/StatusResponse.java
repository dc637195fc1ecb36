/*
 * Holds a JSON reply with a success flag, a code, a message and a CouponStatus under data; only
 * success and data have getters.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusResponse {
    @JsonProperty("success") @Getter private boolean success;
    @JsonProperty("data") @Getter private CouponStatus data;
    @JsonProperty("code") private String code;
    @JsonProperty("message") private String message;

    public StatusResponse() {
    }
}
