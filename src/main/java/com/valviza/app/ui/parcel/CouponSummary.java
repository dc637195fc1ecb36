/*
 * Mutable holder for a coupon's name, count, discount and code. A new instance has null strings
 * and zero ints until the setters run, and no accessor checks or converts its value.
 */
package com.valviza.app.ui.parcel;

public class CouponSummary {

    private String couponName;
    private int count;
    private int discount;
    private String code;

    public String getCouponName() {
        return couponName;
    }

    public int getCount() {
        return count;
    }

    public int getDiscount() {
        return discount;
    }

    public String getCode() {
        return code;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
