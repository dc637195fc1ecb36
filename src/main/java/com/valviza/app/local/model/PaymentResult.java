/*
 * Holds the outcome of a payment from JSON: pay and order numbers, method, status, cash and bonus
 * point amounts, request info and a token flag. It passes between Android components as a Parcel.
 * Nine values are written and read back in the same order and with the same types: cash and
 * bonusPointValue as doubles and bonusPoint as a long.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Getter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentResult implements Parcelable {
    @JsonProperty("payNo") @Getter private String payNo;
    @JsonProperty("orderNo") private String orderNo;
    @JsonProperty("paymentMethod") @Getter private String paymentMethod;
    @JsonProperty("status") @Getter private String status;
    /**
     * These boxed amounts start at zero, so a payload that omits them can still be parceled.
     * writeToParcel unboxes them, so each must be non-null when the object is written.
     */
    @JsonProperty("cash") private Double cash = 0.0d;
    @JsonProperty("bonusPoint") private Long bonusPoint = 0L;
    @JsonProperty("bonusPointValue") private Double bonusPointValue = 0.0d;
    @JsonProperty("requestInfo") @Getter private String requestInfo;
    /**
     * tokenPay is an int, so it is 0 when the JSON omits it.
     */
    @JsonProperty("tokenPay") @Getter private int tokenPay;

    public PaymentResult() {
    }

    protected PaymentResult(Parcel in) {
        payNo = in.readString();
        orderNo = in.readString();
        paymentMethod = in.readString();
        status = in.readString();
        cash = in.readDouble();
        bonusPoint = in.readLong();
        bonusPointValue = in.readDouble();
        requestInfo = in.readString();
        tokenPay = in.readInt();
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payNo);
        dest.writeString(orderNo);
        dest.writeString(paymentMethod);
        dest.writeString(status);
        dest.writeDouble(cash);
        dest.writeLong(bonusPoint);
        dest.writeDouble(bonusPointValue);
        dest.writeString(requestInfo);
        dest.writeInt(tokenPay);
    }
}
