/*
 * Describes a promotion with its name, text, icon, image list, date range, link and member-use
 * flag, read from JSON by Jackson and passed between components as a Parcel. Several getters are
 * second names for the same fields. The formatted date getters turn yyyyMMdd strings into display
 * text, or into "-" when parsing fails.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.DateFormats;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Promotion implements Parcelable {

    /**
     * Must start non-null, because the Parcel constructor fills this list in place with
     * readStringList after the initializer has run. A null list at that point would throw.
     */
    @JsonProperty("images")
    private List<String> images = new ArrayList<>();
    @JsonProperty("id")
    private int id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("image")
    private String image;
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("category")
    private int category;
    @JsonProperty("link")
    private String link;
    /**
     * Boxed, so JSON can leave it null. isShareDisabled treats null as false, and a Parcel round
     * trip turns null into false.
     */
    @JsonProperty("memberUsed")
    private Boolean memberUsed;

    public Promotion() {
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedEndDate() {
        // A parser is built per call. A null or unparsable endDate is logged through ErrorLogger
        // and yields "-". Lenient parsing rolls an out-of-range month into the next year.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(endDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public List<String> getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }

    public Boolean getMemberUsed() {
        return memberUsed;
    }

    public String getName() {
        return name;
    }

    public String getFormattedStartDate() {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(startDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.icon);
        dest.writeStringList(this.images);
        dest.writeString(this.image);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.category);
        dest.writeString(this.link);
        // Only TRUE writes 1, so null and FALSE both go out as 0 and come back as FALSE.
        dest.writeByte((byte) (Boolean.TRUE.equals(this.memberUsed) ? 1 : 0));
    }

    protected Promotion(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.icon = in.readString();
        // Reads into the list that the field initializer already created, after id, name,
        // description and icon, matching the write order.
        in.readStringList(this.images);
        this.image = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.category = in.readInt();
        this.link = in.readString();
        this.memberUsed = in.readByte() != 0;
    }

    public static final Creator<Promotion> CREATOR = new Creator<Promotion>() {
        @Override
        public Promotion createFromParcel(Parcel source) {
            return new Promotion(source);
        }

        @Override
        public Promotion[] newArray(int size) {
            return new Promotion[size];
        }
    };

    /**
     * getTitle returns name and getImageUrl returns image, both unchanged.
     */
    public String getTitle() {
        return name;
    }

    public String getImageUrl() {
        return image;
    }

    /**
     * Returns the same list object as getImages, so edits through either method change this
     * promotion.
     */
    public List<String> getImageUrls() {
        return images;
    }

    /**
     * A member-only promotion is not offered for sharing.
     */
    public boolean isShareDisabled() {
        return Boolean.TRUE.equals(memberUsed);
    }
}
