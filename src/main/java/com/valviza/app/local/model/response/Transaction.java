/*
 * Represents one points transaction. Jackson fills it from JSON, and Android passes it between
 * components as a Parcelable. The date is kept as the raw string from the response, and only
 * getTransactionDate turns it into display text. The Parcel methods copy the raw string, so
 * parcelling never reformats it.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.DateFormats;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Transaction implements Parcelable {

    @JsonProperty("id")
    @SuppressWarnings("unused")
    private int id;

    @JsonProperty("transactionDate")
    @SuppressWarnings("unused")
    private String transactionDate;

    @JsonProperty("description")
    @SuppressWarnings("unused")
    private String description;

    @JsonProperty("bonusPoint")
    @SuppressWarnings("unused")
    private int bonusPoint;

    public Transaction() {
    }

    /**
     * Reads id, transactionDate, description and bonusPoint in the order writeToParcel writes
     * them.
     */
    protected Transaction(Parcel in) {
        id = in.readInt();
        transactionDate = in.readString();
        description = in.readString();
        bonusPoint = in.readInt();
    }

    public int getBonusPoint() {
        return bonusPoint;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    /**
     * Parses the stored value with the fourteen-digit pattern (year, month, day, hour, minute,
     * second) and re-renders it with DateFormats.dateFormat. Any exception from parsing or
     * formatting is logged, and the method then returns "-". The stored field is never changed by
     * this getter, so later calls and parcelling still see the raw string.
     */
    public String getTransactionDate() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared across
        // calls or threads.
        SimpleDateFormat originalDateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        Date date;
        try {
            date = originalDateFormat.parse(transactionDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    public void setBonusPoint(int bonusPoint) {
        this.bonusPoint = bonusPoint;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTransactionDate(String transactionDate) {
        this.transactionDate = transactionDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(transactionDate);
        dest.writeString(description);
        dest.writeInt(bonusPoint);
    }

    public static final Creator<Transaction> CREATOR = new Creator<Transaction>() {
        @Override
        public Transaction createFromParcel(Parcel in) {
            return new Transaction(in);
        }

        @Override
        public Transaction[] newArray(int size) {
            return new Transaction[size];
        }
    };
}
