/*
 * Maps a progress reply with completed, needMore and repeat flags and an image of type ImageCode;
 * Jackson fills the private fields, and there are no setters.
 */
package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Progress {
    /**
     * Any flag missing from the JSON reads as false.
     */
    @JsonProperty("completed")
    private boolean completed;
    @JsonProperty("needMore")
    private boolean needMore;
    @JsonProperty("image")
    private ImageCode image;
    @JsonProperty("repeat")
    private boolean repeat;

    // Read by fastjson when BaseHuntActivity hands the whole Progress to the game page's checkScan.
    public boolean isCompleted() {
        return completed;
    }

    public ImageCode getImage() {
        return image;
    }

    public boolean isNeedMore() {
        return needMore;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
