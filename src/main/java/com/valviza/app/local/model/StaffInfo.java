/*
 * Holds a staff number, a name and an isunemployed flag from JSON, and can be parceled.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffInfo implements Parcelable {

    @JsonProperty("staffNo")
    private String staffNo;
    @JsonProperty("name")
    private String name;
    /**
     * Boxed so the JSON can leave it null; it has no getter.
     */
    @JsonProperty("isunemployed")
    private Boolean isunemployed;

    public StaffInfo() {
    }

    public String getName() {
        return name;
    }

    public String getStaffNo() {
        return staffNo;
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
        dest.writeString(this.staffNo);
        dest.writeString(this.name);
        // A null flag and a false flag both become byte 0, so after a parcel round trip a null
        // isunemployed comes back as false.
        dest.writeByte(Boolean.TRUE.equals(this.isunemployed) ? (byte) 1 : (byte) 0);
    }

    protected StaffInfo(Parcel in) {
        this.staffNo = in.readString();
        this.name = in.readString();
        this.isunemployed = in.readByte()!= 0;
    }

    public static final Parcelable.Creator<StaffInfo> CREATOR = new Parcelable.Creator<StaffInfo>() {
        @Override
        public StaffInfo createFromParcel(Parcel source) {
            return new StaffInfo(source);
        }

        @Override
        public StaffInfo[] newArray(int size) {
            return new StaffInfo[size];
        }
    };
}
