/*
 * Groups Promotion objects under an id and name, read from JSON by Jackson with the list under the
 * promotions key. The group is parcelled as id, then name, then the list, which goes through
 * Promotion's writeToParcel and CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PromotionGroup implements Parcelable {

    /**
     * Starts empty, so a group without a promotions key still has a list. The getter hands out
     * this same list object.
     */
    @JsonProperty("promotions")
    private List<Promotion> promotionList = new ArrayList<>();
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;

    public PromotionGroup() {
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Promotion> getPromotionList() {
        return promotionList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotionList(List<Promotion> promotionList) {
        this.promotionList = promotionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeTypedList(this.promotionList);
    }

    protected PromotionGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // Replaces the initial list with the one read. A null list written by writeTypedList reads
        // back as null.
        this.promotionList = in.createTypedArrayList(Promotion.CREATOR);
    }

    /**
     * Used whenever a PromotionGroup is read from a Parcel. newArray returns a typed array of the
     * requested size.
     */
    public static final Creator<PromotionGroup> CREATOR = new Creator<PromotionGroup>() {
        @Override
        public PromotionGroup createFromParcel(Parcel source) {
            return new PromotionGroup(source);
        }

        @Override
        public PromotionGroup[] newArray(int size) {
            return new PromotionGroup[size];
        }
    };
}
