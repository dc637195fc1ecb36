/*
 * Holds the app-wide settings the server sends as JSON: store and business-type lists,
 * advertisements, share and promotion text, version strings and a set of feature flags. Jackson
 * fills the fields by key and leaves the field initializers in place for any key the reply lacks.
 * The object can be parceled whole; writeToParcel and the parcel constructor walk the same fifteen
 * fields in the same order, so adding or moving a field means changing both.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig implements Parcelable {
    /**
     * Starts empty so a reply without a store key gives an empty list; an explicit JSON null
     * replaces it with null.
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
     * These defaults apply only when the key is absent: gateway stays off and pos stays on, and a
     * missing android or androidUpdate reads as 1.0.0.
     */
    @JsonProperty("gateway")
    private boolean gateway = false;
    @JsonProperty("pos")
    private boolean pos = true;
    @JsonProperty("android")
    private String android = "1.0.0";
    @JsonProperty("androidUpdate")
    private String androidUpdate = "1.0.0";
    @JsonProperty("referral")
    private boolean referral = false;
    /**
     * Kept as text rather than a number, so any reader that needs a count must parse it itself.
     */
    @JsonProperty("inPaymentInterval")
    private String inPaymentInterval;
    @JsonProperty("outOfService")
    private boolean outOfService;
    @JsonProperty("posPayment")
    private boolean posPayment;
    @JsonProperty("gpsStore")
    private boolean gpsStore;
    @JsonProperty("config")
    private String config;

    public AppConfig() {
    }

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

    public String getConfig() {
        return config;
    }

    // Seconds between payment status checks; empty or null when the server sends none.
    public String getInPaymentInterval() {
        return inPaymentInterval;
    }

    // The text shown on the promotion page.
    public String getPromotion() {
        return promotion;
    }

    // The store share text: a format with the store name and office hours (StoreDetailsBaseActivity).
    public String getShare() {
        return share;
    }

    public List<Branch> getStoreList() {
        return storeList;
    }

    public boolean isGateway() {
        return gateway;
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

    /**
     * Changes only this instance; a copy already written to a Parcel keeps the value it had at
     * that moment.
     */
    public void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList also records a null list, so a null storeList comes back from the parcel
        // as null rather than empty.
        dest.writeTypedList(this.storeList);
        dest.writeTypedList(this.businessTypes);
        dest.writeString(this.share);
        dest.writeString(this.promotion);
        dest.writeTypedList(this.advertiseList);
        // Each boolean travels as one byte, 1 for true and 0 for false; the reader turns any
        // nonzero byte back into true.
        dest.writeByte(this.gateway ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pos ? (byte) 1 : (byte) 0);
        dest.writeString(this.android);
        dest.writeString(this.androidUpdate);
        dest.writeByte(this.referral ? (byte) 1 : (byte) 0);
        dest.writeString(this.inPaymentInterval);
        dest.writeByte(this.outOfService ? (byte) 1 : (byte) 0);
        dest.writeByte(this.posPayment ? (byte) 1 : (byte) 0);
        dest.writeByte(this.gpsStore ? (byte) 1 : (byte) 0);
        dest.writeString(this.config);
    }

    /**
     * Field initializers run before this body, but every field is then overwritten from the
     * parcel, so the JSON defaults do not survive here.
     */
    protected AppConfig(Parcel in) {
        // Each list needs the CREATOR of its own element type, and each read must match
        // writeToParcel step for step; one swapped pair would shift every later value.
        this.storeList = in.createTypedArrayList(Branch.CREATOR);
        this.businessTypes = in.createTypedArrayList(BusinessType.CREATOR);
        this.share = in.readString();
        this.promotion = in.readString();
        this.advertiseList = in.createTypedArrayList(Advertisement.CREATOR);
        this.gateway = in.readByte() != 0;
        this.pos = in.readByte() != 0;
        this.android = in.readString();
        this.androidUpdate = in.readString();
        this.referral = in.readByte() != 0;
        this.inPaymentInterval = in.readString();
        this.outOfService = in.readByte() != 0;
        this.posPayment = in.readByte() != 0;
        this.gpsStore = in.readByte() != 0;
        this.config = in.readString();
    }

    public static final Parcelable.Creator<AppConfig> CREATOR = new Parcelable.Creator<AppConfig>() {
        @Override
        public AppConfig createFromParcel(Parcel source) {
            return new AppConfig(source);
        }

        @Override
        public AppConfig[] newArray(int size) {
            return new AppConfig[size];
        }
    };

    /*
     * What the flags above mean: outOfService closes login and registration, gateway
     * turns the online card gateway on, pos and posPayment mark self-checkout and its payment as
     * available, and gpsStore turns on store selection for checkout.
     */
    public boolean isCheckoutEnabled() {
        // The answer is the raw gpsStore flag alone; no other field takes part.
        return gpsStore;
    }
}
