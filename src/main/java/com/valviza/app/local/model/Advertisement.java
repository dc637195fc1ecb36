/*
 * Holds one advertisement entry, an image reference and a link, read from JSON by Jackson and
 * passed between Android components as a Parcelable. Jackson fills the private fields through
 * their annotations, and the parcel constructor reads them back in the order writeToParcel wrote
 * them.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Advertisement implements Parcelable {
    @JsonProperty("image")
    private String image;
    @JsonProperty("link")
    private String link;

    public Advertisement() {
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Image is written before link because the parcel constructor reads them in that same
        // order; swapping one side would put the link in the image field.
        dest.writeString(this.image);
        dest.writeString(this.link);
    }

    protected Advertisement(Parcel in) {
        this.image = in.readString();
        this.link = in.readString();
    }

    public static final Parcelable.Creator<Advertisement> CREATOR = new Parcelable.Creator<Advertisement>() {
        @Override
        public Advertisement createFromParcel(Parcel source) {
            return new Advertisement(source);
        }

        @Override
        public Advertisement[] newArray(int size) {
            return new Advertisement[size];
        }
    };
}
