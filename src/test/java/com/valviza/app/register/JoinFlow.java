/*
 * Helpers shared by the join tests, which drive the registration screens as a user would. The
 * navigation helpers form a chain: openJoin builds on tapJoinInDrawer; toDetailsPage, fillDetails,
 * chooseCard, chooseStore and next fill the details page; acceptTermsAndGoOn and confirm reach
 * payment. joinUpToPayment runs the whole chain. Views are found by walking the tree by hint or
 * text, or by a fragment's simple class name. Every tap is followed by AppHost.settle so that
 * posted work and server calls finish before the next step. The server's state is read back as
 * JSON through data, order and memberByPhone.
 */
package com.valviza.app.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.navigation.NavigationView;
import com.valviza.app.AppHost;
import com.valviza.app.R;

import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on the join screens: the drawer's join item, the three pages of the form,
 * the payment choice, and the web pages those open.
 */
final class JoinFlow {
    /**
     * One mapper shared by every helper; it holds no per-test state.
     */
    static final ObjectMapper JSON = new ObjectMapper();

    /**
     * Holds static helpers only and is never instantiated.
     */
    private JoinFlow() {
    }

    /** From the app's start, taps the drawer's join item; returns the main screen. */
    static Activity tapJoinInDrawer() {
        Activity root = AppHost.follow(AppHost.launch());
        ((NavigationView) root.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_join, 0);
        AppHost.settle(1);
        return root;
    }

    /** The join screen opened from the drawer, on its first page (the membership page). */
    static Activity openJoin() {
        Activity join = AppHost.follow(tapJoinInDrawer());
        AppHost.settle(1);
        return join;
    }

    /**
     * Searches the fragments held by the activity's manager for one whose simple class name equals
     * the given name, and returns its view. A missing fragment fails the test with an
     * AssertionError naming that page.
     */
    static View page(Activity join, String fragment) {
        for (Fragment f : ((FragmentActivity) join).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals(fragment)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + fragment);
    }

    static int currentPage(Activity join) {
        // Zero-based: 0 is the membership page, 1 the details page and 2 the terms page, as the
        // tests assert.
        return ((ViewPager) join.findViewById(R.id.pager)).getCurrentItem();
    }

    /** The text field of a form whose hint starts with the label. */
    static EditText field(View root, String label) {
        // Depth-first search: it checks the view itself, then each child in order, and the first
        // match wins. A null hint becomes the text "null" through String.valueOf, so it never
        // matches an ordinary label.
        if (root instanceof EditText && String.valueOf(((EditText) root).getHint()).startsWith(label)) {
            return (EditText) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                EditText found = field(((ViewGroup) root).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static View withText(View root, String text) {
        // Walks the tree in the same depth-first order as field, but the whole text must be equal
        // rather than start with the label. It returns null when nothing matches, so a caller's
        // performClick then throws.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into a field key by key, as the keyboard does (the date-of-birth field adds its slash itself). */
    static void type(EditText field, String text) {
        // Clearing the field first makes typing replace any earlier value. Appending one character
        // at a time lets the field react to each key, which is how "199005" ends up shown as
        // "1990/05".
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Page 1 → 2: the membership page's register button. */
    static View toDetailsPage(Activity join) {
        // The register button advances the pager, and the details page is returned as its
        // fragment's view for later lookups.
        page(join, "RegisterPrivilegeFragment").findViewById(R.id.register).performClick();
        AppHost.settle(0.5);
        return page(join, "RegisterStepOneFragment");
    }

    /** Fills page 2: English name, male, date of birth "YYYYMM" typed, phone, email, password twice. */
    static void fillDetails(Activity join, View p, String name, String dob, String phone, String email) {
        // The asterisk narrows the prefix. Because the first match in tree order wins, a shorter
        // label could stop at another field whose hint starts with the same words.
        field(p, join.getString(R.string.member_register_hint_name) + "*").setText(name);
        // Gender is picked by tapping the view whose text is exactly the male label.
        withText(p, join.getString(R.string.member_register_hint_gender_m)).performClick();
        // The date is typed rather than set, so the field's slash formatting runs.
        type(field(p, join.getString(R.string.member_register_hint_dob_year_month)), dob);
        field(p, join.getString(R.string.member_register_hint_phone)).setText(phone);
        field(p, join.getString(R.string.member_register_hint_email)).setText(email);
        field(p, join.getString(R.string.member_register_hint_password) + "*").setText("Secret123");
        field(p, join.getString(R.string.member_register_hint_passwordConfirm)).setText("Secret123");
    }

    /** Opens the card-type dialog and picks "normal" (physical) or "mini" (electronic). */
    static void chooseCard(Activity join, View p, boolean physical) {
        p.findViewById(R.id.card_type).performClick();
        AppHost.settle(0.5);
        for (Fragment f : ((FragmentActivity) join).getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("CardTypeSelectDialog")) {
                // The dialog is a fragment found by its simple class name once the tap and the
                // settle have shown it. If it is not present yet, nothing gets clicked.
                f.getView().findViewById(physical ? R.id.normal_card_wrapper : R.id.elec_card_wrapper).performClick();
            }
        }
        AppHost.settle(0.5);
    }

    /** Taps a store selection view and picks the store at this position of its list. */
    static void chooseStore(View selection, int position) {
        selection.findViewById(R.id.store).performClick();
        AppHost.settle(0.5);
        // The store list is the newest dialog, and the row is the RecyclerView child at that
        // index, so only rows that are already laid out can be picked.
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        list.getRecyclerView().getChildAt(position).performClick();
        AppHost.settle(0.5);
    }

    static void next(View page) {
        // Every page has a button with id next. The 1.5 s settle lets the validation requests,
        // such as the duplicate check and the promotion check, finish before the test reads the
        // outcome.
        page.findViewById(R.id.next).performClick();
        AppHost.settle(1.5);
    }

    /** Page 3: ticks both terms and taps next; the confirmation dialog shows. */
    static void acceptTermsAndGoOn(View p) {
        p.findViewById(R.id.agree_membership).performClick();
        p.findViewById(R.id.agree_mobile).performClick();
        next(p);
    }

    /** Confirms the details dialog; returns the payment screen it opens. */
    static Activity confirm(Activity join) {
        // The confirmation is the latest dialog; its confirm button leads on to the payment
        // screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        AppHost.settle(0.5);
        Activity pay = AppHost.follow(join);
        AppHost.settle(1.5);
        return pay;
    }

    /** From the app's start to the payment screen, with a physical card picked up at the first store. */
    static Activity[] joinUpToPayment(String name, String phone) {
        // The date of birth and the email are fixed, and only the name and phone vary. PayFeeTest
        // later finds the member by that phone.
        Activity join = openJoin();
        View details = toDetailsPage(join);
        fillDetails(join, details, name, "199005", phone, "siuming@valviza.hk");
        chooseCard(join, details, true);
        chooseStore(details.findViewById(R.id.store_selection), 0);
        next(details);
        acceptTermsAndGoOn(page(join, "RegisterSecondFragment"));
        // Index 0 is the join screen and index 1 is the payment screen; returnResult later needs
        // both of them.
        return new Activity[] {join, confirm(join)};
    }

    static void tap(MaterialDialog dialog, DialogAction action) {
        // One second lets the dialog's action handler finish what it started.
        dialog.getActionButton(action).performClick();
        AppHost.settle(1);
    }

    static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** The WebView a payment screen made, once its 200 ms delay passed. */
    static WebView webView(Activity web) {
        // Half a second of simulated time passes the screen's 200 ms delay before the holder is
        // searched.
        AppHost.settle(0.5);
        View view = ((ViewGroup) web.findViewById(R.id.webView_holder)).getChildAt(0);
        assertNotNull("no WebView yet", view);
        return (WebView) view;
    }

    /**
     * What the WebView does on a payment page: loads the page it was given, posts its form with these
     * fields, follows the answer's redirect, and tells the screen's WebViewClient about the new address
     * and that it finished loading. Returns the address the page went on to.
     */
    static String submitPage(WebView view, String form) {
        String url = shadowOf(view).getLastLoadedUrl();
        // The page is fetched by its path alone, after removing the host's base address from the
        // loaded URL.
        String html = AppHost.get(url.replace(AppHost.STUB, ""));
        // The (?s) flag lets . span lines. The whole HTML is replaced by the first captured form
        // action, which is then unescaped.
        String action = html.replaceAll("(?s).*<form method=\"post\" action=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        String answer = AppHost.post(action, form);
        // The link with id next in the answer gives the address the browser would be redirected
        // to. It is unescaped the same way as the form action.
        String next = answer.replaceAll("(?s).*id=\"next\" href=\"([^\"]*)\".*", "$1").replace("&amp;", "&");
        // Both callbacks receive that address, navigation first and then the finish, since a
        // screen may decide its result on either one.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, next);
        shadowOf(view).getWebViewClient().onPageFinished(view, next);
        AppHost.settle(0.5);
        return next;
    }

    /** Hands the result a started screen set back to the screen that started it for a result. */
    static void returnResult(Activity from, Activity started) {
        // Takes the intent that the caller started for a result and delivers the started screen's
        // result code and intent back to it, as the framework would after a finish. This consumes
        // the caller's next record of an activity started for a result.
        Intent sent = shadowOf(from).getNextStartedActivityForResult().intent;
        shadowOf(from).receiveResult(sent, shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
        AppHost.settle(1.5);
    }

    static JsonNode data() throws Exception {
        // Reads the server's whole state again on every call, so later helpers see the changes
        // made since.
        return JSON.readTree(AppHost.get("/stub/data"));
    }

    static JsonNode order(String orderId) throws Exception {
        // path never yields null. A missing order gives a missing node whose asBoolean is false,
        // which PayFeeTest reads as unpaid.
        return data().path("register").path("orders").path(orderId);
    }

    /** The member that the stand-in has under this phone, or a missing node. */
    static JsonNode memberByPhone(String phone) throws Exception {
        // Scans the members in order; the first one whose phone is equal wins.
        for (JsonNode m : data().path("members")) {
            if (phone.equals(m.path("phone").asText())) {
                return m;
            }
        }
        return JSON.missingNode();
    }

    static void assertDialogShows(String text) {
        // Asserting equality only on failure makes JUnit print the expected text beside everything
        // shown, while any text that contains it passes.
        String shown = AppHost.dialogText();
        if (!shown.contains(text)) {
            assertEquals(text, shown);
        }
    }
}
