/*
 * Groups a verification code with a uuid and a device type. The only constructor takes all three,
 * and the setters can replace each one afterward.
 */
package com.valviza.app.local.model.request;

public class VerifyData {

  private String code;
  private String uuid;
  private String deviceType;

  /**
   * The arguments are taken as code, uuid, then deviceType. All three are plain strings, so
   * swapping them at a call site still compiles.
   */
  public VerifyData(String code, String uuid, String deviceType) {
    this.code = code;
    this.uuid = uuid;
    this.deviceType = deviceType;
  }

  public String getCode() {
    return code;
  }

  public String getDeviceType() {
    return deviceType;
  }

  public String getUuid() {
    return uuid;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public void setDeviceType(String deviceType) {
    this.deviceType = deviceType;
  }

  public void setUuid(String uuid) {
    this.uuid = uuid;
  }
}
