/*
 * Groups HotItem objects under a category id, name and color, read from JSON and passed as a
 * Parcelable. The item list is parcelled through HotItem.CREATOR, so each item goes through
 * HotItem's own writeToParcel and Parcel constructor.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotItemsCategory implements Parcelable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    /**
     * Here the "subCategory" key binds to a boolean read through hasSubCategory, while HotItem
     * binds the same key to an int.
     */
    @JsonProperty("subCategory")
    private boolean subCategory;

    /**
     * The list starts empty, so a response without "hotItems" still gives a non-null list. An
     * explicit JSON null or setHotItemList(null) can still make it null.
     */
    @JsonProperty("hotItems")
    private List<HotItem> hotItemList = new ArrayList<>();

    @JsonProperty("categoryColor")
    private String categoryColor;

    public HotItemsCategory() {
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

    public boolean hasSubCategory() {
        return subCategory;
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

    public void setSubCategory(boolean subCategory) {
        this.subCategory = subCategory;
    }

    protected HotItemsCategory(Parcel in) {
        id = in.readInt();
        name = in.readString();
        // The boolean travels as one byte, nonzero meaning true, to match the writeByte call in
        // writeToParcel.
        subCategory = in.readByte() != 0;
        categoryColor = in.readString();
        // The list is read last because writeToParcel writes it last; the positions must stay
        // aligned on both sides.
        hotItemList = in.createTypedArrayList(HotItem.CREATOR);
    }

    public static final Creator<HotItemsCategory> CREATOR = new Creator<HotItemsCategory>() {
        @Override
        public HotItemsCategory createFromParcel(Parcel in) {
            return new HotItemsCategory(in);
        }

        @Override
        public HotItemsCategory[] newArray(int size) {
            return new HotItemsCategory[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeByte((byte) (subCategory ? 1 : 0));
        dest.writeString(categoryColor);
        // writeTypedList writes a length of -1 for a null list, and createTypedArrayList reads
        // that back as null rather than as an empty list.
        dest.writeTypedList(hotItemList);
    }
}
