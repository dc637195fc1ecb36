/*
 * Holds a registration body for Jackson to write as JSON, with email, lang, phone and promotion
 * set through setters. orderId has no setter here.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Setter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrationRequest {
    @JsonProperty("email") @Setter private String email;
    @JsonProperty("lang") @Setter private String lang;
    @JsonProperty("phone") @Setter private String phone;
    @JsonProperty("promotion") @Setter private String promotion;
    @JsonProperty("orderId") private String orderId;
}
