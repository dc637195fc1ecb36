/*
 * Bundles a MemberInfo with its list of PointsSummary entries so that both can travel through an
 * Android Parcel. writeToParcel writes the member first and then the typed list. The Parcel
 * constructor must read them back in that same order, and CREATOR routes Android's rebuild to that
 * constructor.
 */
package com.valviza.app.ui.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.PointsSummary;

import java.util.ArrayList;
import java.util.List;

public class MemberWithItems implements Parcelable {

    private MemberInfo member;
    /**
     * The no-argument constructor leaves this empty list in place, while the two-argument
     * constructor replaces it with the caller's reference.
     */
    private List<PointsSummary> items = new ArrayList<>();

    public MemberWithItems() {

    }

    public MemberInfo getMember() {
        return member;
    }

    public List<PointsSummary> getItems() {
        return items;
    }

    // region Parcelable

    public MemberWithItems(MemberInfo member, List<PointsSummary> items) {
        this.member = member;
        this.items = items;
    }

    protected MemberWithItems(Parcel in) {
        member = in.readParcelable(MemberInfo.class.getClassLoader());
        // Rebuilds the items with PointsSummary.CREATOR after the member, matching the write order
        // below.
        items = in.createTypedArrayList(PointsSummary.CREATOR);
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(member, flags);
        dest.writeTypedList(items);
    }

    public static final Parcelable.Creator<MemberWithItems> CREATOR = new Parcelable.Creator<MemberWithItems>() {
        @Override
        public MemberWithItems createFromParcel(Parcel in) {
            return new MemberWithItems(in);
        }

        @Override
        public MemberWithItems[] newArray(int size) {
            return new MemberWithItems[size];
        }
    };

    // endregion
}
