package com.valviza.app.local;

import com.valviza.app.local.model.MemberInfo;
import com.valviza.app.local.model.Promotion;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for the member profile, a login flag, an active flag, the member id and two
 * promotion lists. The lists start empty and the member id starts as "". The profile and loginFlag
 * start as null until they are set.
 */
public class ProfileState {
    MemberInfo profile;
    /**
     * Boxed Boolean, so null means the flag has not been set yet.
     */
    Boolean loginFlag;
    boolean active = false;
    String memberId = "";
    /**
     * getItems and getPromotions return this same list.
     */
    List<Promotion> items = new ArrayList<>();
    /**
     * getPendingItems and getBanners return this same list. setPendingItems and setBanners both
     * replace it.
     */
    List<Promotion> pendingItems = new ArrayList<>();

    public String getMemberId() {
        return memberId;
    }

    public List<Promotion> getItems() {
        return items;
    }

    public MemberInfo getProfile() {
        return profile;
    }

    public List<Promotion> getPendingItems() { return pendingItems; }

    public Boolean getLoginFlag() {
        return loginFlag;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setItems(List<Promotion> items) {
        // Stores the reference given. Passing null makes getItems and getPromotions return null.
        this.items = items;

    }

    public void setProfile(MemberInfo profile) {
        this.profile = profile;
    }

    public void setPendingItems(List<Promotion> items) { this.pendingItems = items; }

    // The names the member screen uses: its promotion tiles share items with the home screen, and
    // its banner shows the sub-banners kept in pendingItems.

    public List<Promotion> getPromotions() {
        return items;
    }

    public List<Promotion> getBanners() {
        return pendingItems;
    }

    public void setBanners(List<Promotion> banners) {
        this.pendingItems = banners;
    }

    public void setLoginFlag(Boolean loginFlag) {
        this.loginFlag = loginFlag;
    }
}
