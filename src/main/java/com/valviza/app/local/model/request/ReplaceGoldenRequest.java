/*
 * Holds the card type, pickup store and promotion code for a card replacement request. It has only
 * the default constructor, so every field stays null until its setter is called.
 */
package com.valviza.app.local.model.request;

public class ReplaceGoldenRequest {
  private String cardType;
  private String pickupCardStore;
  private String promotionCode;

  public String getCardType() {
    return cardType;
  }

  public String getPickupCardStore() {
    return pickupCardStore;
  }

  public String getPromotionCode() {
    return promotionCode;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public void setPickupCardStore(String pickupCardStore) {
    this.pickupCardStore = pickupCardStore;
  }

  public void setPromotionCode(String promotionCode) {
    this.promotionCode = promotionCode;
  }
}
