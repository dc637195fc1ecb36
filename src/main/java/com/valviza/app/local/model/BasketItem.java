package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no ignoreUnknown annotation, so an unknown JSON key makes deserialization fail unless the
 * mapper is set to ignore unknown keys.
 */
// Parcelable.getStability() is a public default method on the host's framework (hidden from apps on a device), so
// Jackson would write it as "stability" and then refuse it when the stored cart is read back.
@JsonIgnoreProperties({"stability"})
public class BasketItem implements Parcelable {

    @JsonProperty("item")
    private Product product;

    @JsonProperty("qty")
    private int quantity = 0;

    /**
     * price and amount default to 0.00 and are written as 0 when null, so they never come back
     * null from a Parcel.
     */
    @JsonProperty("price")
    private Double price = 0.00;

    @JsonProperty("amt")
    private Double amount = 0.00;

    @JsonProperty("discounts")
    private List<Deal> discountList = new ArrayList<>();

    public BasketItem() {
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * Only the quantity changes; price and amount keep their existing values.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested Product is written with its class name and read back with Product's class
        // loader.
        dest.writeParcelable(this.product, flags);
        dest.writeInt(this.quantity);
        dest.writeDouble(this.price != null ? this.price : 0);
        dest.writeDouble(this.amount != null ? this.amount : 0);
        dest.writeTypedList(this.discountList);
    }

    protected BasketItem(Parcel in) {
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.quantity = in.readInt();
        this.price = in.readDouble();
        this.amount = in.readDouble();
        this.discountList = in.createTypedArrayList(Deal.CREATOR);
    }

    public static final Creator<BasketItem> CREATOR = new Creator<BasketItem>() {
        @Override
        public BasketItem createFromParcel(Parcel source) {
            return new BasketItem(source);
        }

        @Override
        public BasketItem[] newArray(int size) {
            return new BasketItem[size];
        }
    };
}
