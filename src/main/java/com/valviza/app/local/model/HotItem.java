/*
 * Describes a promoted item read from JSON by Jackson and passes it between components as a
 * Parcel. Prices, category data and the start, end and promotion dates are all kept as received.
 * The getFormatted date methods parse the stored yyyyMMdd strings and reformat them through
 * DateFormats.dateFormat, falling back to "-". compareTo puts items with the latest promotionDate
 * first. writeToParcel and the Parcel constructor share one fixed field order.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.util.AppUtils;
import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.DateFormats;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HotItem implements Parcelable, Comparable<HotItem> {

    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("image")
    private String image;
    /**
     * Stored as given. getFormattedStartDate expects eight digits: year, then month, then day.
     */
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("category")
    private int category;
    @JsonProperty("categoryName")
    private String categoryName;
    @JsonProperty("subCategory")
    private int subCategory;
    @JsonProperty("categoryColor")
    private String categoryColor;
    /**
     * Boxed, so it may be null after JSON reading. The Parcel path turns null into 0.
     */
    @JsonProperty("memberPrice")
    private Double memberPrice;
    @JsonProperty("memberPriceString")
    private String memberPriceString;
    @JsonProperty("promotionPrice")
    private String promotionPrice;
    @JsonProperty("brand")
    private String brand;
    /**
     * compareTo compares this string character by character. The resulting order is chronological
     * only when every value uses the same fixed-width layout.
     */
    @JsonProperty("promotionDate")
    private String promotionDate;
    @JsonProperty("tags")
    private String tags;

    public HotItem() {
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMemberPrice(Double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setMemberPriceString(String memberPriceString) {
        this.memberPriceString = memberPriceString;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPromotionDate(String promotionDate) {
        this.promotionDate = promotionDate;
    }

    public void setPromotionPrice(String promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setSubCategory(int subCategory) {
        this.subCategory = subCategory;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * The operands are reversed to give descending order: this "9" against that "1" is negative,
     * so this sorts first. Items whose date AppUtils.isNotEmpty rejects sort after dated items,
     * and two such items compare as 0.
     */
    @Override
    public int compareTo(HotItem that) {
        // Both flags are checked first, so the string comparison runs only when both dates pass
        // AppUtils.isNotEmpty.
        boolean thisHas = AppUtils.isNotEmpty(getPromotionDate());
        boolean thatHas = AppUtils.isNotEmpty(that.getPromotionDate());
        if (thisHas && thatHas) {
            return that.getPromotionDate().compareTo(this.getPromotionDate());
        }
        if (thisHas != thatHas) {
            // Example: if this has a date and that has none, the result is -1, so this sorts
            // first.
            return thisHas ? -1 : 1;
        }
        // When both dates are missing the result is 0, so a stable sort such as Collections.sort
        // keeps those items in their existing relative order.
        return 0;
    }

    public String getBrand() {
        return brand;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedEndDate() {
        // A new SimpleDateFormat is built on each call, so no parser state is shared between calls
        // or threads. Parsing is lenient by default, so an out-of-range month such as 13 rolls
        // into the next year instead of failing.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(endDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Double getMemberPrice() {
        return memberPrice;
    }

    public String getMemberPriceString() {
        return memberPriceString;
    }

    public String getName() {
        return name;
    }

    public String getPromotionDate() {
        return promotionDate;
    }

    public String getPromotionPrice() {
        return promotionPrice;
    }

    public String getFormattedStartDate() {
        // Same steps as getFormattedEndDate, applied to startDate instead.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(startDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    public int getSubCategory() {
        return subCategory;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor, which reads each field back at the
        // same position. Adding a field means adding it to both methods in the same place.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.category);
        dest.writeString(this.categoryName);
        dest.writeInt(this.subCategory);
        dest.writeString(this.categoryColor);
        // memberPrice goes out as a primitive double, a null price as 0, and is read back into the
        // boxed field.
        dest.writeDouble(this.memberPrice != null ? this.memberPrice : 0);
        dest.writeString(this.memberPriceString);
        dest.writeString(this.promotionPrice);
        dest.writeString(this.brand);
        dest.writeString(this.promotionDate);
        dest.writeString(this.tags);
    }

    public String getTags() {
        return tags;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    protected HotItem(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.category = in.readInt();
        this.categoryName = in.readString();
        this.subCategory = in.readInt();
        this.categoryColor = in.readString();
        // The primitive double is boxed on assignment, so memberPrice is never null after a Parcel
        // round trip, even when it was null before.
        this.memberPrice = in.readDouble();
        this.memberPriceString = in.readString();
        this.promotionPrice = in.readString();
        this.brand = in.readString();
        this.promotionDate = in.readString();
        this.tags = in.readString();
    }

    /**
     * Rebuilds items from a Parcel. HotItemCategory passes it to createTypedArrayList to read its
     * item list.
     */
    public static final Creator<HotItem> CREATOR = new Creator<HotItem>() {
        @Override
        public HotItem createFromParcel(Parcel source) {
            return new HotItem(source);
        }

        @Override
        public HotItem[] newArray(int size) {
            return new HotItem[size];
        }
    };
}
