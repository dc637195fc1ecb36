/*
 * Carries login credentials and device identifiers as a Jackson-bound object, where each field
 * maps to the JSON key named in its annotation. The getters and setters only read and assign with
 * no validation; only os starts with a value.
 */
package com.valviza.app.local.model.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson skips unknown keys here too, so a payload with extra fields still deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown = true) public class LoginData {

  /**
   * Starts as "Android" so a new instance reports that OS without a setOs call. Jackson replaces
   * it when the input has an "os" key, and a null there leaves it null.
   */
  @JsonProperty("os")
  private String os = "Android";

  @JsonProperty("username")
  private String username;

  @JsonProperty("password")
  private String password;

  @JsonProperty("deviceId")
  private String deviceId;

  @JsonProperty("udid")
  private String udid;

  public LoginData() {
  }


  public String getDeviceId() {
    return deviceId;
  }

  public String getOs() {
    return os;
  }

  public String getPassword() {
    return password;
  }

  public String getUdid() {
    return udid;
  }

  public String getUsername() {
    return username;
  }

  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  public void setOs(String os) {
    this.os = os;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setUdid(String udid) {
    this.udid = udid;
  }

  public void setUsername(String username) {
    this.username = username;
  }

}
