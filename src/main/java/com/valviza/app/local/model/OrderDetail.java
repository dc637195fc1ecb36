/*
 * Models one past order as mapped from JSON: order and invoice numbers, shop names in two
 * languages, transaction date and time, money amounts, item and coupon lists, and member and
 * barcode fields. Amounts and dates stay as strings exactly as received, so any arithmetic or date
 * formatting happens in callers. writeToParcel and the Parcel constructor list the fields in one
 * shared order. The item and coupon lists are rebuilt through OrderItem.CREATOR and
 * Coupon.CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderDetail implements Parcelable {

    @JsonProperty("orderNo")
    private String orderNo;

    @JsonProperty("invoiceNo")
    private String invoiceNo;

    /**
     * status, shopCode, orderType, salesAmt, qty, memberCode and memberType have no getters. They
     * are reached only through JSON and the Parcel methods.
     */
    @JsonProperty("status")
    private String status;

    @JsonProperty("shopCode")
    private String shopCode;

    @JsonProperty("shopNameEn")
    private String shopNameEn;

    @JsonProperty("shopNameZh")
    private String shopNameZh;

    @JsonProperty("orderType")
    private String orderType;

    @JsonProperty("txDate")
    private String txDate;

    @JsonProperty("txTime")
    private String txTime;

    /**
     * Money values are strings, so a missing key leaves null, and a caller must handle that before
     * parsing a number.
     */
    @JsonProperty("salesAmt")
    private String salesAmt;

    @JsonProperty("discountAmt")
    private String discountAmt;

    @JsonProperty("roundAmt")
    private String roundAmt;

    @JsonProperty("qty")
    private Integer qty;

    /**
     * Lists start empty, so an absent key gives an empty list. An explicit JSON null, or a null
     * list written to the Parcel, leaves null.
     */
    @JsonProperty("itemList")
    private List<OrderItem> itemList = new ArrayList<>();

    @JsonProperty("couponList")
    private List<Coupon> couponList = new ArrayList<>();

    @JsonProperty("memberCode")
    private String memberCode;

    @JsonProperty("memberType")
    private String memberType;

    @JsonProperty("barcode")
    private String barcode;

    @JsonProperty("netAmt")
    private String netAmt;

    public OrderDetail() {
    }

    public String getBarcode() {
        return barcode;
    }

    public List<Coupon> getCouponList() {
        return couponList;
    }

    /**
     * Returns the raw string from "discountAmt"; no sign or format is enforced.
     */
    public String getDiscountAmt() {
        return discountAmt;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public List<OrderItem> getItemList() {
        return itemList;
    }

    public String getNetAmt() {
        return netAmt;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRoundAmt() {
        return roundAmt;
    }

    public String getShopNameEn() {
        return shopNameEn;
    }

    public String getShopNameZh() {
        return shopNameZh;
    }

    /**
     * txDate and txTime are separate strings, and nothing here joins or parses them.
     */
    public String getTxDate() {
        return txDate;
    }

    public String getTxTime() {
        return txTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderNo);
        dest.writeString(this.invoiceNo);
        dest.writeString(this.status);
        dest.writeString(this.shopCode);
        dest.writeString(this.shopNameEn);
        dest.writeString(this.shopNameZh);
        dest.writeString(this.orderType);
        dest.writeString(this.txDate);
        dest.writeString(this.txTime);
        dest.writeString(this.salesAmt);
        dest.writeString(this.discountAmt);
        dest.writeString(this.roundAmt);
        // Writes qty as a boxed value so that a missing qty stays null.
        dest.writeValue(this.qty);
        dest.writeTypedList(this.itemList);
        dest.writeTypedList(this.couponList);
        dest.writeString(this.memberCode);
        dest.writeString(this.memberType);
        dest.writeString(this.barcode);
        dest.writeString(this.netAmt);
    }

    protected OrderDetail(Parcel in) {
        this.orderNo = in.readString();
        this.invoiceNo = in.readString();
        this.status = in.readString();
        this.shopCode = in.readString();
        this.shopNameEn = in.readString();
        this.shopNameZh = in.readString();
        this.orderType = in.readString();
        this.txDate = in.readString();
        this.txTime = in.readString();
        this.salesAmt = in.readString();
        this.discountAmt = in.readString();
        this.roundAmt = in.readString();
        // After unparcelling, qty is null if it was never set in the JSON.
        this.qty = (Integer) in.readValue(Integer.class.getClassLoader());
        this.itemList = in.createTypedArrayList(OrderItem.CREATOR);
        this.couponList = in.createTypedArrayList(Coupon.CREATOR);
        this.memberCode = in.readString();
        this.memberType = in.readString();
        this.barcode = in.readString();
        this.netAmt = in.readString();
    }

    public static final Creator<OrderDetail> CREATOR = new Creator<OrderDetail>() {
        @Override
        public OrderDetail createFromParcel(Parcel source) {
            return new OrderDetail(source);
        }

        @Override
        public OrderDetail[] newArray(int size) {
            return new OrderDetail[size];
        }
    };

    /**
     * Returns netAmt, not salesAmt, so the amount given by this getter is the net figure from the
     * JSON.
     */
    public String getAmount() {
        return netAmt;
    }

    /**
     * Returns the order number, the same value as getOrderNo.
     */
    public String getReference() {
        return orderNo;
    }
}
