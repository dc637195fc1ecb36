/*
 * Plain data holder for a status response. Jackson fills it from the keys named in the field
 * annotations and skips unknown keys. It has no Parcel support and no logic beyond its getters and
 * setters.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatusResponse {

    /**
     * The String fields stay null when their keys are absent, so callers that check status or
     * token must handle null.
     */
    @JsonProperty("memberId")
    @SuppressWarnings("unused")
    private String memberId;

    @JsonProperty("status")
    @SuppressWarnings("unused")
    private String status;

    @JsonProperty("token")
    @SuppressWarnings("unused")
    private String token;

    @JsonProperty("verifyType")
    @SuppressWarnings("unused")
    private String verifyType;

    @JsonProperty("verifyValue")
    @SuppressWarnings("unused")
    private String verifyValue;

    /**
     * Defaults to false when isVerify is missing from the JSON. The annotation fixes the key,
     * while the accessors are named isVerify and setVerify.
     */
    @JsonProperty("isVerify")
    @SuppressWarnings("unused")
    private boolean isVerify;

    public String getMemberId() {
        return memberId;
    }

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
