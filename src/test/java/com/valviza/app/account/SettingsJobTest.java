/*
 * Opens settings from the bottom bar and checks what it shows and starts, for a logged-in member
 * and for a guest. openSettings taps btn_setting, asserts the nav_setup destination and returns
 * the same activity; PasswordAndContactJobTest also chains on it. nextStarted pops the next
 * started intent and names it by its short class name plus ":type" when a type extra is present,
 * so the sms and email rebind rows can be told apart. Preference effects are read back through
 * AppPreferences and the default SharedPreferences.
 */
package com.valviza.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.navigation.Navigation;

import com.afollestad.materialdialogs.MaterialDialog;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen from the bottom bar: language, push, frequent store, and the member's links. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    /** The main screen with settings open (bottom button). */
    static Activity openSettings(Activity root) {
        root.findViewById(R.id.btn_setting).performClick();
        AppHost.settle(1);
        assertEquals(R.id.nav_setup, Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId());
        return root;
    }

    /**
     * Each call consumes one started intent, so it must follow each tap in order. Without a type
     * extra only the class name is returned, for example one ending in ChangePasswordActivity_.
     */
    static String nextStarted(Activity root) {
        Intent next = shadowOf(root).getNextStartedActivity();
        return next.getComponent().getShortClassName() + (next.hasExtra("type") ? ":" + next.getStringExtra("type") : "");
    }

    @Test
    public void aMembersSettingsOpenRebindPasswordAndCardScreens() {
        Activity root = openSettings(AppHost.startLoggedIn());
        assertEquals(View.VISIBLE, root.findViewById(R.id.member_settings).getVisibility());
        root.findViewById(R.id.bind_phone).performClick();
        assertTrue(nextStarted(root).endsWith("RebindActivity_:sms"));
        root.findViewById(R.id.bind_email).performClick();
        assertTrue(nextStarted(root).endsWith("RebindActivity_:email"));
        root.findViewById(R.id.change_password).performClick();
        assertTrue(nextStarted(root).endsWith("ChangePasswordActivity_"));
        // Card management is a navigation destination inside the main screen, not a new activity,
        // so the nav controller is checked instead of a started intent.
        root.findViewById(R.id.manage_creaditcard).performClick();
        AppHost.settle(1);
        assertEquals(R.id.nav_manageCreditCard, Navigation.findNavController(root, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void aGuestSeesOnlyLanguageAndPush() {
        // Launching without logging in gives a guest, for whom the member rows and the frequent
        // store stay hidden.
        Activity root = openSettings(AppHost.follow(AppHost.launch()));
        assertEquals(View.GONE, root.findViewById(R.id.member_settings).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.frequent_store).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.push).getVisibility());
    }

    /** Unchecking English saves Chinese and, half a second later, starts the app again from the splash in a new task. */
    @Test
    public void switchingTheLanguageRestartsTheAppInIt() {
        Activity root = openSettings(AppHost.follow(AppHost.launch()));
        SwitchCompat language = root.findViewById(R.id.language);
        // A checked switch means English is the current language; the tap unchecks it.
        assertTrue(language.isChecked());
        language.performClick();
        AppHost.settle(1);
        assertEquals("zh", PreferenceManager.getDefaultSharedPreferences(root).getString("language", ""));
        Intent restart = shadowOf(root).getNextStartedActivity();
        assertTrue(restart.getComponent().getClassName().endsWith("SplashingActivity_"));
        // FLAG_ACTIVITY_CLEAR_TASK makes the splash start a fresh task, dropping the old screens,
        // and the current screen finishes.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(root.isFinishing());
        // Starting the restart intent yields resources in Chinese, shown by the app name.
        assertEquals("華維薩", AppHost.start(restart).getString(R.string.app_name));
    }

    @Test
    public void thePushSwitchAndTheFrequentStoreAreKept() {
        Activity root = openSettings(AppHost.startLoggedIn());
        AppPreferences prefs = new AppPreferences(root);
        SwitchCompat push = root.findViewById(R.id.push);
        // The switch starts from the stored value, and a single tap writes the flipped value
        // straight to preferences.
        assertEquals(prefs.push().get(), push.isChecked());
        boolean before = push.isChecked();
        push.performClick();
        assertEquals(!before, prefs.push().get());

        TextView store = root.findViewById(R.id.store);
        store.performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        CharSequence name = picker.getItems().get(1);
        // Calls the picker's selection callback for the second item directly, as a tap on it
        // would.
        picker.onItemSelected(picker, new View(root), 1, name, false);
        assertEquals(name.toString(), store.getText().toString());
        assertTrue(prefs.storeId().get() != 0);
        // The stored id must belong to a store in /api/master: for a storeId of 12, the text must
        // contain "id":12,"code".
        assertTrue(AppHost.get("/api/master").contains("\"id\":" + prefs.storeId().get() + ",\"code\""));
    }
}
