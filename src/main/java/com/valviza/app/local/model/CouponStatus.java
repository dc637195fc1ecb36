/*
 * Holds a coupon's status as returned in StatusResponse.data; couponNo is filled from JSON but has
 * no getter.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponStatus {
    @JsonProperty("status") @Getter private String status;
    @JsonProperty("couponNo") private String couponNo;

    public CouponStatus() {
    }
}
