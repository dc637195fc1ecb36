/*
 * Holds one points-history entry decoded from JSON and passed between components as a Parcelable.
 * The transaction date stays as the server's raw string and is parsed only when
 * getFormattedTransactionDate is called, which returns display text or a dash. Setters allow
 * entries to be built in code. writeToParcel and the Parcel constructor move all four fields in
 * one fixed order.
 */
package com.valviza.app.local.model;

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
public class PointHistory implements Parcelable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("transactionDate")
    private String transactionDate;

    @JsonProperty("description")
    private String description;

    @JsonProperty("bonusPoint")
    private int bonusPoint;

    public PointHistory() {
    }

    public int getBonusPoint() {
        return bonusPoint;
    }

    public String getDescription() {
        return description;
    }

    public String getFormattedTransactionDate() {
        // The raw string is expected as fourteen digits: year, month, day, hour, minute and
        // second. It is parsed in the default locale and time zone, then re-formatted with the
        // shared DateFormats.dateTimeFormat.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        try {
            Date date1=sdf.parse(transactionDate);
            return DateFormats.dateTimeFormat.format(date1);
        } catch (Exception e) {
            // Any failure, including a null or malformed transactionDate, is passed to ErrorLogger
            // and shown as a dash instead of being thrown to the caller.
            ErrorLogger.logException(this, e);
            return "-";
        }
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
    public void writeToParcel(Parcel dest, int i) {
        // Keep this order, because the Parcel constructor reads the same four values back by
        // position.
        dest.writeInt(id);
        dest.writeString(transactionDate);
        dest.writeString(description);
        dest.writeInt(bonusPoint);
    }

    public static final Parcelable.Creator<PointHistory> CREATOR = new Parcelable.Creator<PointHistory>() {
        @Override
        public PointHistory createFromParcel(Parcel in) {
            return new PointHistory(in);
        }

        @Override
        public PointHistory[] newArray(int size) {
            return new PointHistory[size];
        }
    };

    protected PointHistory(Parcel in) {
        id = in.readInt();
        transactionDate = in.readString();
        description = in.readString();
        bonusPoint = in.readInt();
    }
}
