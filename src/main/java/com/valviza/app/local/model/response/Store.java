/*
 * Describes one store: its location, contact details, opening hours, and business and service
 * lists. Jackson fills it from JSON, and Android passes it between components as a Parcelable.
 * writeToParcel replaces each null with a default before writing, so the Parcel constructor can
 * read primitives and strings without null checks, but nulls do not survive a round trip. Both
 * sides must keep the same eleven-value order, ending with parkingPoster. getStringBusinessList
 * gives a String view of the integer business list.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Store implements Parcelable {

    @JsonProperty("id")
    @SuppressWarnings("unused")
    private Long id;

    @JsonProperty("name")
    @SuppressWarnings("unused")
    private String name;

    @JsonProperty("latitude")
    @SuppressWarnings("unused")
    private Double latitude;

    @JsonProperty("longitude")
    @SuppressWarnings("unused")
    private Double longitude;

    @JsonProperty("address")
    @SuppressWarnings("unused")
    private String address;

    @JsonProperty("officeHour")
    @SuppressWarnings("unused")
    private String officeHour;

    @JsonProperty("phone")
    @SuppressWarnings("unused")
    private String phone;

    @JsonProperty("district")
    @SuppressWarnings("unused")
    private String district;

    /**
     * Bound to the JSON key parking rather than to the field name. The business and service keys
     * below are likewise mapped to differently named lists.
     */
    @JsonProperty("parking")
    @SuppressWarnings("unused")
    private String parkingPoster;

    /**
     * Starts empty, so a missing key gives an empty list. The Parcel constructor also relies on
     * this instance existing, because readList appends into it.
     */
    @JsonProperty("business")
    @SuppressWarnings("unused")
    private List<Integer> businessList = new ArrayList<>();

    @JsonProperty("service")
    @SuppressWarnings("unused")
    private List<String> serviceList = new ArrayList<>();

    public Store() {
    }

    /**
     * Runs after the field initializers, so businessList is already an empty ArrayList when
     * readList fills it, while serviceList is replaced by a new list. Boxed fields come back
     * non-null: an id that was null is written as 0 and reads back as 0L, and a null name reads
     * back as an empty string.
     */
    protected Store(Parcel in) {
        id = in.readLong();
        name = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
        officeHour = in.readString();
        phone = in.readString();
        district = in.readString();
        // Appends the Integers that writeList stored, in their original order, to the existing
        // list.
        in.readList(businessList, null);
        serviceList = in.createStringArrayList();
        parkingPoster = in.readString();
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

    /**
     * Maps each Integer through String.valueOf and collects the results with blockingGet on the
     * calling thread, so [3, 12] becomes ["3", "12"]. A new list is built on every call, and
     * businessList itself is not changed.
     */
    public List<String> getStringBusinessList() {
        return io.reactivex.Observable.fromIterable(businessList)
                .map(new Function<Integer, String>() {
                    @Override
                    public String apply(Integer value) throws Exception {
                        return String.valueOf(value);
                    }
                })
                .toList()
                .blockingGet();
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBusinessList(List<Integer> businessList) {
        this.businessList = businessList;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOfficeHour(String officeHour) {
        this.officeHour = officeHour;
    }

    public void setParkingPoster(String parkingPoster) {
        this.parkingPoster = parkingPoster;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setServiceList(List<String> serviceList) {
        this.serviceList = serviceList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null latitude or longitude becomes 0.0, which reads back as a real coordinate. Null
        // lists are written as empty lists, so the reader always gets a list.
        dest.writeLong(id != null ? id : 0);
        dest.writeString(name != null ? name : "");
        dest.writeDouble(latitude != null ? latitude : 0);
        dest.writeDouble(longitude != null ? longitude : 0);
        dest.writeString(address != null ? address : "");
        dest.writeString(officeHour != null ? officeHour : "");
        dest.writeString(phone != null ? phone : "");
        dest.writeString(district != null ? district : "");
        dest.writeList(businessList != null ? businessList : new ArrayList<Integer>());
        dest.writeStringList(serviceList != null ? serviceList : new ArrayList<String>());
        dest.writeString(parkingPoster != null ? parkingPoster : "");
    }

    public static final Parcelable.Creator<Store> CREATOR = new Parcelable.Creator<Store>() {
        @Override
        public Store createFromParcel(Parcel in) {
            return new Store(in);
        }

        @Override
        public Store[] newArray(int size) {
            return new Store[size];
        }
    };
}
