/*
 * Maps a verification reply: a verify type and value, an isVerify flag, a token, a temp flag, a
 * status and a member id. Jackson fills the fields by key; setters cover all of them except temp,
 * so code can also build one by hand.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VerificationResult {

    @JsonProperty("verifyType")
    private String verifyType;
    @JsonProperty("verifyValue")
    private String verifyValue;
    /**
     * The JSON key is isVerify, while the accessors are named isVerify and setVerify.
     */
    @JsonProperty("isVerify")
    private boolean isVerify;
    @JsonProperty("token")
    private String token;
    @JsonProperty("temp")
    private boolean temp;
    @JsonProperty("status")
    private String status;
    /**
     * memberId can be set but has no getter here.
     */
    @JsonProperty("memberId")
    private String memberId;

    public String getStatus() {
        return status;
    }

    public String getToken() {
        return token;
    }

    public String getVerifyType() {
        return verifyType;
    }

    public String getVerifyValue() {
        return verifyValue;
    }

    public boolean isTemp() {
        return temp;
    }

    public boolean isVerify() {
        return isVerify;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    public void setVerifyType(String verifyType) {
        this.verifyType = verifyType;
    }

    public void setVerifyValue(String verifyValue) {
        this.verifyValue = verifyValue;
    }
}
