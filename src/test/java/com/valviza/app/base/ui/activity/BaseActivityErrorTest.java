package com.valviza.app.base.ui.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Bundle;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.R;
import com.valviza.app.base.core.MainThreadBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A screen's error handling looks the server code up in ErrorMessages: a listed code shows its own
 * text, an unlisted one the 500-001 text.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityErrorTest {

    public static class ErrorScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            bus = new MainThreadBus();
            super.onCreate(savedInstanceState);
        }

        @Override
        protected String getScreenTitle() {
            return "";
        }
    }

    private String shownFor(String code) {
        ErrorScreen screen = Robolectric.buildActivity(ErrorScreen.class).setup().get();
        screen.handleErrorCode(code, "");
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog.getContentView().getText().toString();
    }

    @Test
    public void knownCodeShowsItsOwnTextUnknownCodeThe500001Text() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.error_400_003), shownFor("400-003"));
        assertEquals(context.getString(R.string.error_500_001), shownFor("999-999"));
    }
}
