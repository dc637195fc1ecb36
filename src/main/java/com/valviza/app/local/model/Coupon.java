/*
 * Holds one coupon's fields as mapped from JSON: bilingual names, a barcode, a logo string and a
 * string value. It copies them through a Parcel in a fixed order. Only four fields have getters;
 * xh, barcode and logo travel through JSON and the Parcel without being readable from outside.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon implements Parcelable {

    @JsonProperty("xh")
    private int xh;

    @JsonProperty("couponNo")
    private String couponNo;

    @JsonProperty("barcode")
    private String barcode;

    @JsonProperty("nameZh")
    private String nameZh;

    @JsonProperty("nameEn")
    private String nameEn;

    @JsonProperty("logo")
    private String logo;

    /**
     * couponValue is kept as text, so any numeric use needs parsing by the caller.
     */
    @JsonProperty("couponValue")
    private String couponValue;

    public Coupon() {
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getCouponValue() {
        return couponValue;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameZh() {
        return nameZh;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The constructor below reads these seven values in this exact order. Adding a field means
        // adding it at the same position in both.
        dest.writeInt(this.xh);
        dest.writeString(this.couponNo);
        dest.writeString(this.barcode);
        dest.writeString(this.nameZh);
        dest.writeString(this.nameEn);
        dest.writeString(this.logo);
        dest.writeString(this.couponValue);
    }

    protected Coupon(Parcel in) {
        this.xh = in.readInt();
        this.couponNo = in.readString();
        this.barcode = in.readString();
        this.nameZh = in.readString();
        this.nameEn = in.readString();
        this.logo = in.readString();
        this.couponValue = in.readString();
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel source) {
            return new Coupon(source);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };
}
