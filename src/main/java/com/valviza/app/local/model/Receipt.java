/*
 * Holds a receipt's amount, data string, item count and store for Jackson. Values go in through
 * the setters and out through the annotated private fields, and unknown keys are ignored when
 * reading.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Receipt {

    @JsonProperty("amount")
    private Double amount;
    @JsonProperty("data")
    private String data;
    @JsonProperty("items")
    private int items;
    @JsonProperty("store")
    private String store;

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public void setStore(String store) {
        this.store = store;
    }
}
