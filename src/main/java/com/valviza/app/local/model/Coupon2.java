/*
 * Describes a coupon received from JSON and carries it between Android components as a Parcel;
 * CouponGroup parcels its list of coupons through CREATOR. Booleans travel as single bytes and
 * multiple travels as text. The constructor must therefore read every value with the same type and
 * in the same order that writeToParcel emits them. The field defaults apply when the JSON omits a
 * key.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.util.AppUtils;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Coupon2 implements Parcelable {
    @JsonProperty("id") @Getter @Setter private int id;
    @JsonProperty("name") @Getter @Setter private String name;
    /**
     * The JSON key image maps to the field images, and validUntil maps to validDate. Renaming
     * either field keeps the wire key unless the annotation changes too.
     */
    @JsonProperty("image") @Getter @Setter private String images;
    @JsonProperty("validUntil") @Getter @Setter private String validDate;
    @JsonProperty("quantity") @Getter @Setter private int quantity;
    @JsonProperty("description") @Getter @Setter private String description;
    @JsonProperty("terms") @Getter @Setter private String terms;
    @JsonProperty("couponNo") @Getter @Setter private String couponNo;
    @JsonProperty("subtitle") @Getter private String subtitle;
    @JsonProperty("checked") @Getter @Setter private boolean checked = false;
    @JsonProperty("appLogo") @Getter private String appLogo;
    /**
     * noPrint is a nullable Boolean with no getter. A null here is parceled as 0, so after a round
     * trip it arrives as false, not null.
     */
    @JsonProperty("noPrint") private Boolean noPrint;
    @JsonProperty("qty") @Getter @Setter private int qty = 0;
    @JsonProperty("couponValue") @Getter private double value = 0;
    @JsonProperty("used") @Getter private boolean used = false;
    @JsonProperty("usedTime") @Getter private String usedTime = "";
    @JsonProperty("multiple") @Getter private Integer multiple;

    public Coupon2() {
    }

    protected Coupon2(Parcel in) {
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
        // The comparison yields a primitive that is boxed into Boolean, so a restored object never
        // holds null here.
        noPrint = in.readByte() != 0;
        qty = in.readInt();
        value = in.readDouble();
        used = in.readByte() != 0;
        usedTime = in.readString();

        // multiple is optional and written last, as text
        String tmpMultiple = in.readString();
        // When AppUtils.isNotEmpty rejects the text, multiple stays null. Otherwise the text is
        // parsed, so "3" gives 3. Text that is not a whole number would throw
        // NumberFormatException.
        if (AppUtils.isNotEmpty(tmpMultiple)) {
            multiple = Integer.valueOf(tmpMultiple);
        }
    }

    public static final Creator<Coupon2> CREATOR = new Creator<Coupon2>() {
        @Override
        public Coupon2 createFromParcel(Parcel in) {
            return new Coupon2(in);
        }

        @Override
        public Coupon2[] newArray(int size) {
            return new Coupon2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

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
        // A null noPrint counts as false, which avoids unboxing a null Boolean.
        dest.writeByte((byte) (noPrint != null && noPrint ? 1 : 0));
        dest.writeInt(qty);
        dest.writeDouble(value);
        dest.writeByte((byte) (used ? 1 : 0));
        dest.writeString(usedTime);
        // Always written, as decimal text, or as null when unset; for example, 3 becomes "3".
        dest.writeString(multiple != null ? String.valueOf(multiple) : null);
    }
}
