/*
 * Wraps one resend value for a verification resend request; an instance cannot be made without it.
 */
package com.valviza.app.local.model.request;

public class RequestVerifyData {
  private String resendValue;

  public RequestVerifyData(String resendValue) {
    this.resendValue = resendValue;
  }

  public String getResendValue() {
    return resendValue;
  }

  public void setResendValue(String resendValue) {
    this.resendValue = resendValue;
  }
}
