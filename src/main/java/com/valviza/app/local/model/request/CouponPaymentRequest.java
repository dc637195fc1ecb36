/*
 * Carries the email, language, order id, phone and promotion strings of a coupon payment request,
 * each bound by Jackson to the JSON key written in its @JsonProperty. The getters and setters only
 * read and assign, with no checks, so any field can be null.
 */
package com.valviza.app.local.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson skips JSON keys that match no field instead of failing, so extra keys in the input are
 * dropped silently.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponPaymentRequest {

  @JsonProperty("email")
  private String email;

  @JsonProperty("lang")
  private String lang;

  @JsonProperty("orderId")
  private String orderId;

  @JsonProperty("phone")
  private String phone;

  @JsonProperty("promotion")
  private String promotion;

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
