/*
 * Maps a JSON reply holding a result flag, a promotion id, a hit index, a reference string and a
 * message. isHit, getPrize and getLotteryId return the same values as isResult, getHitIndex and
 * getPromotionId.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LotteryResponse {

    @JsonProperty("result")
    private boolean result;
    /**
     * These boxed types stay null when the key is absent or null, so callers must check before
     * unboxing to long or int.
     */
    @JsonProperty("promotionId")
    private Long promotionId;
    @JsonProperty("hitIndex")
    private Integer hitIndex;
    @JsonProperty("refInfo")
    private String refInfo;
    @JsonProperty("message")
    private String message;

    public Integer getHitIndex() {
        return hitIndex;
    }

    public String getMessage() {
        return message;
    }

    public Long getPromotionId() {
        return promotionId;
    }

    public String getRefInfo() {
        return refInfo;
    }

    public boolean isResult() {
        return result;
    }

    @Override
    public String toString() {
        // Only message is wrapped in single quotes; a null message prints as 'null' inside them.
        return "LotteryResponse{" +
                "result=" + result +
                ", promotionId=" + promotionId +
                ", hitIndex=" + hitIndex +
                ", refInfo=" + refInfo +
                ", message='" + message + '\'' +
                '}';
    }

    public boolean isHit() {
        return result;
    }

    public Integer getPrize() {
        return hitIndex;
    }

    public Long getLotteryId() {
        return promotionId;
    }
}
