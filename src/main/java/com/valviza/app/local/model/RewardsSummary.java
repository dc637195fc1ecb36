/*
 * Groups three reward lists from one JSON reply: waiting and collected hold PickupItem entries,
 * and redeemable holds Voucher entries. Jackson fills them by key, and the whole object can be
 * parceled, each list through its element type's CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardsSummary implements Parcelable {

    /**
     * Lists start empty so absent keys leave empty lists; an explicit JSON null leaves null, which
     * then parcels and returns as null.
     */
    @JsonProperty("waiting")
    private List<PickupItem> waiting = new ArrayList<>();
    @JsonProperty("redeemable")
    private List<Voucher> redeemable = new ArrayList<>();
    @JsonProperty("collected")
    private List<PickupItem> collected = new ArrayList<>();
    public RewardsSummary() {
    }

    /**
     * Getters return the stored list itself, so edits made through them change this object.
     */
    public List<PickupItem> getCollected() {
        return collected;
    }

    public List<Voucher> getRedeemable() {
        return redeemable;
    }

    public List<PickupItem> getWaiting() {
        return waiting;
    }

    public void setRedeemable(List<Voucher> redeemable) {
        this.redeemable = redeemable;
    }

    public void setWaiting(List<PickupItem> waiting) {
        this.waiting = waiting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is waiting, redeemable, collected; the parcel constructor must read in
        // the same order, or a list would be read with the wrong CREATOR.
        dest.writeTypedList(this.waiting);
        dest.writeTypedList(this.redeemable);
        dest.writeTypedList(this.collected);
    }

    protected RewardsSummary(Parcel in) {
        this.waiting = in.createTypedArrayList(PickupItem.CREATOR);
        this.redeemable = in.createTypedArrayList(Voucher.CREATOR);
        this.collected = in.createTypedArrayList(PickupItem.CREATOR);
    }

    public static final Parcelable.Creator<RewardsSummary> CREATOR = new Parcelable.Creator<RewardsSummary>() {
        @Override
        public RewardsSummary createFromParcel(Parcel source) {
            return new RewardsSummary(source);
        }

        @Override
        public RewardsSummary[] newArray(int size) {
            return new RewardsSummary[size];
        }
    };
}
