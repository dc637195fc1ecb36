/*
 * Represents one inbox message as mapped from JSON, with a title, content, read and important
 * flags, and an action and value pair, and copies it through a Parcel. The date is kept as a
 * compact string and turned into display text only when getFormattedDate is called. A bad date
 * therefore does not stop the message from loading.
 */
package com.valviza.app.local.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.local.DateFormats;
import com.valviza.app.util.ErrorLogger;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InboxMessage implements Parcelable {

    @JsonProperty("id")
    private int id;

    @JsonProperty("title")
    private String title;

    /**
     * Expected in yyyyMMdd form, because getFormattedDate parses it with that pattern.
     */
    @JsonProperty("date")
    private String date;

    @JsonProperty("read")
    private boolean read;

    @JsonProperty("important")
    private boolean important;

    @JsonProperty("content")
    private String content;

    /**
     * action and value come as a pair of strings that this class stores without interpreting.
     */
    @JsonProperty("action")
    private String action;

    @JsonProperty("value")
    private String value;

    public InboxMessage() {
    }

    public String getAction() {
        return action;
    }

    public String getContent() {
        return content;
    }

    /**
     * Builds a new SimpleDateFormat on each call, so no formatter instance is shared between
     * callers. A null or unparseable date is logged and yields "-".
     */
    public String getFormattedDate() {
        SimpleDateFormat sdfSource = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date;
        try {
            date = sdfSource.parse(this.date);
            return DateFormats.dateFormat.format(date);
        } catch (Exception e) {
            ErrorLogger.logException(this, e);
            return "-";
        }
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isImportant() {
        return important;
    }

    public boolean isRead() {
        return read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);
        dest.writeString(this.date);
        // Each boolean is written as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte(this.read ? (byte) 1 : (byte) 0);
        dest.writeByte(this.important ? (byte) 1 : (byte) 0);
        dest.writeString(this.content);
        dest.writeString(this.action);
        dest.writeString(this.value);
    }

    protected InboxMessage(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();
        this.date = in.readString();
        this.read = in.readByte() != 0;
        this.important = in.readByte() != 0;
        this.content = in.readString();
        this.action = in.readString();
        this.value = in.readString();
    }

    public static final Creator<InboxMessage> CREATOR = new Creator<InboxMessage>() {
        @Override
        public InboxMessage createFromParcel(Parcel source) {
            return new InboxMessage(source);
        }

        @Override
        public InboxMessage[] newArray(int size) {
            return new InboxMessage[size];
        }
    };
}
