/*
 * Describes one coupon as read from JSON (id, name, image, validity text, quantity, texts, coupon
 * number, logo and a noPrint flag) plus a checked flag with no JSON annotation, and parcels all of
 * it for Android. The Parcel constructor and writeToParcel must keep the same field order, with
 * the two booleans sent as single bytes.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon implements Parcelable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("name")
    private String name;

    /**
     * The JSON key image fills the field images, which getImages and setImages use.
     */
    @JsonProperty("image")
    private String images;

    @JsonProperty("validUntil")
    private String validDate;

    @JsonProperty("quantity")
    private int quantity;

    @JsonProperty("description")
    private String description;

    @JsonProperty("terms")
    private String terms;

    @JsonProperty("couponNo")
    private String couponNo;

    @JsonProperty("subtitle")
    private String subtitle;

    // local parameter
    private boolean checked = false;

    @JsonProperty("appLogo")
    private String appLogo;
    /**
     * Boxed, so it is null when the JSON lacks the key; a parcel round trip turns null into false,
     * since writeToParcel sends 0 for null and the constructor reads any nonzero byte as true.
     */
    @JsonProperty("noPrint")
    private Boolean noPrint;

    public Coupon() {
    }

    /**
     * Reads each value in writeToParcel's order; checked survives the trip, and noPrint is never
     * null afterwards.
     */
    protected Coupon(Parcel in) {
        id = in.readInt();
        name = in.readString();
        images = in.readString();
        validDate = in.readString();
        quantity = in.readInt();
        description = in.readString();
        terms = in.readString();
        couponNo = in.readString();
        subtitle = in.readString();
        checked = in.readByte() != 0;
        appLogo = in.readString();
        noPrint = in.readByte() != 0;
    }

    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * Returns the same CREATOR field, for callers that reach it through a getter.
     */
    public static Creator<Coupon> getCREATOR() {
        return CREATOR;
    }

    public String getAppLogo() {
        return appLogo;
    }

    public String getCouponNo() {
        return couponNo;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImages() {
        return images;
    }

    public String getName() {
        return name;
    }

    public Boolean getNoPrint() {
        return noPrint;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTerms() {
        return terms;
    }

    public String getValidDate() {
        return validDate;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAppLogo(String appLogo) {
        this.appLogo = appLogo;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCouponNo(String couponNo) {
        this.couponNo = couponNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNoPrint(Boolean noPrint) {
        this.noPrint = noPrint;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTerms(String terms) {
        this.terms = terms;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Booleans go out as one byte each, 1 or 0; the null check on noPrint comes first so a missing
     * value writes 0 instead of throwing on unboxing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(images);
        dest.writeString(validDate);
        dest.writeInt(quantity);
        dest.writeString(description);
        dest.writeString(terms);
        dest.writeString(couponNo);
        dest.writeString(subtitle);
        dest.writeByte((byte) (checked ? 1 : 0));
        dest.writeString(appLogo);
        dest.writeByte((byte) (noPrint != null && noPrint ? 1 : 0));
    }
}
