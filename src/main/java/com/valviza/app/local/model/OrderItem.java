/*
 * Holds one line of an order as mapped from JSON: codes, bilingual names, retail and sale prices
 * as strings, a quantity, and two mode strings. It is copied through a Parcel in a fixed order.
 * OrderDetail carries a list of these and rebuilds it through CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderItem implements Parcelable {

    /**
     * A primitive int, so an absent "xh" key reads as 0.
     */
    @JsonProperty("xh")
    private int xh;

    @JsonProperty("itemCode")
    private String itemCode;

    @JsonProperty("barcode")
    private String barcode;

    @JsonProperty("nameZh")
    private String nameZh;

    @JsonProperty("nameEn")
    private String nameEn;

    /**
     * Prices stay as strings, and only salePrice has a getter. retailPrice, itemCode, barcode,
     * goodType and priceMode travel only through JSON and the Parcel.
     */
    @JsonProperty("retailPrice")
    private String retailPrice;

    @JsonProperty("salePrice")
    private String salePrice;

    @JsonProperty("qty")
    private Integer qty;

    @JsonProperty("goodType")
    private String goodType;

    @JsonProperty("priceMode")
    private String priceMode;

    public OrderItem() {
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    /**
     * May return null when the JSON had no qty, so unboxing it into an int without a check would
     * throw.
     */
    public Integer getQty() {
        return qty;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public int getXh() {
        return xh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor reads in this same order. writeValue for qty adds a type tag, so qty
        // takes more space than a plain int, and it cannot be switched to readInt on one side
        // only.
        dest.writeInt(this.xh);
        dest.writeString(this.itemCode);
        dest.writeString(this.barcode);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameEn);
        dest.writeString(this.retailPrice);
        dest.writeString(this.salePrice);
        // Writes qty as a boxed value, so null is kept.
        dest.writeValue(this.qty);
        dest.writeString(this.goodType);
        dest.writeString(this.priceMode);
    }

    protected OrderItem(Parcel in) {
        this.xh = in.readInt();
        this.itemCode = in.readString();
        this.barcode = in.readString();
        this.nameZh = in.readString();
        this.nameEn = in.readString();
        this.retailPrice = in.readString();
        this.salePrice = in.readString();
        // After unparcelling, qty is null if it was null when written.
        this.qty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.goodType = in.readString();
        this.priceMode = in.readString();
    }

    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel source) {
            return new OrderItem(source);
        }

        @Override
        public OrderItem[] newArray(int size) {
            return new OrderItem[size];
        }
    };
}
