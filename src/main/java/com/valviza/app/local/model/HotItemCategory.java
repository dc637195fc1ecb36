/*
 * Groups HotItem objects under a category id, name and colour, filled from JSON by Jackson with
 * the list taken from the hotItems key. The group is parcelled as its own three fields followed by
 * the items, which go through HotItem's writeToParcel and CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotItemCategory implements Parcelable {

    /**
     * Starts as an empty list, so a category whose JSON lacks hotItems still has a list. The
     * getter returns this same list object, so changes made through it change the category.
     */
    @JsonProperty("hotItems")
    private List<HotItem> hotItemList = new ArrayList<>();
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("categoryColor")
    private String categoryColor;

    public HotItemCategory() {
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public List<HotItem> getHotItemList() {
        return hotItemList;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setHotItemList(List<HotItem> hotItemList) {
        this.hotItemList = hotItemList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.categoryColor);
        // A null list is written as a negative count, and createTypedArrayList then returns null,
        // so the list can be null after unparcelling.
        dest.writeTypedList(this.hotItemList);
    }

    protected HotItemCategory(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.categoryColor = in.readString();
        this.hotItemList = in.createTypedArrayList(HotItem.CREATOR);
    }

    public static final Creator<HotItemCategory> CREATOR = new Creator<HotItemCategory>() {
        @Override
        public HotItemCategory createFromParcel(Parcel source) {
            return new HotItemCategory(source);
        }

        @Override
        public HotItemCategory[] newArray(int size) {
            return new HotItemCategory[size];
        }
    };
}
