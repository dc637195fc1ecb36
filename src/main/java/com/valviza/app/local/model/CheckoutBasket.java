/*
 * Models a checkout cart as mapped to JSON: store, time and member strings, totals, the basket
 * line items, memo discounts, and three strings for the calculation result and coupons. It is also
 * Parcelable. writeToParcel and the Parcel constructor follow the same order, and the nested
 * BasketItem and Deal lists go through their own CREATOR objects. The setters store references as
 * given, so a caller can replace the basket list or set any list to null.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckoutBasket implements Parcelable {

    @JsonProperty("store")
    private String store;

    @JsonProperty("time")
    private String time;

    @JsonProperty("member")
    private String member;

    @JsonProperty("total_amt")
    private Double totalAmount = 0.00;

    /**
     * totalQuantity is a primitive int, so a missing "total_qty" gives 0 rather than null, unlike
     * the Double totals.
     */
    @JsonProperty("total_qty")
    private int totalQuantity;

    @JsonProperty("total_discount")
    private Double totalDiscount = 0.00;

    /**
     * The JSON key is spelled "basketes"; renaming it here changes which key Jackson reads and
     * writes.
     */
    @JsonProperty("basketes")
    private List<BasketItem> basket = new ArrayList<>();

    @JsonProperty("memoDiscounts")
    private List<Deal> memoDiscount = new ArrayList<>();

    /**
     * These three strings start empty, so they stay "" when the key is absent. An explicit JSON
     * null replaces them with null.
     */
    @JsonProperty("calcResult")
    private String calcResult = "";

    @JsonProperty("coupons")
    private String coupons = "";

    @JsonProperty("couponNo")
    private String couponNo = "";

    public CheckoutBasket() {
    }

    public List<BasketItem> getBasket() {
        return basket;
    }

    public String getCalcResult() {
        return calcResult;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getMember() {
        return member;
    }

    public List<Deal> getMemoDiscount() {
        return memoDiscount;
    }

    public String getStore() {
        return store;
    }

    public String getTime() {
        return time;
    }

    public Double getTotalAmount() {
        return totalAmount;
    }

    public Double getTotalDiscount() {
        return totalDiscount;
    }

    public int getTotalQuantity() {
        return totalQuantity;
    }

    public void setBasket(List<BasketItem> basket) {
        this.basket = basket;
    }

    public void setCalcResult(String calcResult) {
        this.calcResult = calcResult;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMemoDiscount(List<Deal> memoDiscount) {
        this.memoDiscount = memoDiscount;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDiscount(Double totalDiscount) {
        this.totalDiscount = totalDiscount;
    }

    public void setTotalQuantity(int totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.store);
        dest.writeString(this.time);
        dest.writeString(this.member);
        // A null total or discount is written as 0, so after unparcelling it is 0.0 rather than null.
        dest.writeDouble(this.totalAmount != null ? this.totalAmount : 0);
        dest.writeInt(this.totalQuantity);
        dest.writeDouble(this.totalDiscount != null ? this.totalDiscount : 0);
        // Each list is written as a count plus its items. A null list is written as a marker that
        // the constructor reads back as null, not as an empty list.
        dest.writeTypedList(this.basket);
        dest.writeTypedList(this.memoDiscount);
        dest.writeString(this.calcResult);
        dest.writeString(this.coupons);
        dest.writeString(this.couponNo);
    }

    protected CheckoutBasket(Parcel in) {
        this.store = in.readString();
        this.time = in.readString();
        this.member = in.readString();
        this.totalAmount = in.readDouble();
        this.totalQuantity = in.readInt();
        this.totalDiscount = in.readDouble();
        this.basket = in.createTypedArrayList(BasketItem.CREATOR);
        this.memoDiscount = in.createTypedArrayList(Deal.CREATOR);
        this.calcResult = in.readString();
        this.coupons = in.readString();
        this.couponNo = in.readString();
    }

    public static final Creator<CheckoutBasket> CREATOR = new Creator<CheckoutBasket>() {
        @Override
        public CheckoutBasket createFromParcel(Parcel source) {
            return new CheckoutBasket(source);
        }

        @Override
        public CheckoutBasket[] newArray(int size) {
            return new CheckoutBasket[size];
        }
    };

    /**
     * Returns the same list object as getBasket, so changes made through either are seen by both.
     */
    public List<BasketItem> getItems() {
        return basket;
    }

    /**
     * The store field holds the store's apicode.
     */
    public String getStoreApicode() {
        return store;
    }
}
