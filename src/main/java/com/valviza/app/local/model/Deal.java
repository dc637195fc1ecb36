/*
 * Carries a deal from JSON, with its type, rate, amount and promotion code, and passes it between
 * Android components as a Parcel. The four fields are written and read in the same order.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Deal implements Parcelable {
    public static final Creator<Deal> CREATOR = new Creator<Deal>() {
        @Override
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        @Override
        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };
    @JsonProperty("type") private String type;
    @JsonProperty("rate") private Double rate = 0.0;
    @JsonProperty("deal_amt") private Double dealAmount = 0.0;
    @JsonProperty("promo_code") private String promotionCode;

    public Deal() {
    }

    protected Deal(Parcel in) {
        type = in.readString();
        rate = in.readDouble();
        dealAmount = in.readDouble();
        promotionCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // A null rate or dealAmount is written as 0.0 so that unboxing cannot fail. After a round
        // trip the value is 0.0, never null, so zero and absent look the same.
        dest.writeDouble(rate == null ? 0.0 : rate);
        dest.writeDouble(dealAmount == null ? 0.0 : dealAmount);
        dest.writeString(promotionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
