/*
 * Splash screen callbacks: a forced update prompt, an optional update prompt, or navigation home.
 */
package com.valviza.app.splash.contract;

import com.valviza.app.ui.listener.ResultCallback;

public interface SplashView extends ResultCallback {
    void showForcedUpdate();
    void showOptionalUpdate();
    void navigateToHome();
}
