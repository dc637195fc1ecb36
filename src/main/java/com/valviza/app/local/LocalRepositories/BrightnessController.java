/*
 * Switches a window between full brightness and the brightness it had before the first switch, and
 * keeps that first value for all later calls.
 */
package com.valviza.app.local.LocalRepositories;

import android.view.Window;
import android.view.WindowManager;

import com.valviza.app.util.ErrorLogger;
import com.valviza.app.base.ui.activity.BaseActivity;

public class BrightnessController {

    /**
     * Stays null until the first applyBrightness call and then holds the window's starting value,
     * so later high calls never overwrite it with 1.0.
     */
    private Float originalBrightness = null;

    public void applyBrightness(BaseActivity activity, boolean isHigh) {
        Window w = activity.getWindow();
        WindowManager.LayoutParams layout = w.getAttributes();
        if (originalBrightness == null) {
            ErrorLogger.logVerbose(this, "current bright = %f", layout.screenBrightness);
            originalBrightness = layout.screenBrightness;
        }
        if (isHigh) {
            layout.screenBrightness = 1.0f;
        } else {
            layout.screenBrightness = originalBrightness;
        }
        w.setAttributes(layout);
    }
}
