/*
 * Holds a member's bonus point summary and transaction list as parsed from JSON by Jackson,
 * ignoring unknown keys, and carries it between Android components as a Parcelable. The two time
 * getters reparse the stored raw strings and re-render them through DateFormats, falling back to
 * "-" when parsing fails. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.valviza.app.local.model.response;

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
public class BonusPointRecords implements Parcelable {
    /**
     * The JSON key here differs from the field name, so renaming either side changes which value
     * lands in this field; getBonusPointAvailable subtracts bonusPointUsed from it.
     */
    @JsonProperty("bonusPointLastMonth")
    private int bonusPointThisMonth;

    @JsonProperty("bonusPointLastDay")
    private int bonusPointLastDay;

    @JsonProperty("bonusPointUsed")
    private int bonusPointUsed;

    @JsonProperty("bonusPointToBeExpired")
    private int bonusPointToBeExpired;

    @JsonProperty("bonusPointLastUpdateTime")
    private String bonusPointLastUpdateTime;

    @JsonProperty("bonusPointExpireDate")
    private String bonusPointExpireDate;

    @JsonProperty("transactions")
    private List<Transaction> transactionList = new ArrayList<>();

    public BonusPointRecords() {
    }

    /**
     * Reads must follow the order and types used by writeToParcel, because a Parcel carries no
     * field names and one mismatch shifts every later value.
     */
    protected BonusPointRecords(Parcel in) {
        bonusPointThisMonth = in.readInt();
        bonusPointLastDay = in.readInt();
        bonusPointUsed = in.readInt();
        bonusPointToBeExpired = in.readInt();
        bonusPointLastUpdateTime = in.readString();
        bonusPointExpireDate = in.readString();
        transactionList = in.createTypedArrayList(Transaction.CREATOR);
    }

    public static final Creator<BonusPointRecords> CREATOR = new Creator<BonusPointRecords>() {
        @Override
        public BonusPointRecords createFromParcel(Parcel in) {
            return new BonusPointRecords(in);
        }

        @Override
        public BonusPointRecords[] newArray(int size) {
            return new BonusPointRecords[size];
        }
    };

    /**
     * Derived rather than stored: 500 this month and 120 used gives 380, and the result goes
     * negative if used exceeds the monthly figure, since nothing checks it.
     */
    public int getBonusPointAvailable() {
        return bonusPointThisMonth - bonusPointUsed;
    }

    /**
     * Builds a new formatter on each call, so no formatter state is shared between calls; a null
     * or unparseable raw value is logged and returned as "-".
     */
    public String getBonusPointExpireDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(bonusPointExpireDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return "-";
        }
    }

    public int getBonusPointLastDay() {
        return bonusPointLastDay;
    }

    /**
     * The placeholder check runs before parsing, so that value never reaches the parser; a null
     * field makes equals throw, which the catch logs and turns into "-".
     */
    public String getBonusPointLastUpdateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        try {
            // "190001010000" is a placeholder timestamp; show the current time instead
            if (bonusPointLastUpdateTime.equals("190001010000")) {
                return DateFormats.dateTimeFormat.format(new Date());
            } else {
                Date date = format.parse(bonusPointLastUpdateTime);
                return DateFormats.dateTimeFormat.format(date);
            }
        } catch (Exception e) {
            ErrorLogger.log(this, e);
            return "-";
        }
    }

    public int getBonusPointThisMonth() {
        return bonusPointThisMonth;
    }

    public int getBonusPointToBeExpired() {
        return bonusPointToBeExpired;
    }

    public int getBonusPointUsed() {
        return bonusPointUsed;
    }

    public List<Transaction> getTransactionList() {
        return transactionList;
    }

    public void setBonusPointExpireDate(String bonusPointExpireDate) {
        this.bonusPointExpireDate = bonusPointExpireDate;
    }

    public void setBonusPointLastDay(int bonusPointLastDay) {
        this.bonusPointLastDay = bonusPointLastDay;
    }

    public void setBonusPointLastUpdateTime(String bonusPointLastUpdateTime) {
        this.bonusPointLastUpdateTime = bonusPointLastUpdateTime;
    }

    public void setBonusPointThisMonth(int bonusPointThisMonth) {
        this.bonusPointThisMonth = bonusPointThisMonth;
    }

    public void setBonusPointToBeExpired(int bonusPointToBeExpired) {
        this.bonusPointToBeExpired = bonusPointToBeExpired;
    }

    public void setBonusPointUsed(int bonusPointUsed) {
        this.bonusPointUsed = bonusPointUsed;
    }

    public void setTransactionList(List<Transaction> transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Field order matches the Parcel constructor; writeTypedList has each Transaction write
     * itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(bonusPointThisMonth);
        dest.writeInt(bonusPointLastDay);
        dest.writeInt(bonusPointUsed);
        dest.writeInt(bonusPointToBeExpired);
        dest.writeString(bonusPointLastUpdateTime);
        dest.writeString(bonusPointExpireDate);
        dest.writeTypedList(transactionList);
    }
}
