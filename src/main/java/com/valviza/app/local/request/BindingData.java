/*
 * Jackson writes all eight fields under the names in the annotations; setters fill the body, and
 * four getters let callers read back memberId, phone, email and verifyType.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the bind call, which links an existing card to a new app login. dob is sent as
 * YYYY/MM and verifyType is sms or email.
 */
public class BindingData {

    @JsonProperty("memberId")
    private String memberId;
    @JsonProperty("name")
    private String name;
    /**
     * A plain string, so the YYYY/MM form is up to the caller, e.g. 1990/07.
     */
    @JsonProperty("dob")
    private String dob;
    @JsonProperty("phone")
    private String phone;
    @JsonProperty("email")
    private String email;
    @JsonProperty("password")
    private String password;
    @JsonProperty("verifyType")
    private String verifyType;
    /**
     * staff stays false unless setStaff is called.
     */
    @JsonProperty("staff")
    private boolean staff;

    public String getMemberId() {
        return memberId;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }
}
