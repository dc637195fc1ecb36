/*
 * The id is fixed when the object is built and written as orderId.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body that names one order by its id.
 */
public class OrderRequest {

    @JsonProperty("orderId")
    private String orderId;

    public OrderRequest(String orderId) {
        this.orderId = orderId;
    }
}
