/*
 * Runs the splash-to-main-screen chain against the stub server: the master data call, the version
 * check driven by the stub's config, and the main screen's banners, drawer and buttons. Each test
 * boots first, which resets the stub through /stub/reset.
 */
package com.valviza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Menu;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The splash, the version check, the main screen with home, and external links. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    private static int count(String json) throws Exception {
        // size() of the parsed root, which for an array is its element count, so the stub's own
        // reply sets the expected banner count.
        return new ObjectMapper().readTree(json).size();
    }

    @Test
    public void splashLoadsTheMasterDataAndOpensTheMainScreenWithHomeFilled() throws Exception {
        Activity splash = AppHost.launch();
        // The stub's request log shows that the splash called the master route during launch's
        // settle.
        assertTrue(AppHost.get("/stub/requests").contains("/api/master"));
        Activity root = AppHost.follow(splash);
        assertTrue(root instanceof RootActivity_);
        // the splash leaves the back stack as the main screen opens (Robolectric shows the declared flag only)
        assertTrue((splash.getPackageManager().getActivityInfo(splash.getComponentName(), 0).flags & ActivityInfo.FLAG_NO_HISTORY) != 0);
        AppHost.settle(3);

        Banner top = root.findViewById(R.id.banner);
        Banner bottom = root.findViewById(R.id.banner_bottom);
        // Both sides use the stub's English lists, so the test follows the stub's data instead of
        // fixed numbers; the > 0 check below keeps an empty list from passing.
        assertEquals(count(AppHost.get("/api/member-promotions?lang=en")), top.getRealCount());
        assertEquals(count(AppHost.get("/api/sub-banner?lang=en")), bottom.getRealCount());
        assertTrue(top.getRealCount() > 0);

        Menu drawer = ((NavigationView) root.findViewById(R.id.nav_view)).getMenu();
        // A guest sees join, not logout, in the drawer.
        assertTrue(drawer.findItem(R.id.nav_join).isVisible());
        assertTrue(!drawer.findItem(R.id.nav_logout).isVisible());
        String text = AppHost.text(root);
        assertTrue(text, text.contains(root.getString(R.string.root_button_member)));
    }

    @Test
    public void aForcedUpdateShowsInsteadOfHomeAndDecliningClosesTheApp() {
        // A required android version of 9.9.9 in the stub config makes the splash show the
        // forced-update dialog instead of opening home.
        AppHost.post("/stub/config", "{\"android\":\"9.9.9\"}");
        Activity splash = AppHost.launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(AppHost.dialogText().contains(splash.getString(R.string.splashing_versionUpdate_negative_cancel)));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppHost.settle(0.5);
        assertTrue(splash.isFinishing());
        // Declining finishes the splash and starts nothing, so the app closes.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void declininganOptionalUpdateGoesOnToHome() {
        // The androidUpdate key gives the optional dialog instead, whose negative button carries
        // on to RootActivity_.
        AppHost.post("/stub/config", "{\"androidUpdate\":\"9.9.9\"}");
        Activity splash = AppHost.launch();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppHost.dialogText().contains(splash.getString(R.string.splashing_versionUpdate_title)));
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        AppHost.settle(0.5);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity_.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMemberButtonAsksAGuestToLogInAndTheMallButtonOpensACustomTab() {
        Activity root = AppHost.follow(AppHost.launch());
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(0.5);
        // A guest's member-button tap starts the login activity.
        Intent login = shadowOf(root).getNextStartedActivity();
        assertTrue(login.getComponent().getClassName().endsWith("LoginActivity_"));

        View mall = root.findViewById(R.id.menu_aeon_city);
        mall.performClick();
        AppHost.settle(0.5);
        // The call above consumed the login intent, so this returns the one the mall button
        // started: an ACTION_VIEW intent with the mall address as its data.
        Intent tab = shadowOf(root).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals("https://www.mall-portal.example", tab.getDataString());
    }
}
