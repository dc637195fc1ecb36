/*
 * Carries a staff member's number, name and isunemployed flag from JSON into a Parcelable that can
 * be handed between Android components. The strings travel as they are, while the Boolean flag is
 * packed into a single byte.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StaffResponse implements Parcelable {

    @JsonProperty("staffNo")
    @SuppressWarnings("unused")
    private String staffNo;

    @JsonProperty("name")
    @SuppressWarnings("unused")
    private String name;

    @JsonProperty("isunemployed")
    @SuppressWarnings("unused")
    private Boolean isunemployed;

    public StaffResponse() {
    }

    /**
     * Reads in writeToParcel's order. Any nonzero byte becomes true, so the flag always comes back
     * as a non-null Boolean.
     */
    protected StaffResponse(Parcel in) {
        staffNo = in.readString();
        name = in.readString();
        isunemployed = in.readByte() != 0;
    }

    public Boolean getIsunemployed() {
        return isunemployed;
    }

    public String getName() {
        return name;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public void setIsunemployed(Boolean isunemployed) {
        this.isunemployed = isunemployed;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(staffNo);
        dest.writeString(name);
        // Both null and false are written as 0, so a flag that was null before parcelling reads
        // back as false. Using TRUE.equals keeps a null flag from being unboxed here.
        dest.writeByte((byte) (Boolean.TRUE.equals(isunemployed) ? 1 : 0));
    }

    public static final Creator<StaffResponse> CREATOR = new Creator<StaffResponse>() {
        @Override
        public StaffResponse createFromParcel(Parcel in) {
            return new StaffResponse(in);
        }

        @Override
        public StaffResponse[] newArray(int size) {
            return new StaffResponse[size];
        }
    };
}
