/*
 * Three strings set one by one and written by Jackson as phone, password and deviceOs; nothing
 * here checks them or reads them back.
 */
package com.valviza.app.local.request;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the call that creates a non-member account from a phone number and password.
 */
public class DeviceDetailsRequest {

    @JsonProperty("phone")
    private String phone;
    @JsonProperty("password")
    private String password;
    @JsonProperty("deviceOs")
    private String deviceOs;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }
}
