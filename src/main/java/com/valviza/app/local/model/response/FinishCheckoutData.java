/*
 * Carries the store, data string, amount and item count of a finished checkout as a Jackson-bound
 * bean that ignores unknown JSON keys.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FinishCheckoutData {

    @JsonProperty("store")
    private String store;

    @JsonProperty("data")
    private String data;

    @JsonProperty("amount")
    private Double amount;

    /**
     * items is a primitive int, so a missing "items" key leaves 0, while a missing "amount" leaves
     * amount null because it is a boxed Double.
     */
    @JsonProperty("items")
    private int items;

    public Double getAmount() {
        return amount;
    }

    public String getData() {
        return data;
    }

    public int getItems() {
        return items;
    }

    public String getStore() {
        return store;
    }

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
