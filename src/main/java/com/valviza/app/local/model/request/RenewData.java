/*
 * Pairs an order id with a renewal method id for a renewal request. It has a no-argument
 * constructor as well as one that sets both values.
 */
package com.valviza.app.local.model.request;

public class RenewData {

  private String orderId;
  private String renewMethodId;

  public RenewData() {
  }

  /**
   * The renewal method id comes first and the order id second, the reverse of how the fields are
   * declared.
   */
  public RenewData(String renewMethodId, String orderId) {
    this.renewMethodId = renewMethodId;
    this.orderId = orderId;
  }

  public String getOrderId() {
    return orderId;
  }

  public String getRenewMethodId() {
    return renewMethodId;
  }

  public void setOrderId(String orderId) {
    this.orderId = orderId;
  }

  public void setRenewMethodId(String renewMethodId) {
    this.renewMethodId = renewMethodId;
  }
}
