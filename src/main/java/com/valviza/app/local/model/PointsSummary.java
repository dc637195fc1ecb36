/*
 * Holds an id, a year, a bonus point count and a cash amount, parsed by Jackson and parceled.
 * Every field has a setter, so a summary can also be built or adjusted in code.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PointsSummary implements Parcelable {
    @JsonProperty("id")
    private String id;
    @JsonProperty("bonusPoint")
    private int bonusPoint;
    @JsonProperty("cash")
    private int cash;
    @JsonProperty("year")
    private int year;

    /**
     * Fields left out of the JSON stay at null or 0, so a missing bonusPoint reads as zero.
     */
    public PointsSummary() {
    }

    public int getBonusPoint() {
        return bonusPoint;
    }

    public int getCash() {
        return cash;
    }

    public void setBonusPoint(int bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is id, year, bonusPoint, cash, not the declaration order; the parcel
        // constructor reads in this same order, and the two must change together.
        dest.writeString(this.id);
        dest.writeInt(this.year);
        dest.writeInt(this.bonusPoint);
        dest.writeInt(this.cash);
    }

    protected PointsSummary(Parcel in) {
        this.id = in.readString();
        this.year = in.readInt();
        this.bonusPoint = in.readInt();
        this.cash = in.readInt();
    }

    public static final Parcelable.Creator<PointsSummary> CREATOR = new Parcelable.Creator<PointsSummary>() {
        @Override
        public PointsSummary createFromParcel(Parcel source) {
            return new PointsSummary(source);
        }

        @Override
        public PointsSummary[] newArray(int size) {
            return new PointsSummary[size];
        }
    };
}
