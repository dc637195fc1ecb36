/*
 * Holds an order id, a language, a promotion, an email and a phone, each bound to a JSON key of
 * the same name for Jackson. There is no validation or logic: unset fields stay null, and unknown
 * keys are skipped when reading.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponPaymentForOrderIdRequest {

    @JsonProperty("orderId")
    private String orderId;

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("promotion")
    private String promotion;

    @JsonProperty("email")
    private String email;

    @JsonProperty("phone")
    private String phone;

    public String getEmail() {
        return email;
    }

    public String getLang() {
        return lang;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPhone() {
        return phone;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }
}
