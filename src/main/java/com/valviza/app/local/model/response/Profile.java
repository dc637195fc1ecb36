/*
 * Holds a member's profile and bonus-point summary from the server; Jackson deserializes it and
 * Android passes it between components as a Parcelable. Date fields are stored as compact digit
 * strings and converted only when read. Their getters parse with a yyyyMMdd or yyyyMMddHHmm
 * pattern and reformat through the shared DateFormats formatters; on any failure they log it and
 * return "-". Setters store the raw strings, so a value passed to a date setter must match the
 * parse pattern for its getter to show it. The Parcel constructor and writeToParcel share one
 * field order, and booleans travel as single bytes.
 */
package com.valviza.app.local.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.local.DateFormats;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Unknown keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Profile implements Parcelable {
    /**
     * Together with bonusPointLastDay and bonusPointUsed, this field feeds getAvailableBonusPoint.
     * These primitive ints stay 0 when their key is missing.
     */
    @JsonProperty("bonusPointLastMonth")
    private int bonusPointLastMonth;
    @JsonProperty("bonusPointLastDay")
    private int bonusPointLastDay;
    @JsonProperty("bonusPointUsed")
    private int bonusPointUsed;
    @JsonProperty("bonusPointToBeExpired")
    private int bonusPointToBeExpired;
    /**
     * Holds raw yyyyMMdd text. getBonusPointExpireDate returns a reformatted copy or "-", never
     * this string itself.
     */
    @JsonProperty("bonusPointExpireDate")
    private String bonusPointExpireDate;
    @JsonProperty("bonusPointLastUpdateDate")
    private String bonusPointLastUpdateDate;
    /**
     * Holds raw yyyyMMddHHmm text, minutes included, unlike the date-only fields.
     */
    @JsonProperty("lastUpdateTime")
    private String lastUpdateTime;
    /**
     * Bound to the JSON key membershipExpireDate, while the next field takes membershipUntilDate.
     * Each getter reads the field of its own name.
     */
    @JsonProperty("membershipExpireDate")
    private String membershipUntilDate;
    @JsonProperty("membershipUntilDate")
    private String membershipExpireDate;
    @JsonProperty("memberId")
    private String memberId;
    @JsonProperty("memberNameEnglish")
    private String memberNameEnglish;
    @JsonProperty("memberNameChinese")
    private String memberNameChinese;
    @JsonProperty("memberGender")
    private String memberGender;
    @JsonProperty("memberCardImage")
    private String memberCardImage;
    @JsonProperty("memberCardTypeName")
    private String memberCardTypeName;
    @JsonProperty("status")
    private String status;
    /**
     * Written to the parcel as one byte, 1 for true and 0 for false.
     */
    @JsonProperty("unread")
    private boolean unread;
    @JsonProperty("email")
    private String email;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("memberCardId")
    private int memberCardId;
    @JsonProperty("renewalDay")
    private int renewalDay;
    @JsonProperty("stampOwnerID")
    private String stampOwnerID;
    @JsonProperty("stampEnabled")
    private String stampEnabled;
    @JsonProperty("outOfService")
    private boolean outOfService;
    @JsonProperty(value = "staffNo")
    private String staffNo;

    public Profile() {
    }

    /**
     * Reads values in the exact order writeToParcel writes them. Ints, strings and bytes carry no
     * names, so reordering either side corrupts every later field. A byte reads as true when it is
     * anything other than 0.
     */
    protected Profile(Parcel in) {
        bonusPointLastMonth = in.readInt();
        bonusPointLastDay = in.readInt();
        bonusPointUsed = in.readInt();
        bonusPointToBeExpired = in.readInt();
        bonusPointExpireDate = in.readString();
        bonusPointLastUpdateDate = in.readString();
        lastUpdateTime = in.readString();
        membershipUntilDate = in.readString();
        membershipExpireDate = in.readString();
        memberId = in.readString();
        memberNameEnglish = in.readString();
        memberNameChinese = in.readString();
        memberGender = in.readString();
        memberCardImage = in.readString();
        memberCardTypeName = in.readString();
        status = in.readString();
        unread = in.readByte() != 0;
        email = in.readString();
        phone = in.readString();
        memberCardId = in.readInt();
        renewalDay = in.readInt();
        stampOwnerID = in.readString();
        stampEnabled = in.readString();
        outOfService = in.readByte() != 0;
        staffNo = in.readString();
    }

    public static final Creator<Profile> CREATOR = new Creator<Profile>() {
        @Override
        public Profile createFromParcel(Parcel in) {
            return new Profile(in);
        }

        @Override
        public Profile[] newArray(int size) {
            return new Profile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Adds the last-month and last-day balances and subtracts the points used: for 500, 120 and
     * 200 it returns 420. The result goes negative if the used points exceed the sum, and
     * bonusPointToBeExpired plays no part.
     */
    public int getAvailableBonusPoint() {
        return bonusPointLastMonth + bonusPointLastDay - bonusPointUsed;
    }

    /**
     * Parses the stored yyyyMMdd string and reformats it with DateFormats.dateFormat. A null field
     * makes parse throw NullPointerException, and text that does not match throws ParseException.
     * The broad catch handles both: it logs the exception with this profile as context and returns
     * "-". SimpleDateFormat is lenient by default, so an out-of-range month or day rolls over
     * instead of failing, and text after a match is ignored.
     */
    public String getBonusPointExpireDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(bonusPointExpireDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    public int getBonusPointLastDay() {
        return bonusPointLastDay;
    }

    public int getBonusPointLastMonth() {
        return bonusPointLastMonth;
    }

    /**
     * Takes the same parse-and-reformat path as getBonusPointExpireDate, applied to the last
     * update date. Returns "-" when the field is null or does not parse as yyyyMMdd.
     */
    public String getBonusPointLastUpdateDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(bonusPointLastUpdateDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    public int getBonusPointToBeExpired() {
        return bonusPointToBeExpired;
    }

    public int getBonusPointUsed() {
        return bonusPointUsed;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Parses twelve digits as year, month, day, hour and minute, then formats them with
     * DateFormats.dateTimeFormat, so the result includes a time of day. An eight-digit date-only
     * string finds no hour digits, fails to parse and yields "-".
     */
    public String getLastUpdateTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
        try {
            Date date = format.parse(lastUpdateTime);
            return DateFormats.dateTimeFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    public int getMemberCardId() {
        return memberCardId;
    }

    public String getMemberCardImage() {
        return memberCardImage;
    }

    public String getMemberCardTypeName() {
        return memberCardTypeName;
    }

    public String getMemberGender() {
        return memberGender;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemberNameChinese() {
        return memberNameChinese;
    }

    public String getMemberNameEnglish() {
        return memberNameEnglish;
    }

    /**
     * Reads membershipExpireDate, which Jackson fills from the membershipUntilDate key. The
     * yyyyMMdd parsing and the "-" fallback match the other date getters.
     */
    public String getMembershipExpireDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(membershipExpireDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    /**
     * Reads membershipUntilDate, which Jackson fills from the membershipExpireDate key, through
     * the same yyyyMMdd parse and "-" fallback.
     */
    public String getMembershipUntilDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = format.parse(membershipUntilDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.log(this, e);
        }
        return "-";
    }

    public String getPhone() {
        return phone;
    }

    public int getRenewalDay() {
        return renewalDay;
    }

    public String getStaffNo() {
        return staffNo;
    }

    public String getStampEnabled() {
        return stampEnabled;
    }

    public String getStampOwnerID() {
        return stampOwnerID;
    }

    public String getStatus() {
        return status;
    }

    public boolean isOutOfService() {
        return outOfService;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * Stores the raw string unchanged. The getter shows it only if it follows the yyyyMMdd
     * pattern.
     */
    public void setBonusPointExpireDate(String bonusPointExpireDate) {
        this.bonusPointExpireDate = bonusPointExpireDate;
    }

    public void setBonusPointLastDay(int bonusPointLastDay) {
        this.bonusPointLastDay = bonusPointLastDay;
    }

    public void setBonusPointLastMonth(int bonusPointLastMonth) {
        this.bonusPointLastMonth = bonusPointLastMonth;
    }

    public void setBonusPointLastUpdateDate(String bonusPointLastUpdateDate) {
        this.bonusPointLastUpdateDate = bonusPointLastUpdateDate;
    }

    public void setBonusPointToBeExpired(int bonusPointToBeExpired) {
        this.bonusPointToBeExpired = bonusPointToBeExpired;
    }

    public void setBonusPointUsed(int bonusPointUsed) {
        this.bonusPointUsed = bonusPointUsed;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Expects yyyyMMddHHmm text, or getLastUpdateTime returns "-".
     */
    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMemberCardId(int memberCardId) {
        this.memberCardId = memberCardId;
    }

    public void setMemberCardImage(String memberCardImage) {
        this.memberCardImage = memberCardImage;
    }

    public void setMemberCardTypeName(String memberCardTypeName) {
        this.memberCardTypeName = memberCardTypeName;
    }

    public void setMemberGender(String memberGender) {
        this.memberGender = memberGender;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberNameChinese(String memberNameChinese) {
        this.memberNameChinese = memberNameChinese;
    }

    public void setMemberNameEnglish(String memberNameEnglish) {
        this.memberNameEnglish = memberNameEnglish;
    }

    public void setMembershipExpireDate(String membershipExpireDate) {
        this.membershipExpireDate = membershipExpireDate;
    }

    public void setMembershipUntilDate(String membershipUntilDate) {
        this.membershipUntilDate = membershipUntilDate;
    }

    public void setOutOfService(boolean outOfService) {
        this.outOfService = outOfService;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRenewalDay(int renewalDay) {
        this.renewalDay = renewalDay;
    }

    public void setStaffNo(String staffNo) {
        this.staffNo = staffNo;
    }

    public void setStampEnabled(String stampEnabled) {
        this.stampEnabled = stampEnabled;
    }

    public void setStampOwnerID(String stampOwnerID) {
        this.stampOwnerID = stampOwnerID;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    /**
     * Writes every field in declaration order, which is also the Parcel constructor's read order.
     * Booleans become one byte each through writeByte, and null strings pass through writeString
     * and come back as null.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(bonusPointLastMonth);
        parcel.writeInt(bonusPointLastDay);
        parcel.writeInt(bonusPointUsed);
        parcel.writeInt(bonusPointToBeExpired);
        parcel.writeString(bonusPointExpireDate);
        parcel.writeString(bonusPointLastUpdateDate);
        parcel.writeString(lastUpdateTime);
        parcel.writeString(membershipUntilDate);
        parcel.writeString(membershipExpireDate);
        parcel.writeString(memberId);
        parcel.writeString(memberNameEnglish);
        parcel.writeString(memberNameChinese);
        parcel.writeString(memberGender);
        parcel.writeString(memberCardImage);
        parcel.writeString(memberCardTypeName);
        parcel.writeString(status);
        parcel.writeByte((byte) (unread ? 1 : 0));
        parcel.writeString(email);
        parcel.writeString(phone);
        parcel.writeInt(memberCardId);
        parcel.writeInt(renewalDay);
        parcel.writeString(stampOwnerID);
        parcel.writeString(stampEnabled);
        parcel.writeByte((byte) (outOfService ? 1 : 0));
        parcel.writeString(staffNo);
    }
}
