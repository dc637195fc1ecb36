/*
 * Carries registration details to the server as JSON under the @JsonProperty names. With no
 * getters or setters, the values can only be set through the five-argument constructor. The
 * no-argument constructor leaves every field null, including the boxed registerId.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterRequest {

    @JsonProperty("phone")
    private String phone;

    @JsonProperty("email")
    private String email;

    @JsonProperty("cardType")
    private String cardType;

    @JsonProperty("lang")
    private String lang;

    @JsonProperty("registerId")
    private Long registerId;

    public RegisterRequest() {
    }

    public RegisterRequest(String phone, String email, String cardType, String lang, Long registerId) {
        this.phone = phone;
        this.email = email;
        this.cardType = cardType;
        this.lang = lang;
        this.registerId = registerId;
    }
}
