/*
 * Holds a cart as returned in JSON, with store, time, member, totals, a list of CartProduct lines
 * and a list of memo Discounts, and passes it between Android components as a Parcelable. Nested
 * lines and discounts are parceled through their own CREATOR objects, so each of those classes
 * must keep its own read and write order consistent. Unknown JSON keys are ignored.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Cart implements Parcelable {
    @JsonProperty("store")
    private String store;
    @JsonProperty("time")
    private String time;
    @JsonProperty("member")
    private String member;
    /**
     * Boxed Double, so JSON null or a setter call with null can leave it null; writeToParcel then
     * sends 0, and unparceling always yields a non-null value.
     */
    @JsonProperty("total_amt")
    private Double totalAmount = 0.0;
    @JsonProperty("total_qty")
    private int totalQuantity;
    @JsonProperty("total_discount")
    private Double totalDiscount = 0.0;
    /**
     * Bound to the JSON key basketes exactly as spelled; each element is a CartProduct carrying
     * its own item, quantity and discounts.
     */
    @JsonProperty("basketes")
    private List<CartProduct> basket = new ArrayList<>();
    @JsonProperty("memoDiscounts")
    private List<Discount> memoDiscount = new ArrayList<>();
    /**
     * calcResult and coupons default to empty strings, so an object built without those keys
     * returns "" rather than null from their getters.
     */
    @JsonProperty("calcResult")
    private String calcResult = "";
    @JsonProperty("coupons")
    private String coupons = "";

    public Cart() {
    }

    /**
     * Reads in the order writeToParcel writes; the two doubles come back boxed and never null.
     */
    protected Cart(Parcel in) {
        store = in.readString();
        time = in.readString();
        member = in.readString();
        totalAmount = in.readDouble();
        totalQuantity = in.readInt();
        totalDiscount = in.readDouble();
        basket = in.createTypedArrayList(CartProduct.CREATOR);
        memoDiscount = in.createTypedArrayList(Discount.CREATOR);
        calcResult = in.readString();
        coupons = in.readString();
    }

    public static final Creator<Cart> CREATOR = new Creator<Cart>() {
        @Override
        public Cart createFromParcel(Parcel in) {
            return new Cart(in);
        }

        @Override
        public Cart[] newArray(int size) {
            return new Cart[size];
        }
    };

    public List<CartProduct> getBasket() {
        return basket;
    }

    public String getCalcResult() {
        return calcResult;
    }

    public String getCoupons() {
        return coupons;
    }

    public String getMember() {
        return member;
    }

    public List<Discount> getMemoDiscount() {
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

    public void setBasket(List<CartProduct> basket) {
        this.basket = basket;
    }

    public void setCalcResult(String calcResult) {
        this.calcResult = calcResult;
    }

    public void setCoupons(String coupons) {
        this.coupons = coupons;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setMemoDiscount(List<Discount> memoDiscount) {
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


    /**
     * Null totals are written as 0 because writeDouble takes a primitive and unboxing null would
     * throw NullPointerException; the two lists are written by CartProduct and Discount
     * themselves.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(store);
        dest.writeString(time);
        dest.writeString(member);
        dest.writeDouble(totalAmount == null ? 0 : totalAmount);
        dest.writeInt(totalQuantity);
        dest.writeDouble(totalDiscount == null ? 0 : totalDiscount);
        dest.writeTypedList(basket);
        dest.writeTypedList(memoDiscount);
        dest.writeString(calcResult);
        dest.writeString(coupons);
    }
}
