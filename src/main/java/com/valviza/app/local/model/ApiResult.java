/*
 * Carries a success flag and a message from a JSON reply; Jackson sets the private fields directly
 * and ignores any other keys.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResult {
    @JsonProperty("success")
    private boolean success;
    @JsonProperty("message")
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
