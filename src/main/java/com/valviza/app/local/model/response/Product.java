/*
 * Holds one product record that Jackson reads from a JSON response and that Android passes between
 * components as a Parcelable. Jackson fills the fields through their @JsonProperty keys and skips
 * any key it does not know. The Parcel constructor and writeToParcel copy every field in one fixed
 * order, so the two must always be edited together. Prices are boxed Doubles that start at 0.0 and
 * the offer lists start empty, so a key missing from the JSON leaves that default instead of null.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * Unknown keys in the response are skipped instead of failing deserialization, so a new server
 * field needs no change here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Product implements Parcelable {
    @JsonProperty("item_code")
    private String itemCode;
    @JsonProperty("article_code")
    private String articleCode;
    @JsonProperty("desc")
    private String description;
    /**
     * Starts as an empty list, so a response without this key still yields a usable list. An
     * explicit JSON null replaces it with null, and writeStringList and createStringArrayList
     * carry that null through a parcel.
     */
    @JsonProperty("special_offer")
    private List<String> specialOffer = new ArrayList<>();
    @JsonProperty("purchase_offer")
    private List<String> purchaseOffer = new ArrayList<>();
    /**
     * Read from the key retial_price exactly as spelled. Jackson leaves 0.0 here when the key is
     * absent.
     */
    @JsonProperty("retial_price")
    private Double retailPrice = 0.0D;
    @JsonProperty("promo_price")
    private Double promoPrice = 0.0D;
    @JsonProperty("member_price")
    private Double memberPrice = 0.0D;
    @JsonProperty("type")
    private String type;
    @JsonProperty("barcode")
    private String barcode;
    @JsonProperty("url")
    private String url;
    @JsonProperty("descEn")
    private String descriptionEn;
    @JsonProperty("descZh")
    private String descriptionZh;
    @JsonProperty("barno")
    private String barno;

    public Product() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel carries no field
     * names, so a mismatch shifts every later value. The three prices always come back as non-null
     * Doubles, because writeToParcel writes null as 0.
     */
    protected Product(Parcel in) {
        itemCode = in.readString();
        articleCode = in.readString();
        description = in.readString();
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
    }

    /**
     * Used by the Android framework to rebuild Product instances, and typed arrays of them, from a
     * Parcel.
     */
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

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getBarno() {
        return barno;
    }

    public String getDescription() {
        return description;
    }

    public String getDescriptionEn() {
        return descriptionEn;
    }

    public String getDescriptionZh() {
        return descriptionZh;
    }

    public String getItemCode() {
        return itemCode;
    }

    public Double getMemberPrice() {
        return memberPrice;
    }

    public Double getPromoPrice() {
        return promoPrice;
    }

    public List<String> getPurchaseOffer() {
        return purchaseOffer;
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

    public String getUrl() {
        return url;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setBarno(String barno) {
        this.barno = barno;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public void setDescriptionZh(String descriptionZh) {
        this.descriptionZh = descriptionZh;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public void setMemberPrice(Double memberPrice) {
        this.memberPrice = memberPrice;
    }

    public void setPromoPrice(Double promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setPurchaseOffer(List<String> purchaseOffer) {
        this.purchaseOffer = purchaseOffer;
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

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them, with both lists placed
     * before the three prices. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(itemCode);
        parcel.writeString(articleCode);
        parcel.writeString(description);
        parcel.writeStringList(specialOffer);
        parcel.writeStringList(purchaseOffer);
        // writeDouble takes a primitive, so each null price is replaced by 0 before it is unboxed.
        // After a round trip, null becomes 0.0: a Product whose promoPrice was set to null arrives
        // with a promoPrice of 0.0.
        parcel.writeDouble(retailPrice == null ? 0 : retailPrice);
        parcel.writeDouble(promoPrice == null ? 0 : promoPrice);
        parcel.writeDouble(memberPrice == null ? 0 : memberPrice);
        parcel.writeString(type);
        parcel.writeString(barcode);
        parcel.writeString(url);
        parcel.writeString(descriptionEn);
        parcel.writeString(descriptionZh);
        parcel.writeString(barno);
    }
}
