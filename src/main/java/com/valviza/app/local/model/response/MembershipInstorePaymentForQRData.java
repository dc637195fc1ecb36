/*
 * Carries phone, email, card type and language strings bound to the JSON keys of the same names,
 * with unknown keys ignored.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MembershipInstorePaymentForQRData {

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("email")
    private String email;

    @JsonProperty("cardType")
    private String cardType;

    @JsonProperty("lang")
    private String lang;

    /**
     * The empty constructor lets Jackson create the object before it sets the fields.
     */
    public MembershipInstorePaymentForQRData() {
    }

    /**
     * Sets all four fields in one call, storing the arguments as given with no checks, so a null
     * argument stays null.
     */
    public MembershipInstorePaymentForQRData(String phone, String email, String cardType, String lang) {
        this.phone = phone;
        this.email = email;
        this.cardType = cardType;
        this.lang = lang;
    }

    public String getCardType() {
        return cardType;
    }

    public String getEmail() {
        return email;
    }

    public String getLang() {
        return lang;
    }

    public String getPhone() {
        return phone;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
