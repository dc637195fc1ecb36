/*
 * Carries a member's bonus-point summary and point history, filled by Jackson from JSON or rebuilt
 * from a Parcel. Derived values are computed on each call, not stored. Available points come from
 * two counters. The two date strings are parsed from compact numeric patterns into display text,
 * with "-" returned on any failure. writeToParcel and the Parcel constructor must keep the same
 * field order, or every later field is read from the wrong slot.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.local.DateFormats;
import com.valviza.app.util.ErrorLogger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusPointInfo implements Parcelable {

    @JsonProperty("transactions")
    private List<PointHistory> transactionList = new ArrayList<>();

    /**
     * Filled from the JSON key "bonusPointLastMonth", and this is the value that
     * getAvailablePoints subtracts from.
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

    public BonusPointInfo() {

    }

    /**
     * Subtracts used points from bonusPointThisMonth: 500 earned and 120 used gives 380. Nothing
     * clamps the result, so more used than earned yields a negative number.
     */
    public int getAvailablePoints() {
        return bonusPointThisMonth - bonusPointUsed;
    }

    /**
     * Expects an eight-digit yyyyMMdd string. A null field makes parse throw, and any parse error
     * is logged and becomes "-". SimpleDateFormat is lenient by default and ignores trailing text,
     * so odd input can still yield a date.
     */
    public String getFormattedExpireDate() {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = null;
        try {
            date = sdfSource.parse(bonusPointExpireDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
            return "-";
        }
    }

    public int getBonusPointLastDay() {
        return bonusPointLastDay;
    }

    /**
     * The equals call runs on the field itself, so a null update time throws before parsing and is
     * caught, giving "-".
     */
    public String getFormattedLastUpdateTime() {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        Date date = null;
        String strDate;
        try {
            // The placeholder timestamp 1900-01-01 00:00 is shown as the current time
            if (bonusPointLastUpdateTime.equals("190001010000")) {
                strDate = DateFormats.dateTimeFormat.format(new Date());
            } else {
                date = sdfSource.parse(bonusPointLastUpdateTime);
                strDate = DateFormats.dateTimeFormat.format(date);
            }

            return strDate;
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
            return "-";
        }
    }

    public List<PointHistory> getTransactionList() {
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

    public void setTransactionList(List<PointHistory> transactionList) {
        this.transactionList = transactionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bonusPointThisMonth);
        dest.writeInt(this.bonusPointLastDay);
        dest.writeInt(this.bonusPointUsed);
        dest.writeInt(this.bonusPointToBeExpired);
        dest.writeString(this.bonusPointLastUpdateTime);
        dest.writeString(this.bonusPointExpireDate);
        // transactionList goes last and is rebuilt through PointHistory.CREATOR. A null list is
        // written as a marker and read back as null.
        dest.writeTypedList(this.transactionList);
    }

    protected BonusPointInfo(Parcel in) {
        this.bonusPointThisMonth = in.readInt();
        this.bonusPointLastDay = in.readInt();
        this.bonusPointUsed = in.readInt();
        this.bonusPointToBeExpired = in.readInt();
        this.bonusPointLastUpdateTime = in.readString();
        this.bonusPointExpireDate = in.readString();
        this.transactionList = in.createTypedArrayList(PointHistory.CREATOR);
    }

    public static final Creator<BonusPointInfo> CREATOR = new Creator<BonusPointInfo>() {
        @Override
        public BonusPointInfo createFromParcel(Parcel source) {
            return new BonusPointInfo(source);
        }

        @Override
        public BonusPointInfo[] newArray(int size) {
            return new BonusPointInfo[size];
        }
    };
}
