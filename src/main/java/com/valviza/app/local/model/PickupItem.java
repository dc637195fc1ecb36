/*
 * Describes one item in the rewards lists: id, name, a pickup flag, a pickup store, an image, a
 * quantity and a category. Jackson fills it from JSON, and RewardsSummary parcels lists of it
 * through CREATOR, so writeToParcel and the parcel constructor must keep the same seven-field
 * order.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PickupItem implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    /**
     * pickup and qty have no setters, so they change only through JSON or a parcel.
     */
    @JsonProperty("pickup")
    private boolean pickup;
    @JsonProperty("pickupStore")
    private String pickupStore;
    @JsonProperty("image")
    private String image;
    /**
     * Quantity is kept as text, not a number, so callers parse it if they need arithmetic.
     */
    @JsonProperty("qty")
    private String qty;
    @JsonProperty("category")
    private int category;

    public PickupItem() {
    }

    public int getCategory() {
        return category;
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

    public String getPickupStore() {
        return pickupStore;
    }

    public String getQty() {
        return qty;
    }

    public boolean isPickup() {
        return pickup;
    }


    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPickupStore(String pickupStore) {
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
        // The boolean is written as one byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.pickup ? (byte) 1 : (byte) 0);
        dest.writeString(this.pickupStore);
        dest.writeString(this.image);
        dest.writeString(this.qty);
        // category is written last as an int and must also be read last.
        dest.writeInt(this.category);
    }

    protected PickupItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.pickup = in.readByte() != 0;
        this.pickupStore = in.readString();
        this.image = in.readString();
        this.qty = in.readString();
        this.category = in.readInt();
    }

    public static final Parcelable.Creator<PickupItem> CREATOR = new Parcelable.Creator<PickupItem>() {
        @Override
        public PickupItem createFromParcel(Parcel source) {
            return new PickupItem(source);
        }

        @Override
        public PickupItem[] newArray(int size) {
            return new PickupItem[size];
        }
    };
}
