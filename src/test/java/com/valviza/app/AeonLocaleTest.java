/*
 * Checks that the language saved in default shared preferences decides the strings that a freshly
 * created Aeon_ application resolves.
 */
package com.valviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AeonLocaleTest {

    private Aeon_ startWith(String language) {
        Context base = RuntimeEnvironment.getApplication().getBaseContext();
        // commit() writes synchronously, so the value is stored before onCreate reads it; each
        // call overwrites the previous language on the shared base context.
        PreferenceManager.getDefaultSharedPreferences(base).edit().putString("language", language).commit();
        Aeon_ app = new Aeon_();
        app.attachBaseContext(base);
        app.onCreate();
        return app;
    }

    @Test
    public void savedLanguageIsWhatTheApplicationResourcesUse() {
        // Confirms that Robolectric built the manifest's application class, so the checks below
        // exercise that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof Aeon_);
        assertEquals("華維薩", startWith("zh").getString(R.string.app_name));
        assertEquals("Valviza", startWith("en").getString(R.string.app_name));
    }
}
