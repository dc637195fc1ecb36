/*
 * Groups coupons under a category id and name as read from JSON, and parcels the group with each
 * Coupon written by its own writeToParcel. The coupon list starts empty, so a category built
 * without a coupons key still returns a non-null list.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponCategory implements Parcelable {
    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("coupons")
    private List<Coupon> coupons = new ArrayList<>();

    public CouponCategory() {
    }

    /**
     * Reads id, name and then the list, matching writeToParcel; the list is rebuilt through
     * Coupon.CREATOR, so a change to Coupon's parcel layout changes this one too.
     */
    protected CouponCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        coupons = in.createTypedArrayList(Coupon.CREATOR);
    }

    public static final Creator<CouponCategory> CREATOR = new Creator<CouponCategory>() {
        @Override
        public CouponCategory createFromParcel(Parcel in) {
            return new CouponCategory(in);
        }

        @Override
        public CouponCategory[] newArray(int size) {
            return new CouponCategory[size];
        }
    };

    public List<Coupon> getCoupons() {
        return coupons;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(coupons);
    }
}
