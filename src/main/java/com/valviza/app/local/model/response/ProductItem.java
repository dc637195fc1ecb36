/*
 * Holds one product entry that Jackson fills from JSON by @JsonProperty key, ignoring unknown
 * keys, and that Android passes between components as a Parcelable. Unlike Product, the prices
 * here have no default, so a missing price key leaves null until a parcel round trip turns it into
 * 0.0. The Parcel constructor and writeToParcel share one field order.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProductItem implements Parcelable {
    /**
     * Bound to the key Item_code with a capital I. Jackson matches keys case-sensitively by
     * default, so item_code would not fill this field.
     */
    @JsonProperty("Item_code")
    private String itemCode;
    @JsonProperty("article")
    private String article;
    @JsonProperty("desc")
    private String description;
    @JsonProperty("special_offer")
    private List<String> specialOffer = new ArrayList<>();
    @JsonProperty("retail_price")
    private Double retailPrice;
    @JsonProperty("promotion_price")
    private Double promotionPrice;
    @JsonProperty("member_price")
    private Double memberPrice;
    /**
     * Filled from the purchase_offer key but exposed as bundle through getBundle and setBundle.
     * Starts as an empty list when the key is absent.
     */
    @JsonProperty("purchase_offer")
    private List<String> bundle = new ArrayList<>();
    @JsonProperty("type")
    private String type;

    public ProductItem() {
    }

    /**
     * Reads in the order writeToParcel uses, in which bundle comes after the three prices instead
     * of next to specialOffer. Keep both methods aligned when adding fields.
     */
    protected ProductItem(Parcel in) {
        itemCode = in.readString();
        article = in.readString();
        description = in.readString();
        specialOffer = in.createStringArrayList();
        retailPrice = in.readDouble();
        promotionPrice = in.readDouble();
        memberPrice = in.readDouble();
        bundle = in.createStringArrayList();
        type = in.readString();
    }

    public static final Creator<ProductItem> CREATOR = new Creator<ProductItem>() {
        @Override
        public ProductItem createFromParcel(Parcel in) {
            return new ProductItem(in);
        }

        @Override
        public ProductItem[] newArray(int size) {
            return new ProductItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getArticle() {
        return article;
    }

    public List<String> getBundle() {
        return bundle;
    }

    public String getDescription() {
        return description;
    }

    public String getItemCode() {
        return itemCode;
    }

    public Double getMemberPrice() {
        return memberPrice;
    }

    public Double getPromotionPrice() {
        return promotionPrice;
    }

    public Double getRetailPrice() {
        return retailPrice;
    }

    public List<String> getSpecialOffer() {
        return specialOffer;
    }

    public String getType() {
        return type;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public void setBundle(List<String> bundle) {
        this.bundle = bundle;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMemberPrice(Double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setPromotionPrice(Double promotionPrice) {
        this.promotionPrice = promotionPrice;
    }

    public void setRetailPrice(Double retailPrice) {
        this.retailPrice = retailPrice;
    }

    public void setSpecialOffer(List<String> specialOffer) {
        this.specialOffer = specialOffer;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(itemCode);
        parcel.writeString(article);
        parcel.writeString(description);
        parcel.writeStringList(specialOffer);
        // Null prices are written as 0, because writeDouble takes a primitive and unboxing null
        // would throw NullPointerException. A null memberPrice therefore reads back as 0.0.
        parcel.writeDouble(retailPrice == null ? 0 : retailPrice);
        parcel.writeDouble(promotionPrice == null ? 0 : promotionPrice);
        parcel.writeDouble(memberPrice == null ? 0 : memberPrice);
        // A null list is written as a length of -1, and createStringArrayList reads it back as
        // null.
        parcel.writeStringList(bundle);
        parcel.writeString(type);
    }
}
