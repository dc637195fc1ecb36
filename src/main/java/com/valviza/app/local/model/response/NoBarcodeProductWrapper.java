/*
 * Wraps a list of Product objects under the JSON key "noBarcodeProductList", so the list can be
 * read from JSON and passed around as a single Parcelable. Parcelling works one element at a time
 * through Product.CREATOR.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoBarcodeProductWrapper implements Parcelable {

    /**
     * The list field is package-private, not private. It starts empty, so a missing key leaves an
     * empty list.
     */
    @JsonProperty("noBarcodeProductList")
    List<Product> noBarcodeProductList = new ArrayList<>();

    protected NoBarcodeProductWrapper(Parcel in) {
        noBarcodeProductList = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Creator<NoBarcodeProductWrapper> CREATOR = new Creator<NoBarcodeProductWrapper>() {
        @Override
        public NoBarcodeProductWrapper createFromParcel(Parcel in) {
            return new NoBarcodeProductWrapper(in);
        }

        @Override
        public NoBarcodeProductWrapper[] newArray(int size) {
            return new NoBarcodeProductWrapper[size];
        }
    };

    public NoBarcodeProductWrapper() {
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through this
     * wrapper.
     */
    public NoBarcodeProductWrapper(List<Product> list) {
        this.noBarcodeProductList = list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Product> getNoBarcodeProductList() {
        return noBarcodeProductList;
    }

    public void setNoBarcodeProductList(List<Product> noBarcodeProductList) {
        this.noBarcodeProductList = noBarcodeProductList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole parcel is this one list. A null list is written with length -1 and comes back
        // as null through createTypedArrayList.
        dest.writeTypedList(noBarcodeProductList);
    }
}
