/*
 * Holds a member's profile, card details and bonus point figures as read from JSON by Jackson, and
 * passes them between components as a Parcel. Dates arrive as yyyyMMdd strings, and each
 * getFormatted method turns one into display text or returns "-" when parsing fails.
 * getAvailableBonusPoint derives a balance from three stored counts. writeToParcel and the Parcel
 * constructor walk all 25 fields in one fixed order and must stay in step.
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
public class MemberInfo implements Parcelable {

    /**
     * Primitive counts default to 0 when the JSON omits them, and that 0 feeds straight into
     * getAvailableBonusPoint.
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
     * getFormattedBonusPointExpireDate expects this as eight digits: year, then month, then day.
     */
    @JsonProperty("bonusPointExpireDate")
    private String bonusPointExpireDate;
    @JsonProperty("bonusPointLastUpdateDate")
    private String bonusPointLastUpdateDate;
    @JsonProperty("lastUpdateTime")
    private String lastUpdateTime;
    /**
     * The JSON key membershipExpireDate fills the field membershipUntilDate, and the key
     * membershipUntilDate on the next field fills membershipExpireDate. So
     * getFormattedMembershipUntilDate shows the value sent as membershipExpireDate, and the other
     * way round. Changing either annotation changes which date each getter shows.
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
     * unread and outOfService are primitive booleans, so a missing JSON key leaves them false.
     */
    @JsonProperty("unread")
    private boolean unread;
    @JsonProperty("email")
    private String email;
    @JsonProperty("phone")
    private String phone;
    /**
     * memberCardId and renewalDay are primitive ints, so they read 0 when the JSON omits them.
     */
    @JsonProperty("memberCardId")
    private int memberCardId;
    @JsonProperty("renewalDay")
    private int renewalDay;
    @JsonProperty("stampOwnerID")
    private String stampOwnerID;
    /**
     * Kept as the string received; nothing here parses it into a boolean.
     */
    @JsonProperty("stampEnabled")
    private String stampEnabled;
    @JsonProperty("outOfService")
    private boolean outOfService;
    @JsonProperty("staffNo")
    private String staffNo;

    public MemberInfo() {
    }

    public void setBonusPointToBeExpired(int bonusPointToBeExpired) {
        this.bonusPointToBeExpired = bonusPointToBeExpired;
    }

    public void setBonusPointUsed(int bonusPointUsed) {
        this.bonusPointUsed = bonusPointUsed;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    public int getAvailableBonusPoint() {
        // Adds last month's balance and the last day's points, then subtracts used points: 500 +
        // 20 - 120 gives 400. Nothing clamps the result, so used points above the sum give a
        // negative balance.
        return bonusPointLastMonth + bonusPointLastDay - bonusPointUsed;
    }

    public String getFormattedBonusPointExpireDate() {
        // A fresh parser is built per call, so no parser state is shared. A null or unparsable
        // bonusPointExpireDate throws inside the try, is passed to ErrorLogger, and the method
        // returns "-". Lenient parsing lets an out-of-range day roll into the next month rather
        // than fail.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(bonusPointExpireDate);

            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    public int getBonusPointLastMonth() {
        return bonusPointLastMonth;
    }

    public int getBonusPointUsed() {
        return bonusPointUsed;
    }

    public String getEmail() {
        return email;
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

    public String getFormattedMembershipExpireDate() {
        // Parses the field membershipExpireDate, which holds the JSON membershipUntilDate value,
        // with the same fallback to "-".
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(membershipExpireDate);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
        }
        return "-";
    }

    public String getFormattedMembershipUntilDate() {
        // Parses the field membershipUntilDate, which holds the JSON membershipExpireDate value.
        // Failures are logged and return "-" as above.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        try {
            Date date = inputFormat.parse(membershipUntilDate);

            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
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

    public void setBonusPointExpireDate(String bonusPointExpireDate) {
        this.bonusPointExpireDate = bonusPointExpireDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the layout that the Parcel constructor reads back. Inserting, removing
        // or reordering a write without the same change there shifts every later field.
        dest.writeInt(this.bonusPointLastMonth);
        dest.writeInt(this.bonusPointLastDay);
        dest.writeInt(this.bonusPointUsed);
        dest.writeInt(this.bonusPointToBeExpired);
        dest.writeString(this.bonusPointExpireDate);
        dest.writeString(this.bonusPointLastUpdateDate);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.membershipUntilDate);
        dest.writeString(this.membershipExpireDate);
        dest.writeString(this.memberId);
        dest.writeString(this.memberNameEnglish);
        dest.writeString(this.memberNameChinese);
        dest.writeString(this.memberGender);
        dest.writeString(this.memberCardImage);
        dest.writeString(this.memberCardTypeName);
        dest.writeString(this.status);
        // Booleans go out as one byte, 1 for true and 0 for false, and the constructor treats any
        // non-zero byte as true.
        dest.writeByte((byte) (this.unread ? 1 : 0));
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeInt(this.memberCardId);
        dest.writeInt(this.renewalDay);
        dest.writeString(this.stampOwnerID);
        dest.writeString(this.stampEnabled);
        dest.writeByte((byte) (this.outOfService ? 1 : 0));
        dest.writeString(this.staffNo);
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

    /**
     * Reached only through CREATOR, with the Parcel positioned at the start of the data that
     * writeToParcel wrote.
     */
    protected MemberInfo(Parcel in) {
        this.bonusPointLastMonth = in.readInt();
        this.bonusPointLastDay = in.readInt();
        this.bonusPointUsed = in.readInt();
        this.bonusPointToBeExpired = in.readInt();
        this.bonusPointExpireDate = in.readString();
        this.bonusPointLastUpdateDate = in.readString();
        this.lastUpdateTime = in.readString();
        this.membershipUntilDate = in.readString();
        this.membershipExpireDate = in.readString();
        this.memberId = in.readString();
        this.memberNameEnglish = in.readString();
        this.memberNameChinese = in.readString();
        this.memberGender = in.readString();
        this.memberCardImage = in.readString();
        this.memberCardTypeName = in.readString();
        this.status = in.readString();
        this.unread = in.readByte() != 0;
        this.email = in.readString();
        this.phone = in.readString();
        this.memberCardId = in.readInt();
        this.renewalDay = in.readInt();
        this.stampOwnerID = in.readString();
        this.stampEnabled = in.readString();
        this.outOfService = in.readByte() != 0;
        this.staffNo = in.readString();
    }

    /**
     * Rebuilds a MemberInfo from a Parcel through the protected constructor. newArray supplies
     * typed arrays for Parcel array reads.
     */
    public static final Creator<MemberInfo> CREATOR = new Creator<MemberInfo>() {
        @Override
        public MemberInfo createFromParcel(Parcel source) {
            return new MemberInfo(source);
        }

        @Override
        public MemberInfo[] newArray(int size) {
            return new MemberInfo[size];
        }
    };

    /**
     * Returns the same value as getMemberNameChinese.
     */
    public String getChineseName() {
        return memberNameChinese;
    }

    /**
     * Returns the same value as getMemberNameEnglish.
     */
    public String getEnglishName() {
        return memberNameEnglish;
    }

    /**
     * The renewal page shows last month's balance less the used points, as the member card does.
     */
    public int getTotalPoints() {
        // Returns the stored bonusPointLastMonth unchanged. getAvailableBonusPoint is the method
        // that applies the last day's points and the used points.
        return bonusPointLastMonth;
    }

    public int getUsedPoints() {
        return bonusPointUsed;
    }
}
