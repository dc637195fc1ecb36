/*
 * Represents one cart line: a Product with quantity, unit price, line amount and its discounts,
 * read from JSON and parceled for Android. The Product goes through writeParcelable, which records
 * its class so the Parcel constructor can rebuild it with Product's class loader.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class CartProduct implements Parcelable {
    @JsonProperty("item")
    private Product product;

    @JsonProperty("qty")
    private int quantity = 0;

    @JsonProperty("price")
    private Double price = 0.0;

    @JsonProperty("amt")
    private Double amount = 0.0;

    @JsonProperty("discounts")
    private List<Discount> discountList = new ArrayList<>();

    public CartProduct() {
    }

    protected CartProduct(Parcel in) {
        // Product's class loader is needed to resolve the class name that writeParcelable stored.
        product = in.readParcelable(Product.class.getClassLoader());
        quantity = in.readInt();
        price = in.readDouble();
        amount = in.readDouble();
        discountList = in.createTypedArrayList(Discount.CREATOR);
    }

    public static final Creator<CartProduct> CREATOR = new Creator<CartProduct>() {
        @Override
        public CartProduct createFromParcel(Parcel in) {
            return new CartProduct(in);
        }

        @Override
        public CartProduct[] newArray(int size) {
            return new CartProduct[size];
        }
    };

    public Double getAmount() {
        return amount;
    }

    public List<Discount> getDiscountList() {
        return discountList;
    }

    public Double getPrice() {
        return price;
    }

    public Product getProduct() {
        return product;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public void setDiscountList(List<Discount> discountList) {
        this.discountList = discountList;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * A null price or amount is sent as 0, so both are non-null after a round trip; the order must
     * match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(product, flags);
        dest.writeInt(quantity);
        dest.writeDouble(price == null ? 0 : price);
        dest.writeDouble(amount == null ? 0 : amount);
        dest.writeTypedList(discountList);
    }
}
