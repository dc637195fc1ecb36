/*
 * Static helpers shared by the coupon, inbox and redemption tests: opening drawer items, finding
 * views and fragments, answering dialogs, and reading back the server's state. Views are gathered
 * depth-first, and hidden subtrees are skipped, so only what the user could see is matched. data()
 * and requests() fetch fresh JSON from the server on each call through Jackson. Callers therefore
 * always see the state after the last settle.
 */
package com.valviza.app.coupon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** What the coupon, redemption and inbox tests do on the screens: open a drawer item, find rows, answer dialogs. */
final class CouponScreens {
    /**
     * The private constructor means the class is only used through its static methods.
     */
    private CouponScreens() {
    }

    /** Logs the stand-in's member in, then opens a drawer item of the main screen; returns the main screen. */
    static Activity openFromDrawer(int item) {
        // Every call logs in a new main screen, so callers that already hold a screen use
        // openFromDrawerOf instead.
        return openFromDrawerOf(AppHost.startLoggedIn(), item);
    }

    /** Taps a drawer item of the main screen. */
    static Activity openFromDrawerOf(Activity root, int item) {
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the drawer item's handler as a tap would, without opening
        // the drawer. The settle lets the new destination load.
        AppHost.settle(3);
        return root;
    }

    /** The shown views of a type under a view, in layout order. */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        // Returns an empty list when the root itself is hidden or nothing matches, never null.
        collect(root, type, out);
        return out;
    }

    static <T extends View> List<T> views(Activity activity, Class<T> type) {
        return views(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        // Both INVISIBLE and GONE stop the search, so nothing inside a hidden parent is counted.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // A matching ViewGroup is added before its children are visited. In that pre-order walk,
        // nested matches appear after their parent.
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The first shown view of a type whose text contains the given text. */
    static <T extends View> T row(Activity activity, Class<T> type, String text) {
        for (T view : views(activity, type)) {
            if (AppHost.text(view).contains(text)) {
                return view;
            }
        }
        // The failure message includes the whole screen's text, which shows what was shown
        // instead.
        throw new AssertionError("no " + type.getSimpleName() + " showing " + text + " in\n" + AppHost.text(activity));
    }

    /** The view of the activity's first fragment of a type (the pages of a view pager share view ids). */
    static View page(Activity activity, Class<? extends Fragment> type) {
        // Pager pages reuse view ids, so a view id alone is ambiguous. The fragment's type picks
        // the right page, and the first match wins.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The text of the dialog shown last, whether or not it is still showing. */
    static String lastDialogText() {
        // ShadowDialog keeps the latest dialog after it is dismissed, so its text can still be
        // read once it closes.
        return AppHost.text(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Taps a button of the latest dialog. */
    static void answer(DialogAction action) {
        dialog().getActionButton(action).performClick();
        // The settle lets the button's handler, and anything it queues, finish before the caller
        // goes on.
        AppHost.settle(1);
    }

    /** The stand-in's data tree, e.g. to read what a flow left in it. */
    static JsonNode data() {
        try {
            // Each call parses a new tree. Changing that tree does not change the server unless it
            // is posted back to /stub/data.
            return new ObjectMapper().readTree(AppHost.get("/stub/data"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static JsonNode member() {
        // The first member of the data tree. get(0) gives null if the members array is empty.
        return data().path("members").get(0);
    }

    /** Requests the app made to the stand-in, one "METHOD path" per line. */
    static String requests() {
        StringBuilder out = new StringBuilder();
        try {
            for (JsonNode r : new ObjectMapper().readTree(AppHost.get("/stub/requests"))) {
                // One line per logged request, for example "DELETE /api/messages/802". Callers
                // include the '\n' in contains() so that a path cannot match a longer one.
                out.append(r.path("method").asText()).append(' ').append(r.path("path").asText()).append('\n');
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return out.toString();
    }
}
