/*
 * Jackson writes both fields; unlike most request bodies here it also has getters, so a filled
 * object can be read back.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the rebind call: type is email for an email address, anything else means a phone
 * number, and value is the new address or number.
 */
public class TypedValue {

    @JsonProperty("type")
    private String type;
    @JsonProperty("value")
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
