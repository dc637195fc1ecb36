/*
 * Shared steps for the account tests: reaching the login screen from a launched app, filling and
 * submitting it, reading the stored UserSession, and looking up the codes the stub server recorded
 * through GET /stub/codes. Each tap is followed by a settle, so callers can assert right away.
 */
package com.valviza.app.account;

import android.app.Activity;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.local.UserSession;
import com.valviza.app.local.UserSessionHolder;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

/** What the account tests share: the way to the login screen, and what the stand-in issued. */
final class Account {
    private Account() {
    }

    /** The main screen, its member button tapped: {main screen, the login screen it opened}. */
    static Activity[] openLogin() {
        Activity root = AppHost.follow(AppHost.launch());
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(0.5);
        // follow() builds the login activity from the intent the tap started; it is null if the
        // tap started nothing with a component.
        return new Activity[] {root, AppHost.follow(root)};
    }

    static void logIn(Activity login, String id, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(id);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        AppHost.settle(2);
    }

    static UserSession session() {
        return UserSessionHolder.getInstance(RuntimeEnvironment.getApplication());
    }

    static JsonNode json(String text) {
        try {
            return new ObjectMapper().readTree(text);
        } catch (IOException e) {
            // The unparsed text goes into the failure message, so a reply that is not JSON is
            // visible.
            throw new AssertionError(text, e);
        }
    }

    /** The latest code the stand-in issued to a phone or e-mail (GET /stub/codes), or null. */
    static String codeSentTo(String value) {
        String code = null;
        for (JsonNode c : json(AppHost.get("/stub/codes"))) {
            // Every match overwrites code, so the last matching entry in the list wins; no match
            // leaves null.
            if (value.equals(c.path("value").asText())) code = c.path("code").asText();
        }
        return code;
    }

    static int codesSentTo(String value) {
        int n = 0;
        for (JsonNode c : json(AppHost.get("/stub/codes"))) {
            if (value.equals(c.path("value").asText())) n++;
        }
        return n;
    }

    /** Types a 6-digit code into the verification screen's six fields and taps verify. */
    static void enterCode(Activity screen, String code) {
        int[] ids = {R.id.code_1, R.id.code_2, R.id.code_3, R.id.code_4, R.id.code_5, R.id.code_6};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(i < code.length() ? code.substring(i, i + 1) : "");
        }
        screen.findViewById(R.id.register).performClick();
        AppHost.settle(2);
    }
}
