/*
 * Filled through setters only and written by Jackson under the annotation names; nothing here
 * reads the values back.
 */
package com.valviza.app.local.request;

import com.valviza.app.local.model.CheckoutBasket;
import com.valviza.app.local.model.Product;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the cart call: the current cart, the item to add (null when only the cart's own
 * quantities are sent back) and how many of it.
 */
public class AddToCartRequest {

    @JsonProperty("cart")
    private CheckoutBasket cart;
    @JsonProperty("item")
    private Product item;
    /**
     * An unset quantity goes out as 0.
     */
    @JsonProperty("quantity")
    private int quantity;

    public void setCart(CheckoutBasket cart) {
        this.cart = cart;
    }

    public void setItem(Product item) {
        this.item = item;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
