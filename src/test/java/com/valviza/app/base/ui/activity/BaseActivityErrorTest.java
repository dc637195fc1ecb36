/*
 * Launches the main screen, passes handleApiError a code with no listed message, and reads the
 * dialog that appears.
 */
package com.valviza.app.base.ui.activity;

import static org.junit.Assert.assertTrue;

import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A screen's error handling looks the server code up in ErrorMessages: a code that it doesn't list shows the
 * 500-001 text (the job tests take the listed ones).
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityErrorTest {

    @Test
    public void anUnlistedCodeShowsThe500001Text() {
        AppHost.boot();
        BaseActivity root = (BaseActivity) AppHost.follow(AppHost.launch());
        root.handleApiError("999-999", "");
        // Half a second of settle lets the error dialog appear before its text is read.
        AppHost.settle(0.5);
        assertTrue(AppHost.dialogText(), AppHost.dialogText().contains(root.getString(R.string.error_500_001)));
    }
}
