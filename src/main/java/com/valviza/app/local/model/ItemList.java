/*
 * Wraps the list of OrderDetail entries found under the JSON key list and passes it between
 * Android components as a Parcel. Each entry is written and rebuilt through OrderDetail.CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ItemList implements Parcelable {
    public static final Creator<ItemList> CREATOR = new Creator<ItemList>() {
        @Override
        public ItemList createFromParcel(Parcel in) {
            return new ItemList(in);
        }

        @Override
        public ItemList[] newArray(int size) {
            return new ItemList[size];
        }
    };
    /**
     * Empty by default, so a payload without list yields an empty list. There is no setter, so
     * callers change the contents through the list the getter returns.
     */
    @JsonProperty("list") @Getter private List<OrderDetail> list = new ArrayList<>();

    public ItemList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected ItemList(Parcel in) {
        list = in.createTypedArrayList(OrderDetail.CREATOR);
    }
}
