/*
 * Holds an id with a bonus-point count and a cash amount; Jackson reads it from JSON and Android
 * passes it between components as a Parcelable. Missing keys leave the defaults of 0 points and
 * 0.0 cash.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedeemMethod implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("bonusPoint")
    private int bonusPoint = 0;
    @JsonProperty("cash")
    private Double cash = 0.0D;

    public RedeemMethod() {
    }

    /**
     * Reads id, bonusPoint and cash in the same order writeToParcel writes them.
     */
    protected RedeemMethod(Parcel in) {
        id = in.readString();
        bonusPoint = in.readInt();
        cash = in.readDouble();
    }

    public static final Creator<RedeemMethod> CREATOR = new Creator<RedeemMethod>() {
        @Override
        public RedeemMethod createFromParcel(Parcel in) {
            return new RedeemMethod(in);
        }

        @Override
        public RedeemMethod[] newArray(int size) {
            return new RedeemMethod[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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

    public void setId(String id) {
        this.id = id;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeInt(bonusPoint);
        // A null cash is sent as 0.0, so the receiving side never gets null: setCash(null)
        // followed by a parcel round trip gives a getCash() of 0.0.
        parcel.writeDouble(cash != null ? cash : 0.0D);
    }
}
