/*
 * Adds a static factory to BrightnessController that keeps a reference to an owner object; the
 * brightness handling is inherited unchanged.
 */
package com.valviza.app.local.LocalRepositories;

import android.content.Context;

public final class ScreenBrightnessHelper extends BrightnessController {

    private Object owner;

    private ScreenBrightnessHelper(Context context, Object owner) {
        this.owner = owner;
        setup();
    }

    public static ScreenBrightnessHelper create(Context context, Object owner) {
        return new ScreenBrightnessHelper(context, owner);
    }

    private void setup() {
    }
}
