/*
 * Holds the common reply envelope that Jackson reads: a code, a message, a success flag and a data
 * payload. The data payload is kept as a raw string, so callers parse it themselves. Unknown keys
 * are skipped.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiResponse {
    @JsonProperty("code")
    private String code;

    @JsonProperty("data")
    private String data;

    @JsonProperty("message")
    private String message;

    @JsonProperty("success")
    private boolean success;

    public String getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
