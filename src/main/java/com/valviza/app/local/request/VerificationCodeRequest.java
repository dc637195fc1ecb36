/*
 * The code is fixed when the object is built and written by Jackson as code.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the kiosk login call, holding the code scanned from the kiosk.
 */
public class VerificationCodeRequest {

    @JsonProperty("code")
    private String code;

    public VerificationCodeRequest(String code) {
        this.code = code;
    }
}
