/*
 * Bundles an order id with a phone, email and language for Jackson to read or write; only the
 * order id has a getter, and Jackson reaches the other fields through their annotations.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderContact {

    @JsonProperty("orderId")
    private String orderId;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("email")
    private String email;
    @JsonProperty("lang")
    private String lang;

    /**
     * Jackson needs this no-arg constructor to build the object from JSON.
     */
    public OrderContact() {
    }

    public String getOrderId() {
        return orderId;
    }

    public OrderContact(String orderId, String phone, String email, String lang) {
        this.orderId = orderId;
        this.phone = phone;
        this.email = email;
        this.lang = lang;
    }
}
