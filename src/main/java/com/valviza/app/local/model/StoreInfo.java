/*
 * Describes one store as decoded from JSON, with coordinates, opening hours, business codes and
 * service names, and moves it between components as a Parcelable. Getters return the stored
 * objects directly, so callers can change the two lists. writeToParcel replaces each null with
 * zero, an empty string or an empty list. After a round trip, a null id therefore comes back as 0
 * and a null name as an empty string.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreInfo implements Parcelable {

    @JsonProperty("id")
    private Long id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("latitude")
    private Double latitude;

    @JsonProperty("longitude")
    private Double longitude;

    @JsonProperty("address")
    private String address;

    @JsonProperty("officeHour")
    private String officeHour;

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("district")
    private String district;

    /**
     * Starts as an empty list, so a store whose JSON lacks the key still has one. The Parcel
     * constructor also relies on this list, appending into it.
     */
    @JsonProperty("business")
    private List<Integer> businessList = new ArrayList<>();

    @JsonProperty("service")
    private List<String> serviceList = new ArrayList<>();

    @JsonProperty("parking")
    private String parkingPoster;

    public StoreInfo() {
    }

    public String getAddress() {
        return address;
    }

    public List<Integer> getBusinessList() {
        return businessList;
    }

    public String getDistrict() {
        return district;
    }

    public Long getId() {
        return id;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getOfficeHour() {
        return officeHour;
    }

    public String getParkingPoster() {
        return parkingPoster;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    public List<String> getBusinessListAsStrings() {
        // Converts each business code with String.valueOf through an RxJava Observable, then
        // blocks for the collected list. For codes 3 and 12 the result is "3" and "12", in the
        // same order.
        return io.reactivex.Observable.fromIterable(businessList).map(new io.reactivex.functions.Function<Integer, String>() {
            @Override
            public String apply(Integer s) throws Exception {
                return String.valueOf(s);
            }
        }).toList().blockingGet();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int i) {
        // These writes must match the reads in the Parcel constructor in order, because values are
        // read back by position.
        dest.writeLong(id != null ? id : 0);
        dest.writeString(name != null ? name : "");
        dest.writeDouble(latitude != null ? latitude : 0d);
        dest.writeDouble(longitude != null ? longitude : 0d);
        dest.writeString(address != null ? address : "");
        dest.writeString(officeHour != null ? officeHour : "");
        dest.writeString(phone != null ? phone : "");
        dest.writeString(district != null ? district : "");
        dest.writeList(businessList != null ? businessList : new ArrayList<>());
        dest.writeStringList(serviceList != null ? serviceList : new ArrayList<>());
        dest.writeString(parkingPoster != null ? parkingPoster : "");
    }

    public static final Parcelable.Creator<StoreInfo> CREATOR = new Parcelable.Creator<StoreInfo>() {
        @Override
        public StoreInfo createFromParcel(Parcel in) {
            return new StoreInfo(in);
        }

        @Override
        public StoreInfo[] newArray(int size) {
            return new StoreInfo[size];
        }
    };

    protected StoreInfo(Parcel in) {
        id = in.readLong();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        officeHour = in.readString();
        phone = in.readString();
        district = in.readString();
        // readList appends into the list made by the field initializer, which runs before this
        // constructor body. serviceList, by contrast, is replaced with a newly created list.
        in.readList(businessList, null);
        serviceList = in.createStringArrayList();
        parkingPoster = in.readString();
    }
}
