/*
 * Holds a member lookup reply from JSON: the member id and a data string. Both are read-only after
 * Jackson fills them, and unknown keys are ignored.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MemberLookup {

    @JsonProperty("memberId")
    private String memberId;

    @JsonProperty("data")
    private String data;

    public MemberLookup() {
    }

    public String getData() {
        return data;
    }

    public String getMemberId() {
        return memberId;
    }


}
