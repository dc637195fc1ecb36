/*
 * Holds a merchant's id, name and icon from JSON and carries them between Android components as a
 * Parcel; only icon has a getter. The Parcel order is id, name, icon, which differs from the field
 * order, and both the constructor and writeToParcel must keep to it.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Merchant implements Parcelable {
    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel in) {
            return new Merchant(in);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };
    @JsonProperty("icon") @Getter private String icon;
    @JsonProperty("id") private int id;
    @JsonProperty("name") private String name;

    public Merchant() {
    }

    protected Merchant(Parcel in) {
        // id travels as a primitive int, so a merchant whose JSON has no id arrives as 0.
        id = in.readInt();
        name = in.readString();
        icon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(icon);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
