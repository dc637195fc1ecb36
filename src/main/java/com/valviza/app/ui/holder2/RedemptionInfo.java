/*
 * Immutable carrier posted on the bus after a redemption choice. The four values are set once in
 * the constructor and are only read afterwards.
 */
package com.valviza.app.ui.holder2;

/**
 * Bus event with the choices made on the redemption pick page: the pay method line as shown, the
 * pickup store, the id of the chosen pay option and the quantity.
 */
public class RedemptionInfo {

    private String payMethod;
    private String pickupLocation;
    /**
     * Held as text like the other fields. Nothing here parses or checks any value, so readers must
     * convert it themselves and handle null.
     */
    private String cashAmount;
    private String quantity;

    public RedemptionInfo(String payMethod, String pickupLocation, String cashAmount, String quantity) {
        this.payMethod = payMethod;
        this.pickupLocation = pickupLocation;
        this.cashAmount = cashAmount;
        this.quantity = quantity;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public String getPickupLocation() {
        return pickupLocation;
    }

    public String getCashAmount() {
        return cashAmount;
    }

    public String getQuantity() {
        return quantity;
    }
}
