/*
 * Serializable holder for a reference to a string-to-string map; it serializes only if the map it
 * was given does.
 */
package com.valviza.app.base.core;

import java.io.Serializable;
import java.util.Map;

public class ParamMap implements Serializable {

    public Map<String, String> params;

    public ParamMap(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getParams() {
        return params;
    }
}
