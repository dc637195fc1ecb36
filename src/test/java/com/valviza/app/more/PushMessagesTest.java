/*
 * Feeds push messages and tokens straight into the app's messaging service, set up fresh by
 * service() each time. Results are read from the notification manager, the server's stored data
 * and the push SDK's topic queue. Whether a message is shown depends on state left by earlier
 * steps, namely the card group kept after the member zone is opened, and on the message's body and
 * image. The field helper walks objects by declared field type to reach the SDK's preferences.
 */
package com.valviza.app.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.valviza.app.AppHost;
import com.valviza.app.R;
import com.valviza.app.RootActivity_;
import com.valviza.app.local.LocalFirebaseService_;
import com.valviza.app.local.UserSessionHolder;
import com.valviza.app.module.splashing.ui.activity.SplashingActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * Push messages, the push token and topic subscriptions. The push service is the
 * host's: a message reaches the app's service as the push SDK hands it (a RemoteMessage to
 * onMessageReceived), a new token through onNewToken, and the SDK keeps topic changes in its
 * queue (SharedPreferences "com.google.android.gms.appid", "topic_operation_queue") until it can
 * reach its server, which it cannot here.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Before
    public void boot() {
        AppHost.boot();
    }

    private static LocalFirebaseService_ service() {
        return Robolectric.setupService(LocalFirebaseService_.class);
    }

    private static RemoteMessage message(String... pairs) {
        // Data comes as alternating keys and values, so an odd number of arguments throws
        // ArrayIndexOutOfBoundsException at pairs[i + 1].
        RemoteMessage.Builder b = new RemoteMessage.Builder("1000000001@fcm.googleapis.com");
        for (int i = 0; i < pairs.length; i += 2) b.addData(pairs[i], pairs[i + 1]);
        return b.build();
    }

    private static List<Notification> shown() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Every notification posted through the manager so far; used both to prove that nothing
        // was shown and to read the first one.
        return shadowOf(nm).getAllNotifications();
    }

    /**
     * The push SDK's queue of topic operations ("S!topic" subscribe, "U!topic" unsubscribe). It is
     * read from the SDK's own store, since the SDK instance lives on from the test that made it.
     */
    private static List<String> topicQueue() throws Exception {
        Object subscriber = field(FirebaseMessaging.getInstance(), "com.google.firebase.messaging.zzu");
        SharedPreferences store = (SharedPreferences) field(field(subscriber, "com.google.firebase.messaging.zzv"),
                SharedPreferences.class.getName());
        // An empty queue splits into one empty entry, since "".split(",") gives [""], so counts
        // include it; the tests only compare entries after their own starting size.
        return Arrays.asList(store.getString("topic_operation_queue", "").split(","));
    }

    private static Object field(Object owner, String type) throws Exception {
        for (Field f : owner.getClass().getDeclaredFields()) {
            // Matches the exact type name and searches only the owner's own class, not its
            // superclasses. When nothing matches, an AssertionError names the type.
            if (f.getType().getName().equals(type)) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new AssertionError("no " + type + " in " + owner.getClass());
    }

    /** A member who has opened the member zone, which keeps the card's group for push messages. */
    private static Activity memberInCardGroup() {
        Activity root = AppHost.startLoggedIn();
        root.findViewById(R.id.btn_aeon).performClick();
        AppHost.settle(2);
        // Opening the member zone stores card id 1, which decides which group's messages are
        // shown.
        assertEquals(1, UserSessionHolder.getInstance(root).getMemberCardId());
        return root;
    }

    @Test
    public void aMessageForTheMembersCardGroupIsShownAndTappingItOpensTheSplashWithItsLink() {
        memberInCardGroup();
        // Group "2" differs from the member's card group 1, so nothing is posted.
        service().onMessageReceived(message("title", "Gold members", "body", "Double points today", "group", "2",
                "userInfo", "valviza://promotion/303"));
        assertEquals(0, shown().size());

        // With no title in the message, the notification title falls back to the app name.
        service().onMessageReceived(message("body", "Double points today", "group", "1", "userInfo", "valviza://promotion/303"));
        Notification n = shown().get(0);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Double points today", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // its PendingIntent names no mutability, which a device takes only from an app targeting below API 31
        assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.S);
        // The intent wrapped inside the PendingIntent, started directly to follow the tap.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashingActivity_.class.getName(), tap.getComponent().getClassName());
        Activity splash = AppHost.start(tap);
        AppHost.settle(2);
        Intent root = shadowOf(splash).getNextStartedActivity();
        assertEquals(RootActivity_.class.getName(), root.getComponent().getClassName());
        // The splash screen passes the message's userInfo link to the root screen as the "link"
        // extra.
        assertEquals("valviza://promotion/303", root.getStringExtra("link"));
    }

    @Test
    public void aMessageWithAnImageWaitsForItAndOneWithoutABodyIsDropped() {
        // A message without a body is dropped; the wait shows that nothing is posted later either.
        service().onMessageReceived(message("title", "Weekend", "userInfo", ""));
        AppHost.settle(0.5);
        assertEquals(0, shown().size());

        service().onMessageReceived(message("title", "Weekend", "body", "Fresh deals", "image", AppHost.STUB + "/img/push1.png"));
        // The image is fetched before posting, so this polls up to 30 × 0.2 = 6 seconds for the
        // notification to appear.
        for (int i = 0; i < 30 && shown().isEmpty(); i++) AppHost.settle(0.2);
        Notification n = shown().get(0);
        assertEquals("Weekend", n.extras.getString(Notification.EXTRA_TITLE));
        // A picture extra shows that the downloaded image was attached.
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        assertTrue(AppHost.get("/stub/requests").contains("/img/push1.png"));
    }

    @Test
    public void aNewPushTokenIsUploadedForTheLoggedInMember() throws Exception {
        AppHost.startLoggedIn();
        service().onNewToken("push-token-2");
        // The upload is recorded under deviceTokens, with the member id as account.
        JsonNode tokens = new ObjectMapper().readTree(AppHost.get("/stub/data")).path("deviceTokens");
        assertEquals(1, tokens.size());
        assertEquals("8800000001", tokens.get(0).path("account").asText());
        assertEquals("push-token-2", tokens.get(0).path("deviceId").asText());
    }

    @Test
    public void theFirstRunSetsTheTopicsOnceAndTheSettingsSwitchTurnsBothTopicsOffAndOn() throws Exception {
        String pub = RuntimeEnvironment.getApplication().getString(R.string.channel_public);
        String member = RuntimeEnvironment.getApplication().getString(R.string.channel_member);
        // The SDK instance lives on across tests, so the queue may already hold entries; only
        // those after this count belong to this test.
        int before = topicQueue().size();
        Activity root = AppHost.follow(AppHost.launch());
        // The first run subscribes to the channel_public topic, then unsubscribes the literal
        // "public" and "member" topics.
        assertEquals(Arrays.asList("S!" + pub, "U!public", "U!member"), topicQueue().subList(before, topicQueue().size()));
        assertFalse("the old topics' clean-up leaves the public topic", topicQueue().subList(before, topicQueue().size()).contains("U!" + pub));
        AppHost.follow(AppHost.launch());
        // A second launch adds only another subscribe to the public topic; the old-topic clean-up
        // is not repeated.
        assertEquals(Arrays.asList("S!" + pub, "U!public", "U!member", "S!" + pub), topicQueue().subList(before, topicQueue().size()));

        root = AppHost.startLoggedIn();
        root.findViewById(R.id.btn_setting).performClick();
        AppHost.settle(1);
        androidx.appcompat.widget.SwitchCompat push = root.findViewById(R.id.push);
        assertTrue(push.isChecked());
        push.performClick();
        AppHost.settle(0.5);
        List<String> queue = topicQueue();
        // Turning push off unsubscribes both channel topics, public first; turning it back on
        // subscribes both in the same order. Only the last two entries are checked.
        assertEquals(Arrays.asList("U!" + pub, "U!" + member), queue.subList(queue.size() - 2, queue.size()));
        push.performClick();
        AppHost.settle(0.5);
        queue = topicQueue();
        assertEquals(Arrays.asList("S!" + pub, "S!" + member), queue.subList(queue.size() - 2, queue.size()));
    }
}
