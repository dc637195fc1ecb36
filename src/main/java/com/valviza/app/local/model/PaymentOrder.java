/*
 * Holds the state of a payment order returned as JSON: whether it is paid, its order and reference
 * ids, a payment URL and a payment method. It passes between Android components as a Parcel. The
 * constructor reads paid and registed as single bytes and the strings in between, in exactly the
 * order writeToParcel writes them.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;
import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentOrder implements Parcelable {
    @JsonProperty("paid") @Getter @Setter private boolean paid;
    @JsonProperty("orderId") @Getter @Setter private String orderId;
    @JsonProperty("paymentUrl") @Getter @Setter private String paymentUrl;
    @JsonProperty("referenceId") @Getter private String referenceId;
    @JsonProperty("paymentMethod") @Getter @Setter private String paymentMethod;

    /**
     * Nullable Boolean with no setter. The Parcel keeps only true or false, so a null here comes
     * back as false.
     */
    @JsonProperty("registed") @Getter private Boolean registed;

    public PaymentOrder() {
    }

    protected PaymentOrder(Parcel in) {
        paid = in.readByte() != 0;
        orderId = in.readString();
        paymentUrl = in.readString();
        referenceId = in.readString();
        paymentMethod = in.readString();

        registed = in.readByte() != 0;
    }

    public static final Creator<PaymentOrder> CREATOR = new Creator<PaymentOrder>() {
        @Override
        public PaymentOrder createFromParcel(Parcel in) {
            return new PaymentOrder(in);
        }

        @Override
        public PaymentOrder[] newArray(int size) {
            return new PaymentOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (paid ? 1 : 0));
        dest.writeString(orderId);
        dest.writeString(paymentUrl);
        dest.writeString(referenceId);
        dest.writeString(paymentMethod);

        // Writes 1 only for a non-null true; null and false both become 0.
        dest.writeByte((byte) (registed != null && registed ? 1 : 0));
    }
}
