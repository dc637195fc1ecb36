/*
 * Holds one branch record decoded by Jackson from JSON, ignoring unknown keys, and carries it
 * between Android components as a Parcelable. Jackson writes the annotated private fields
 * directly, and the class offers no setters. The Parcel constructor restores the fields in the
 * same order that writeToParcel wrote them.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Branch implements Parcelable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("code")
    private String code;

    @JsonProperty("name")
    private String name;

    @JsonProperty("isPickup")
    private boolean isPickup;

    @JsonProperty("pos")
    private boolean pos;

    @JsonProperty("apicode")
    private String apicode;

    public Branch() {
    }

    public String getApicode() {
        return this.apicode;
    }

    public String getCode() {
        return this.code;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public boolean isPickup() {
        return this.isPickup;
    }

    public boolean isPos() {
        return this.pos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeInt(id);
        dest.writeString(code);
        dest.writeString(name);
        // Each boolean goes into the parcel as one byte, 1 or 0, and the constructor reads any
        // nonzero byte back as true. These writes must stay in the same order as the reads in the
        // Parcel constructor.
        dest.writeByte((byte) (isPickup ? 1 : 0));
        dest.writeByte((byte) (pos ? 1 : 0));
        dest.writeString(apicode);
    }

    public static final Parcelable.Creator<Branch> CREATOR = new Parcelable.Creator<Branch>() {
        @Override
        public Branch createFromParcel(Parcel in) {
            return new Branch(in);
        }

        @Override
        public Branch[] newArray(int size) {
            return new Branch[size];
        }
    };

    protected Branch(Parcel in) {
        id = in.readInt();
        code = in.readString();
        name = in.readString();
        isPickup = in.readByte() != 0x00;
        pos = in.readByte() != 0x00;
        apicode = in.readString();
    }

    /**
     * Returns the same code field as getCode.
     */
    public String getStoreCode() {
        return code;
    }
}
