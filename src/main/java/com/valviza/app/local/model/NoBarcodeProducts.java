/*
 * Wraps a list of Product objects under the JSON key "noBarcodeProductList", so the whole list can
 * pass through a Parcel as one object. Each item goes through Product.CREATOR.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class NoBarcodeProducts implements Parcelable {

    @JsonProperty("noBarcodeProductList")
    List<Product> noBarcodeProductList = new ArrayList<>();

    public NoBarcodeProducts() {
    }

    public List<Product> getNoBarcodeProductList() {
        return noBarcodeProductList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.noBarcodeProductList);
    }

    /**
     * Stores the given list as is, without copying, so later changes by the caller show up here.
     */
    public NoBarcodeProducts(List<Product> noBarcodeProductList) {
        this.noBarcodeProductList = noBarcodeProductList;

    }

    protected NoBarcodeProducts(Parcel in) {
        this.noBarcodeProductList = in.createTypedArrayList(Product.CREATOR);
    }

    public static final Parcelable.Creator<NoBarcodeProducts> CREATOR = new Parcelable.Creator<NoBarcodeProducts>() {
        @Override
        public NoBarcodeProducts createFromParcel(Parcel source) {
            return new NoBarcodeProducts(source);
        }

        @Override
        public NoBarcodeProducts[] newArray(int size) {
            return new NoBarcodeProducts[size];
        }
    };

}
