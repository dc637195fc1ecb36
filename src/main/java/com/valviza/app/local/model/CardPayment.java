/*
 * Holds a card payment that Jackson fills from JSON or writes to JSON using the keys in each
 * @JsonProperty, and that Android can pass between components as a Parcel. The Parcel constructor
 * reads the eight string fields in exactly the order writeToParcel writes them, so the two must
 * always change together. Unknown JSON keys are ignored.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CardPayment implements Parcelable {
    @JsonProperty("cardNumber") @Getter private String cardNumber;
    @JsonProperty("cardType") @Getter private String cardType;
    @JsonProperty("password") @Getter private String password;
    @JsonProperty("expireMonth") @Getter private String expireMonth;
    @JsonProperty("expireYear") @Getter private String expireYear;
    @JsonProperty("token") @Getter private String token;
    /**
     * payNo is the only field with a setter, so it is the one value callers can change after JSON
     * has filled the object.
     */
    @JsonProperty("payNo") @Getter @Setter private String payNo;
    @JsonProperty("paymentType") @Getter private String paymentType;

    public CardPayment() {
    }

    /**
     * Used by CREATOR. Each readString returns null wherever null was written, so unset fields
     * stay null after a round trip.
     */
    protected CardPayment(Parcel in) {
        cardNumber = in.readString();
        cardType = in.readString();
        password = in.readString();
        expireMonth = in.readString();
        expireYear = in.readString();
        token = in.readString();
        payNo = in.readString();
        paymentType = in.readString();

    }

    public static final Creator<CardPayment> CREATOR = new Creator<CardPayment>() {
        @Override
        public CardPayment createFromParcel(Parcel in) {
            return new CardPayment(in);
        }

        @Override
        public CardPayment[] newArray(int size) {
            return new CardPayment[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(cardType);
        dest.writeString(password);
        dest.writeString(expireMonth);
        dest.writeString(expireYear);
        dest.writeString(token);
        dest.writeString(payNo);
        dest.writeString(paymentType);
    }
}
