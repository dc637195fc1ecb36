/*
 * Holds one discount, read by Jackson from JSON with unknown keys ignored and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must use the same
 * field order: type, rate, deal amount, then promotion code.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Discount implements Parcelable {

    @JsonProperty("type")
    private String type;

    @JsonProperty("rate")
    private Double rate;

    @JsonProperty("deal_amt")
    private Double dealAmount = 0D;

    @JsonProperty("promo_code")
    private String promotionCode;

    public Discount() {
        // Rate starts at 0, and dealAmount gets 0 from its initializer, so JSON without these keys
        // gives 0 rather than null.
        this.rate = 0D;
    }

    protected Discount(Parcel in) {
        type = in.readString();
        // These are read back as primitive doubles, so a rate or deal amount that was null when
        // written comes back as 0, not null.
        rate = in.readDouble();
        dealAmount = in.readDouble();
        promotionCode = in.readString();
    }

    public static final Creator<Discount> CREATOR = new Creator<Discount>() {
        @Override
        public Discount createFromParcel(Parcel in) {
            return new Discount(in);
        }

        @Override
        public Discount[] newArray(int size) {
            return new Discount[size];
        }
    };

    public Double getDealAmount() {
        return dealAmount;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public Double getRate() {
        return rate;
    }

    public String getType() {
        return type;
    }

    public void setDealAmount(Double dealAmount) {
        this.dealAmount = dealAmount;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        // writeDouble takes a primitive, so unboxing a null here would throw NullPointerException;
        // null is sent as 0 instead.
        dest.writeDouble(rate == null ? 0 : rate);
        dest.writeDouble(dealAmount == null ? 0 : dealAmount);
        dest.writeString(promotionCode);
    }
}
