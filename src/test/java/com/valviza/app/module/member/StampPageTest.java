/*
 * Starts the stamp screen by its intent for a logged-in member whose profile carries a stamp owner
 * id, then checks two outcomes. The session holder now keeps that id, and the WebView that the
 * screen adds as the first child of its holder frame was last asked to load the stamp site with an
 * en-gb language parameter and an empty medium parameter.
 */
package com.valviza.app.module.member;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.module.member.ui.activity.MemberStampActivity_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The e-stamp web page. Its only opener (the settings item before the 2019 cutoff) is a closed branch, so it
 * starts by its intent; the page itself is an outside site (no browser engine here: the WebView's loaded URL is read).
 */
@RunWith(RobolectricTestRunner.class)
public class StampPageTest {

    @Rule
    public final TestRule device = MemberSteps.device();

    @Test
    public void theStampPageFetchesTheStampOwnerFromTheProfileThenLoadsTheSiteInTheAppLanguage() {
        // The profile must be set before login, so that the screen's profile fetch returns the
        // owner id "ST0001" asserted below.
        MemberSteps.member("{\"stampOwnerID\":\"ST0001\",\"stampEnabled\":\"Y\"}");
        AppHost.startLoggedIn();
        Activity stamp = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MemberStampActivity_.class));
        // Gives the profile fetch time to finish; both the session check and the loaded URL depend
        // on its result.
        AppHost.settle(2);
        assertEquals("ST0001", UserSessionHolder.getInstance(stamp).getStampOwnerId());
        FrameLayout holder = stamp.findViewById(R.id.webView_holder);
        WebView web = (WebView) holder.getChildAt(0);
        assertEquals("https://stamp.example/?lang=en-gb&medium=", shadowOf(web).getLastLoadedUrl());
    }
}
