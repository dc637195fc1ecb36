/*
 * Describes one business type, a numeric id and a name, parsed by Jackson and parceled inside the
 * AppConfig business-type list through CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessType implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public BusinessType() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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
        // The id goes first as an int and the name second, the order the parcel constructor reads
        // them; an id missing from the JSON stays 0.
        dest.writeInt(this.id);
        dest.writeString(this.name);
    }

    protected BusinessType(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<BusinessType> CREATOR = new Parcelable.Creator<BusinessType>() {
        @Override
        public BusinessType createFromParcel(Parcel source) {
            return new BusinessType(source);
        }

        @Override
        public BusinessType[] newArray(int size) {
            return new BusinessType[size];
        }
    };
}
