/*
 * Maps a JSON reply holding a success flag and a token; setters let code build or adjust one
 * without parsing, and unknown keys are ignored.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenResponse {

    @JsonProperty("success")
    private boolean success;
    @JsonProperty("token")
    private String token;

    public String getToken() {
        return token;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
