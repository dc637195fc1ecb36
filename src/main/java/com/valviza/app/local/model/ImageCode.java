package com.valviza.app.local.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * There are no accessors. Jackson fills the private fields through their annotations.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ImageCode {

    @JsonProperty("code")
    private String code;
    @JsonProperty("imagePath")
    private String imagePath;

    // Read by fastjson when BaseHuntActivity hands the whole Progress to the game page's checkScan.
    public String getCode() {
        return code;
    }

    public String getImagePath() {
        return imagePath;
    }

}
