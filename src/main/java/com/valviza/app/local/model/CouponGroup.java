/*
 * Groups coupons under an id and a name, filled from JSON and passed between Android components as
 * a Parcel. writeToParcel writes id, then name, then the coupon list. The Parcel constructor reads
 * them back in that order and rebuilds each coupon through Coupon2.CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponGroup implements Parcelable {
    @JsonProperty("id") @Getter @Setter private int id;
    @JsonProperty("name") @Getter @Setter private String name;
    /**
     * Starts as an empty list, so a JSON payload that omits coupons leaves no null. The setter can
     * still replace the list with null.
     */
    @JsonProperty("coupons") @Getter @Setter private List<Coupon2> coupons = new ArrayList<>();

    public CouponGroup() {
    }

    protected CouponGroup(Parcel in) {
        id = in.readInt();
        name = in.readString();
        coupons = in.createTypedArrayList(Coupon2.CREATOR);
    }

    public static final Creator<CouponGroup> CREATOR = new Creator<CouponGroup>() {
        @Override
        public CouponGroup createFromParcel(Parcel in) {
            return new CouponGroup(in);
        }

        @Override
        public CouponGroup[] newArray(int size) {
            return new CouponGroup[size];
        }
    };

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
