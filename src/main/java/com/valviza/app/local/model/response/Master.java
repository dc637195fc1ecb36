/*
 * Bundles the app-wide settings and reference lists returned by the server. These are the
 * branches, business types and advertisements, the share and promotion strings, two version
 * strings and several feature flags. Jackson fills the object from JSON and ignores unknown keys,
 * and the object moves between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the same fourteen fields in one fixed order, so a new field must go into the
 * same position in both. List elements are parcelled through the CREATOR of each element type.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.valviza.app.local.model.Advertisement;
import com.valviza.app.local.model.Branch;
import com.valviza.app.local.model.BusinessType;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Master implements Parcelable {

    /**
     * The three list fields start empty, so a JSON body that omits one of them still gives an
     * empty list rather than null.
     */
    @JsonProperty("store")
    private List<Branch> storeList = new ArrayList<>();

    @JsonProperty("businessType")
    private List<BusinessType> businessTypes = new ArrayList<>();

    @JsonProperty("share")
    private String share;

    @JsonProperty("promotion")
    private String promotion;

    @JsonProperty("advertise")
    private List<Advertisement> advertiseList = new ArrayList<>();

    /**
     * The defaults are not uniform: gateway and referral start false while pos starts true. JSON
     * that omits these keys keeps the defaults, but the Parcel constructor overwrites them all.
     */
    @JsonProperty("gateway")
    private boolean gateway = false;

    @JsonProperty("pos")
    private boolean pos = true;

    /**
     * android and androidUpdate default to "1.0.0" when the keys are missing. This class only
     * stores them as strings and compares no versions.
     */
    @JsonProperty("android")
    private String android = "1.0.0";

    @JsonProperty("androidUpdate")
    private String androidUpdate = "1.0.0";

    @JsonProperty("referral")
    private boolean referral = false;

    @JsonProperty("inPaymentInterval")
    private String inPaymentInterval;

    /**
     * outOfService, posPayment and gpsStore have no initializer, so they stay false unless the
     * JSON sets them.
     */
    @JsonProperty("outOfService")
    private boolean outOfService;

    @JsonProperty("posPayment")
    private boolean posPayment;

    @JsonProperty("gpsStore")
    private boolean gpsStore;

    public Master() {}

    protected Master(Parcel in) {
        // A null list written by writeTypedList comes back here as null, not as an empty list,
        // even though the field initializers give empty lists.
        storeList = in.createTypedArrayList(Branch.CREATOR);
        businessTypes = in.createTypedArrayList(BusinessType.CREATOR);
        share = in.readString();
        promotion = in.readString();
        advertiseList = in.createTypedArrayList(Advertisement.CREATOR);
        // Each flag is one byte, nonzero meaning true, and must be read at the same position where
        // writeToParcel writes it.
        gateway = in.readByte() != 0;
        pos = in.readByte() != 0;
        android = in.readString();
        androidUpdate = in.readString();
        referral = in.readByte() != 0;
        inPaymentInterval = in.readString();
        outOfService = in.readByte() != 0;
        posPayment = in.readByte() != 0;
        gpsStore = in.readByte() != 0;
    }

    public static final Creator<Master> CREATOR = new Creator<Master>() {
        @Override
        public Master createFromParcel(Parcel in) {
            return new Master(in);
        }

        @Override
        public Master[] newArray(int size) {
            return new Master[size];
        }
    };

    public List<Advertisement> getAdvertiseList() {
        return advertiseList;
    }

    public String getAndroid() {
        return android;
    }

    public String getAndroidUpdate() {
        return androidUpdate;
    }

    public List<BusinessType> getBusinessTypes() {
        return businessTypes;
    }

    public String getInPaymentInterval() {
        return inPaymentInterval;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShare() {
        return share;
    }

    public List<Branch> getStoreList() {
        return storeList;
    }

    public boolean isGateway() {
        return gateway;
    }

    public boolean isGpsStore() {
        return gpsStore;
    }

    public boolean isOutOfService() {
        return outOfService;
    }

    public boolean isPos() {
        return pos;
    }

    public boolean isPosPayment() {
        return posPayment;
    }

    public boolean isReferral() {
        return referral;
    }

    public void setAdvertiseList(List<Advertisement> advertiseList) {
        this.advertiseList = advertiseList;
    }

    public void setAndroid(String android) {
        this.android = android;
    }

    public void setAndroidUpdate(String androidUpdate) {
        this.androidUpdate = androidUpdate;
    }

    public void setBusinessTypes(List<BusinessType> businessTypes) {
        this.businessTypes = businessTypes;
    }

    public void setGateway(boolean gateway) {
        this.gateway = gateway;
    }

    public void setGpsStore(boolean gpsStore) {
        this.gpsStore = gpsStore;
    }

    public void setInPaymentInterval(String inPaymentInterval) {
        this.inPaymentInterval = inPaymentInterval;
    }

    public void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    public void setPos(boolean pos) {
        this.pos = pos;
    }

    public void setPosPayment(boolean posPayment) {
        this.posPayment = posPayment;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setReferral(boolean referral) {
        this.referral = referral;
    }

    public void setShare(String share) {
        this.share = share;
    }

    public void setStoreList(List<Branch> storeList) {
        this.storeList = storeList;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(storeList);
        dest.writeTypedList(businessTypes);
        dest.writeString(share);
        dest.writeString(promotion);
        dest.writeTypedList(advertiseList);
        // The flags go out as single bytes, 1 or 0, in the order the Parcel constructor reads
        // them, with the string fields placed between them.
        dest.writeByte((byte) (gateway ? 1 : 0));
        dest.writeByte((byte) (pos ? 1 : 0));
        dest.writeString(android);
        dest.writeString(androidUpdate);
        dest.writeByte((byte) (referral ? 1 : 0));
        dest.writeString(inPaymentInterval);
        dest.writeByte((byte) (outOfService ? 1 : 0));
        dest.writeByte((byte) (posPayment ? 1 : 0));
        dest.writeByte((byte) (gpsStore ? 1 : 0));
    }
}
