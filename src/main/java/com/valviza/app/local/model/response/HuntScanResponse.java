/*
 * Holds the result of one scan: three flags named needMore, repeat and completed, plus an
 * ImageCode. Jackson binds them from JSON and ignores unknown keys.
 */
package com.valviza.app.local.model.response;

import com.valviza.app.local.model.ImageCode;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HuntScanResponse {

    /**
     * The flags are primitive booleans, so any key missing from the JSON reads as false.
     */
    @JsonProperty("needMore")
    private boolean needMore;

    @JsonProperty("repeat")
    private boolean repeat;

    @JsonProperty("completed")
    private boolean completed;

    @JsonProperty("image")
    private ImageCode image;

    public ImageCode getImage() {
        return image;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public void setImage(ImageCode image) {
        this.image = image;
    }

    public void setNeedMore(boolean needMore) {
        this.needMore = needMore;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }
}
