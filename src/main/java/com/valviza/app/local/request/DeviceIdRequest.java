/*
 * Built empty, then filled with setDeviceId; Jackson writes the one field.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body that carries the push token as deviceId. A null token is sent as null.
 */
public class DeviceIdRequest {

    @JsonProperty("deviceId")
    private String deviceId;

    public DeviceIdRequest() {
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
