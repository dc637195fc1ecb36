/*
 * Holds one redeemed item, with its id, name, pickup flag, pickup store, image and quantity.
 * Jackson deserializes it from JSON, ignoring unknown keys, and Android passes it between
 * components as a Parcelable. The Parcel constructor and writeToParcel share one field order, so
 * any new field must be added to both at the same position.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RedeemedItem implements Parcelable {
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    /**
     * A primitive boolean, so a missing key reads as false. It travels in the parcel as one byte.
     */
    @JsonProperty("pickup")
    private boolean pickup;
    @JsonProperty("pickupStore")
    private String pickupStore;
    @JsonProperty("image")
    private String image;
    /**
     * Stored as a String; no numeric conversion happens in this class.
     */
    @JsonProperty("qty")
    private String qty;

    public RedeemedItem() {
    }

    /**
     * Reads in the order writeToParcel writes: id, name, the pickup byte, pickupStore, image, qty.
     * The pickup byte reads as true for any value other than 0.
     */
    protected RedeemedItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        pickup = in.readByte() != 0;
        pickupStore = in.readString();
        image = in.readString();
        qty = in.readString();
    }

    public static final Creator<RedeemedItem> CREATOR = new Creator<RedeemedItem>() {
        @Override
        public RedeemedItem createFromParcel(Parcel in) {
            return new RedeemedItem(in);
        }

        @Override
        public RedeemedItem[] newArray(int size) {
            return new RedeemedItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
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

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public void setPickupStore(String pickupStore) {
        this.pickupStore = pickupStore;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(name);
        // Encodes pickup as 1 or 0, matching the non-zero test in the Parcel constructor.
        parcel.writeByte((byte) (pickup ? 1 : 0));
        parcel.writeString(pickupStore);
        parcel.writeString(image);
        parcel.writeString(qty);
    }
}
