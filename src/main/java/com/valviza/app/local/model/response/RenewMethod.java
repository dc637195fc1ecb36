/*
 * Describes one renewal option: an id with year, bonusPoint and cash amounts. Jackson fills it
 * from JSON, and Android passes it between components as a Parcelable. The Parcel constructor
 * reads id, year, bonusPoint and cash in exactly the order writeToParcel writes them, since Parcel
 * values carry no names.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RenewMethod implements Parcelable {

    @JsonProperty("id")
    @SuppressWarnings("unused")
    private String id;

    /**
     * The three ints are primitives, so any of them missing from the JSON reads as 0 and cannot be
     * told apart from a real zero.
     */
    @JsonProperty("year")
    @SuppressWarnings("unused")
    private int year;

    @JsonProperty("bonusPoint")
    @SuppressWarnings("unused")
    private int bonusPoint;

    @JsonProperty("cash")
    @SuppressWarnings("unused")
    private int cash;

    public RenewMethod() {
    }

    /**
     * Adding a field means adding a read here and a write in writeToParcel at the same position;
     * otherwise every later value shifts and is read into the wrong field.
     */
    protected RenewMethod(Parcel in) {
        id = in.readString();
        year = in.readInt();
        bonusPoint = in.readInt();
        cash = in.readInt();
    }

    public int getBonusPoint() {
        return bonusPoint;
    }

    public int getCash() {
        return cash;
    }

    public String getId() {
        return id;
    }

    public int getYear() {
        return year;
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
        dest.writeString(this.id);
        dest.writeInt(this.year);
        dest.writeInt(this.bonusPoint);
        dest.writeInt(this.cash);
    }

    public static final Creator<RenewMethod> CREATOR = new Creator<RenewMethod>() {
        @Override
        public RenewMethod createFromParcel(Parcel in) {
            return new RenewMethod(in);
        }

        @Override
        public RenewMethod[] newArray(int size) {
            return new RenewMethod[size];
        }
    };
}
