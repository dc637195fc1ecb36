/*
 * An exception whose code, message and extra message Jackson can fill from an error body, ignoring
 * unknown keys. Each field reads "N/A" unless it is set.
 */
package com.valviza.app.local.error;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiException extends Exception {

    @JsonProperty("code") private String code = "N/A";
    @JsonProperty("message") private String message = "N/A";
    @JsonProperty("aeonMessage") private String aeonMessage = "N/A";

    public ApiException() {
        super();
    }

    public String getAeonMessage() {
        return aeonMessage;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns this class's field rather than Throwable's message, so the message given to the
     * two-argument constructor shows here.
     */
    @Override
    public String getMessage() {
        return message;
    }

    public ApiException(String code, String message) {
        super();
        this.code = code;
        this.message = message;
    }
}
