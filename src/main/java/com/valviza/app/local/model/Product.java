/*
 * Describes a product from JSON, including codes, descriptions in several languages, two offer
 * lists, three prices and a barcode, and passes it between Android components as a Parcel. The
 * Parcel holds fifteen values in field order, with the offer lists as string lists and the prices
 * as doubles. Extra accessors at the end return existing fields under other names. As a result,
 * itemCode, barcode and several other fields can each be read in more than one way.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable {
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
    @JsonProperty("item_code") @Getter private String itemCode;
    @JsonProperty("article_code") @Getter private String articleCode;
    @JsonProperty("desc") @Getter private String description;
    @JsonProperty("special_offer") @Getter private List<String> specialOffer = new ArrayList<>();
    @JsonProperty("purchase_offer") @Getter private List<String> purchaseOffer = new ArrayList<>();
    /**
     * Jackson fills retailPrice only from the key retial_price as written. Any other key leaves it
     * at 0.0.
     */
    @JsonProperty("retial_price") @Getter private Double retailPrice = 0.0;
    @JsonProperty("promo_price") @Getter private Double promoPrice = 0.0;
    @JsonProperty("member_price") @Getter private Double memberPrice = 0.0;
    @JsonProperty("type") private String type;
    @JsonProperty("barcode") @Getter private String barcode;
    @JsonProperty("url") @Getter @Setter private String url;
    @JsonProperty("descEn") @Getter private String descriptionEn;
    @JsonProperty("descZh") @Getter private String descriptionZh;
    @JsonProperty("barno") private String barno;
    @JsonProperty("supplier") private String supplier;

    public Product() {
    }

    protected Product(Parcel in) {
        itemCode = in.readString();
        articleCode = in.readString();
        description = in.readString();
        // createStringArrayList returns null where writeStringList wrote null. An offer list that
        // was null before parceling therefore stays null rather than becoming empty.
        specialOffer = in.createStringArrayList();
        purchaseOffer = in.createStringArrayList();
        retailPrice = in.readDouble();
        promoPrice = in.readDouble();
        memberPrice = in.readDouble();
        type = in.readString();
        barcode = in.readString();
        url = in.readString();
        descriptionEn = in.readString();
        descriptionZh = in.readString();
        barno = in.readString();
        supplier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(articleCode);
        dest.writeString(description);
        dest.writeStringList(specialOffer);
        dest.writeStringList(purchaseOffer);
        // Null prices are written as 0.0, so after a round trip a missing price reads as 0.0
        // rather than null.
        dest.writeDouble(retailPrice == null ? 0.0 : retailPrice);
        dest.writeDouble(promoPrice == null ? 0.0 : promoPrice);
        dest.writeDouble(memberPrice == null ? 0.0 : memberPrice);
        dest.writeString(type);
        dest.writeString(barcode);
        dest.writeString(url);
        dest.writeString(descriptionEn);
        dest.writeString(descriptionZh);
        dest.writeString(barno);
        dest.writeString(supplier);
    }

    /**
     * getCode and getCouponNo both return itemCode, so either one reads the same value.
     */
    public String getCode() {
        return itemCode;
    }

    public String getName() {
        return description;
    }

    public String getProductInfo() {
        return url;
    }

    /**
     * A cart line is told apart by its barcode and its retail price.
     */
    public String getGtin() {
        return barcode;
    }

    public Double getVariant() {
        return retailPrice;
    }

    /**
     * A loose-pack item carries its item code as its barcode.
     */
    public String getCouponNo() {
        return itemCode;
    }

    /**
     * Returns barcode, the same string getGtin returns, not a parsed number.
     */
    public String getMultiple() {
        return barcode;
    }
}
