/*
 * Carries a bonus point count, a cash amount and an id, read from JSON by Jackson and passed
 * between Android components as a Parcel, with unknown JSON keys ignored. The JSON and Parcel
 * paths fill the same three fields, and the Parcel constructor must read them in the order
 * writeToParcel writes them.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusCash implements Parcelable {

    @JsonProperty("bonusPoint")
    private int bonusPoint = 0;
    /**
     * Boxed, so JSON can set it to null. Objects made by the no-argument constructor start with
     * 0.0.
     */
    @JsonProperty("cash")
    private Double cash = 0.0d;
    /**
     * No setter exists, so only Jackson or the Parcel constructor fills it.
     */
    @JsonProperty("id")
    private String id;

    public BonusCash() {
    }

    public int getBonusPoint() {
        return bonusPoint;
    }

    public Double getCash() {
        return cash;
    }

    public String getId() {
        return id;
    }

    public void setBonusPoint(int bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public void setCash(Double cash) {
        this.cash = cash;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * id is written first, unlike the declaration order, and the Parcel constructor reads it first
     * too. cash goes out as a primitive double, a null cash as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.bonusPoint);
        dest.writeDouble(this.cash != null ? this.cash : 0.0D);
    }

    protected BonusCash(Parcel in) {
        this.id = in.readString();
        this.bonusPoint = in.readInt();
        this.cash = in.readDouble();
    }

    public static final Creator<BonusCash> CREATOR = new Creator<BonusCash>() {
        @Override
        public BonusCash createFromParcel(Parcel source) {
            return new BonusCash(source);
        }

        @Override
        public BonusCash[] newArray(int size) {
            return new BonusCash[size];
        }
    };
}
