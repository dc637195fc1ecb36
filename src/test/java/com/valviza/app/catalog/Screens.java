/*
 * Helpers shared by the catalogue tests for driving the main screen and reading what it shows.
 * Screens are reached through AppHost.launch and follow, and the visible page is the navigation
 * host's primary navigation fragment. Started activities come from Robolectric's queue of started
 * intents. Lists are read only through their attached children, and backend answers are fetched
 * with AppHost.get and parsed with Jackson.
 */
package com.valviza.app.catalog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the catalogue screens: drawer items, toolbar menu items, rows, and what the stand-in answered. */
final class Screens {
    private Screens() {
    }

    /** Starts the app, then picks a drawer item on the main screen; returns the main screen. */
    static Activity fromDrawer(int item) {
        Activity root = AppHost.follow(AppHost.launch());
        // Settling before the drawer action lets the main screen finish starting, so its menu
        // handles the item.
        AppHost.settle(1);
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        AppHost.settle(2);
        return root;
    }

    /** The fragment the main screen's navigation shows now. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(Activity root) {
        Fragment host = ((FragmentActivity) root).getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // The navigation host keeps the current destination as its child manager's primary
        // navigation fragment. The cast is unchecked, so a wrong T fails at the caller.
        return (T) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a toolbar menu item. */
    static void menu(Activity activity, int item) {
        shadowOf(activity).clickMenuItem(item);
        // One second of settle lets the work started by the menu action finish.
        AppHost.settle(1);
    }

    /** The next activity {@code from} started, started in turn (null when none). */
    static Activity next(Activity from) {
        Intent next = nextIntent(from);
        return next == null ? null : AppHost.start(next);
    }

    /** The next intent {@code from} started, past the system's permission dialogs. */
    static Intent nextIntent(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Permission requests show up in the queue as started activities. They are skipped so the
        // caller gets the screen the app itself opened.
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** The first text of each row a list shows now. */
    static List<String> rows(RecyclerView list, int textId) {
        List<String> out = new ArrayList<>();
        // Only attached children are read, so rows outside the laid-out area are missed. The tests
        // rely on tall screens or short lists for this.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return out;
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, int textId, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(textId)).getText().toString().equals(text)) return list.getChildAt(i);
        }
        // The failure message lists the rows that were shown, so a renamed row is easy to spot.
        throw new AssertionError("no row " + text + " in " + rows(list, textId));
    }

    /** Taps the text under {@code parent}: the tap goes to the innermost view around it that handles clicks. */
    static void tap(View parent, String text) {
        View target = withText(parent, text);
        if (target == null) throw new AssertionError("no " + text + " in " + AppHost.text(parent));
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
    }

    /** The view under {@code parent} whose text is {@code text}. */
    static TextView withText(View parent, String text) {
        // Depth-first search in child order, where the first exact match wins. null means no view
        // under parent has this text.
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) return (TextView) parent;
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The stand-in's answer to a GET, as JSON. */
    static JsonNode api(String path) {
        try {
            return new ObjectMapper().readTree(AppHost.get(path));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** True when the app fetched this path from the stand-in (its request log). */
    static boolean requested(String path) {
        // Compares only the logged path, so a requested path matches whatever query string it was
        // fetched with.
        for (JsonNode r : api("/stub/requests")) {
            if (r.path("path").asText().equals(path)) return true;
        }
        return false;
    }
}
