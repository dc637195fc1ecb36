/*
 * Represents one promoted item, read from JSON and passed between Android components as a
 * Parcelable. Start and end dates are stored as received and reformatted only on read. Each getter
 * parses its date as yyyyMMdd and renders it with DateFormats.dateFormat; if parsing fails, it
 * logs the error and returns "-". compareTo orders items by promotionDate, so sorting a list puts
 * the larger date strings first and undated items last. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them.
 */
package com.valviza.app.local.model.response;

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
     * memberPrice is a boxed Double, so it can be null after JSON parsing. writeToParcel turns
     * that null into 0.
     */
    @JsonProperty("memberPrice")
    private Double memberPrice;

    @JsonProperty("memberPriceString")
    private String memberPriceString;

    @JsonProperty("promotionPrice")
    private String promotionPrice;

    @JsonProperty("brand")
    private String brand;

    @JsonProperty("promotionDate")
    private String promotionDate;

    public HotItem() {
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

    public String getEndDate() {
        // A new SimpleDateFormat is built on each call, so no parser state is shared between
        // threads that call this getter. Parsing uses the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // parse throws NullPointerException for a null endDate and ParseException for text it
            // cannot read; both land in the catch and return "-". The default parser is lenient,
            // so a month of 13 rolls over into the next year instead of failing.
            Date date = sdf.parse(endDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return "-";
        }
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

    public String getStartDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            // startDate follows the same parse-and-reformat path as getEndDate, including the "-"
            // result and the logging on failure.
            Date date = sdf.parse(startDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return "-";
        }
    }

    public int getSubCategory() {
        return subCategory;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCategory(int category) {
        this.category = category;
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

    protected HotItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        image = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        category = in.readInt();
        categoryName = in.readString();
        subCategory = in.readInt();
        categoryColor = in.readString();
        // This reads a primitive double, so a memberPrice that was null before parcelling comes
        // back as 0 after the round trip.
        memberPrice = in.readDouble();
        memberPriceString = in.readString();
        promotionPrice = in.readString();
        brand = in.readString();
        promotionDate = in.readString();
    }

    public static final Creator<HotItem> CREATOR = new Creator<HotItem>() {
        @Override
        public HotItem createFromParcel(Parcel in) {
            return new HotItem(in);
        }

        @Override
        public HotItem[] newArray(int size) {
            return new HotItem[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(image);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeInt(category);
        dest.writeString(categoryName);
        dest.writeInt(subCategory);
        dest.writeString(categoryColor);
        // writeDouble needs a primitive, so a null memberPrice is written as 0 instead of throwing
        // when it is unboxed.
        dest.writeDouble(memberPrice != null ? memberPrice : 0);
        dest.writeString(memberPriceString);
        dest.writeString(promotionPrice);
        dest.writeString(brand);
        dest.writeString(promotionDate);
    }

    /**
     * Orders by promotionDate as plain strings in reverse, so larger values sort first. Items whose
     * date AppUtils.isNotEmpty rejects sort after all dated items and compare equal to each other.
     */
    @Override
    public int compareTo(HotItem hotItem) {
        String d0 = getPromotionDate();
        String d1 = hotItem.getPromotionDate();
        // The cast to Object selects the Object overload of AppUtils.isNotEmpty.
        boolean has0 = AppUtils.isNotEmpty((Object) d0);
        boolean has1 = AppUtils.isNotEmpty((Object) d1);
        if (has0 && has1) {
            // The operands are swapped (other before this) to get descending order. For example,
            // with this = "b" and other = "a", "a".compareTo("b") is negative, so "b" sorts first.
            return d1.compareTo(d0);
        } else {
            // If only this item has a date it returns -1 so it comes first; if only the other has
            // one it returns 1.
            return has0 == has1 ? 0 : (has0 ? -1 : 1);
        }
    }
}
