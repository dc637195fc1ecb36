/*
 * Describes a voucher: id, name, icon and image references, an expiry date string, a description,
 * a list of pickup store strings, a list of BonusCash entries and a category. Jackson fills it
 * from JSON and RewardsSummary parcels lists of it. writeToParcel and the parcel constructor walk
 * the nine fields in one order, with the string list and the BonusCash list each needing its own
 * Parcel call.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Voucher implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("image")
    private String image;
    @JsonProperty("expireDate")
    private String expireDate;
    @JsonProperty("description")
    private String description;
    /**
     * Both lists start empty so absent keys give empty lists; an explicit null from the JSON stays
     * null.
     */
    @JsonProperty("pickupStore")
    private List<String> pickupStore = new ArrayList<>();
    @JsonProperty("paid")
    private List<BonusCash> paid = new ArrayList<>();
    @JsonProperty("category")
    private int category;

    public int getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public List<BonusCash> getPaid() {
        return paid;
    }

    public List<String> getPickupStore() {
        return pickupStore;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaid(List<BonusCash> paid) {
        this.paid = paid;
    }

    public void setPickupStore(List<String> pickupStore) {
        this.pickupStore = pickupStore;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.image);
        dest.writeString(this.expireDate);
        dest.writeString(this.description);
        // writeStringList pairs with createStringArrayList, and writeTypedList pairs with
        // createTypedArrayList using BonusCash.CREATOR; mixing the pairs would misread the parcel.
        dest.writeStringList(this.pickupStore);
        dest.writeTypedList(this.paid);
        dest.writeInt(this.category);
    }

    /**
     * Jackson uses this no-arg constructor, and the field initializers give the two lists their
     * empty starting values.
     */
    public Voucher() {
    }

    protected Voucher(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.icon = in.readString();
        this.image = in.readString();
        this.expireDate = in.readString();
        this.description = in.readString();
        this.pickupStore = in.createStringArrayList();
        this.paid = in.createTypedArrayList(BonusCash.CREATOR);
        this.category = in.readInt();
    }

    public static final Parcelable.Creator<Voucher> CREATOR = new Parcelable.Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    /**
     * Returns the same image field as getImage.
     */
    public String getImageUrl() {
        return image;
    }

    /**
     * Returns the same list object as getPickupStore, not a copy, so edits through either show in
     * both.
     */
    public List<String> getStoreNames() {
        return pickupStore;
    }
}
