/*
 * Holds the three redemption lists from a JSON response so that Jackson can fill them and Android
 * can pass the result between components as a Parcelable. Jackson binds each list to the key named
 * in its field annotation and skips unknown keys. The Parcel constructor and writeToParcel must
 * keep the same order (waiting, redeemable, collected), because a Parcel is read back by position,
 * not by name.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import com.valviza.app.local.model.Voucher;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Redemption implements Parcelable {

    /**
     * Starts as an empty list, so a response that omits the key leaves an empty list rather than
     * null; the same holds for the other two lists.
     */
    @JsonProperty("waiting")
    @SuppressWarnings("unused")
    private List<RedeemedItem> waiting = new ArrayList<>();

    @JsonProperty("collected")
    @SuppressWarnings("unused")
    private List<RedeemedItem> collected = new ArrayList<>();

    @JsonProperty("redeemable")
    @SuppressWarnings("unused")
    private List<Voucher> redeemable = new ArrayList<>();

    public Redemption() {
    }

    /**
     * Reads in the order writeToParcel wrote. Swapping two reads would hand voucher data to the
     * RedeemedItem creator. A list written as null comes back as null, not as an empty list.
     */
    protected Redemption(Parcel in) {
        waiting = in.createTypedArrayList(RedeemedItem.CREATOR);
        redeemable = in.createTypedArrayList(Voucher.CREATOR);
        collected = in.createTypedArrayList(RedeemedItem.CREATOR);
    }

    public List<RedeemedItem> getCollected() {
        return collected;
    }

    public List<Voucher> getRedeemable() {
        return redeemable;
    }

    public List<RedeemedItem> getWaiting() {
        return waiting;
    }

    public void setCollected(List<RedeemedItem> collected) {
        this.collected = collected;
    }

    public void setRedeemable(List<Voucher> redeemable) {
        this.redeemable = redeemable;
    }

    public void setWaiting(List<RedeemedItem> waiting) {
        this.waiting = waiting;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(waiting);
        dest.writeTypedList(redeemable);
        dest.writeTypedList(collected);
    }

    public static final Creator<Redemption> CREATOR = new Creator<Redemption>() {
        @Override
        public Redemption createFromParcel(Parcel in) {
            return new Redemption(in);
        }

        @Override
        public Redemption[] newArray(int size) {
            return new Redemption[size];
        }
    };
}
