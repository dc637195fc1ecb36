/*
 * Test harness that the app's Robolectric tests go through. It starts the BackendStub HTTP server
 * on the port of the app's api_server string, resets its data, clears the app's static singletons
 * and records background-thread crashes. It then drives activities by building them from the
 * intents they start. The usual order is boot() or the bootAtNoon rule, then launch(), then
 * follow() for each screen the previous one opened, with settle() between steps so that network
 * callbacks reach the main looper.
 */
package com.valviza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.FirebaseApp;
import com.valviza.app.local.DateFormats;

import org.junit.rules.ExternalResource;
import org.junit.rules.TestRule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import stub.backend.BackendStub;

/**
 * What the device does around the app in tests: the backend stand-in runs, the push SDK starts as its content
 * provider would, and the launcher activity starts from the manifest; activities that the app starts are followed.
 */
public final class AppHost {
    /** The app's server, where the stand-in runs. */
    public static final String STUB = RuntimeEnvironment.getApplication().getString(R.string.api_server);
    /**
     * The text after the last colon of the server string, e.g. a value ending ":8080" gives 8080;
     * a string without a port makes parseInt throw while the class loads.
     */
    private static final int PORT = Integer.parseInt(STUB.substring(STUB.lastIndexOf(':') + 1));

    private AppHost() {
    }

    /** Starts the backend stand-in with its starting data, and the push SDK. */
    public static Application boot() {
        // The stub must be listening before the reset call below, which gives each test the same
        // starting data.
        BackendStub.start(PORT);
        post("/stub/reset", "{}");
        forgetSingletons();
        return device();
    }

    /**
     * A new device for each test: the app's process-wide holders (the session, the profile, the stored config) are
     * dropped, since they would still read the previous test's preferences and state.
     */
    private static void forgetSingletons() {
        // Nulling each class's static field named instance drops the object kept from the previous
        // test. A renamed class or field raises AssertionError, so the reset cannot silently stop
        // working.
        for (String name : new String[] {"com.valviza.app.local.UserSessionHolder", "com.valviza.app.local.ProfileLiveData",
                "com.valviza.app.local.LocalRepositories.CachedHotItemStore", "com.valviza.app.base.core.AppEventBus"}) {
            try {
                java.lang.reflect.Field instance = Class.forName(name).getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        // The app's double-tap guard keeps its last tap time, while the device clock starts again for each test.
        try {
            java.lang.reflect.Field lastTap = Class.forName("com.valviza.app.local.util.ClickGuard").getDeclaredField("lastAllowedTime");
            lastTap.setAccessible(true);
            // Zero puts the recorded last tap at the epoch, far behind any current clock reading.
            lastTap.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** For tests of jobs closed from 01:00 to 05:00 (@Rule): boots, sets the device clock to about noon, and puts it back after. */
    public static TestRule bootAtNoon() {
        // ExternalResource runs before() ahead of each test and after() when it ends, pass or
        // fail, so the moved time zone does not carry into the next test.
        return new ExternalResource() {
            @Override
            protected void before() {
                boot();
                deviceHour(12);
            }

            @Override
            protected void after() {
                restoreClock();
            }
        };
    }

    /** The device's time zone before deviceHour moved it. */
    private static TimeZone deviceZone;

    /**
     * Sets the device's time zone so that its clock now reads about this hour (the stand-in runs in the same JVM and
     * follows it); restoreClock() puts it back.
     */
    public static void deviceHour(int hour) {
        // Only the first move records the original zone, so several deviceHour calls in one test
        // still restore the real one.
        if (deviceZone == null) deviceZone = TimeZone.getDefault();
        // Whole-hour offset in -12..11 whose local hour equals the wanted one. At 03:xx UTC, hour
        // 12 gives floorMod(21, 24) - 12 = 9, so UTC+9 reads 12:xx; at 20:xx UTC it gives
        // floorMod(4, 24) - 12 = -8. Minutes stay as they are, which is why the hour is only
        // approximate.
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        zone(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }

    public static void restoreClock() {
        // Clearing deviceZone lets the next deviceHour record the zone afresh.
        if (deviceZone != null) zone(deviceZone);
        deviceZone = null;
    }

    /** The device's zone, also for the app's two shared date formats (made once, in the zone of their first use). */
    private static void zone(TimeZone zone) {
        TimeZone.setDefault(zone);
        // TimeZone.setDefault does not reach a DateFormat that already exists, so the shared
        // formats are set explicitly.
        DateFormats.dateFormat.setTimeZone(zone);
        DateFormats.dateTimeFormat.setTimeZone(zone);
    }

    /** The permissions the manifest declares: a device lets the app ask only for these. */
    public static List<String> declaredPermissions() throws PackageManager.NameNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        return Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    /** A crash on one of the app's background threads, kept so that the test that caused it fails. */
    private static volatile Throwable backgroundError;

    private static Application device() {
        // Cleared for each device so that a crash from an earlier test is not reported here; the
        // handler keeps only the latest throwable, and settle() turns it into a failure.
        backgroundError = null;
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> backgroundError = error);
        BackendStub.start(PORT);
        Application app = RuntimeEnvironment.getApplication();
        // Firebase throws IllegalStateException when the default app is initialised twice, so this
        // runs only while none exists.
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        return app;
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public static Activity launch() {
        Application app = device();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved from the manifest, and the first match is used; a manifest with
        // none makes get(0) throw.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        Activity splash = start(new Intent().setClassName(app, found.get(0).activityInfo.name));
        // Three seconds of virtual and real time let the splash's startup calls reach the stub and
        // come back.
        settle(3);
        return splash;
    }

    /** Creates, starts and resumes the activity an intent names. */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle(1);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the next activity that {@code from} started, or returns null. */
    public static Activity follow(Activity from) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // activity is followed at most once. An implicit intent, such as a view intent, has no
        // component and gives null.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null || next.getComponent() == null ? null : start(next);
    }

    /** Hands the result that {@code child} finished with to {@code parent}, which started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        // The child's own intent is passed so the shadow can match it to the request the parent
        // made for a result.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        settle(1);
    }

    /** The stand-in's member (stubs/backend/data.json). */
    public static final String MEMBER_ID = "8800000001";
    public static final String PASSWORD = "Valviza123";

    /**
     * Goes from the main screen through the member button's login gate, types the member number and password into
     * the login screen and taps log in; returns the main screen, started again with the stored session.
     */
    public static Activity loginFromMainScreen(String memberId, String password) {
        Activity root = follow(launch());
        root.findViewById(R.id.btn_aeon).performClick();
        settle(0.5);
        Activity login = follow(root);
        ((android.widget.EditText) login.findViewById(R.id.username)).setText(memberId);
        ((android.widget.EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login).performClick();
        settle(2);
        // Returns the login activity itself; callers check isFinishing() to see whether it closed
        // after the tap.
        return login;
    }

    /** Logs the stand-in's member in through the login screen, then starts the app again from its launcher. */
    public static Activity startLoggedIn() {
        Activity login = loginFromMainScreen(MEMBER_ID, PASSWORD);
        // A login screen still open means the login did not go through; the message carries the
        // screen text and any dialog so the cause is visible.
        if (!login.isFinishing()) {
            throw new AssertionError("login did not finish: " + text(login) + dialogText());
        }
        // A fresh launch passes through the splash again, so the screens that follow read the
        // session the login stored.
        return follow(launch());
    }

    /** Runs the main looper while background work (the app's network calls) finishes. */
    public static void settle(double seconds) {
        // Runs seconds * 10 rounds of 100 ms, so 0.5 gives 5 rounds. Each round advances the
        // paused main looper by 100 ms and also sleeps 100 ms of real time so that background
        // threads and the stub can progress. A recorded background crash fails the test at the
        // next round.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (backgroundError != null) {
                throw new AssertionError("the app crashed on a background thread", backgroundError);
            }
        }
    }

    /** The visible text of a view tree, one line per text view. */
    public static String text(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    public static String text(Activity activity) {
        return text(activity.getWindow().getDecorView());
    }

    /** The latest dialog's text, or "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? text(dialog.getWindow().getDecorView()) : "";
    }

    private static void collect(View view, StringBuilder out) {
        // An invisible or gone view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Depth-first in child order, one line per text view; empty text views add no blank lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A member of the stand-in (data.json), as GET /stub/data shows it, or null. */
    public static JsonNode member(String memberId) {
        try {
            // path() returns a missing node rather than null, so a body without members yields no
            // match and the method returns null.
            for (JsonNode m : new ObjectMapper().readTree(get("/stub/data")).path("members")) {
                if (memberId.equals(m.path("memberId").asText())) return m;
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return null;
    }

    /** Calls one of the stand-in's routes and returns its body. */
    public static String post(String path, String json) {
        return call("POST", path, json);
    }

    public static String get(String path) {
        return call("GET", path, null);
    }

    private static String call(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(STUB + path).openConnection();
            c.setRequestMethod(method);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream o = c.getOutputStream()) {
                    o.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Status codes of 400 and above carry their body on the error stream; when that stream
            // is null the result is "".
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any I/O failure, including a stub that is not listening, fails the test.
            throw new AssertionError(e);
        }
    }
}
