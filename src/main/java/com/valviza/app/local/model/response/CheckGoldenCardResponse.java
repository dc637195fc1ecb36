/*
 * Carries the JSON reply to a card check: a needConvert flag, a new card number, other card
 * numbers as an array and a promotion code, with unknown keys ignored. With no explicit
 * constructor, Jackson uses the implicit no-arg one and fills the annotated fields.
 */
package com.valviza.app.local.model.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckGoldenCardResponse {
    @JsonProperty("needConvert")
    private boolean needConvert;

    @JsonProperty("newCardNo")
    private String newCardNo;

    /**
     * Stays null when the key is absent; the getter hands out this same array.
     */
    @JsonProperty("otherCardNo")
    private String[] otherCardNo;

    @JsonProperty("promotionCode")
    private String promotionCode;

    public String getNewCardNo() {
        return newCardNo;
    }

    public String[] getOtherCardNo() {
        return otherCardNo;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public boolean isNeedConvert() {
        return needConvert;
    }

    public void setNeedConvert(boolean needConvert) {
        this.needConvert = needConvert;
    }

    public void setNewCardNo(String newCardNo) {
        this.newCardNo = newCardNo;
    }

    public void setOtherCardNo(String[] otherCardNo) {
        this.otherCardNo = otherCardNo;
    }

    public void setPromotionCode(String promotionCode) {
        this.promotionCode = promotionCode;
    }
}
