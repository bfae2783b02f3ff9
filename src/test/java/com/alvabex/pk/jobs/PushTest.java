/*
 * Covers three push paths. A message handed to AOEFirebaseMessagingService becomes a notification
 * whose tap opens LauncherActivity. PushTokenRegistrar stores the Firebase token in the user
 * session. The polling in AppGlobals picks up chats and gifts that other players create through
 * direct server calls. The as helper makes one such call and asserts it succeeded; pollSoon resets
 * the poll counters so the next poll comes quickly. Each test signs in a uid unique to its
 * instance.
 */
package com.alvabex.pk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.LauncherActivity;
import com.alvabex.pk.activity.MainActivity;
import com.alvabex.pk.fcm.AOEFirebaseMessagingService;
import com.alvabex.pk.testing.TestServers;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.config.AppConfig;
import app.main.AppGlobals;
import app.network.ResultCallback;
import app.network.RequestBuilder;
import app.push.PushTokenRegistrar;
import promo.app.UserSession;

/** Job 28: a push becomes a notification that opens the app; the push token; AppGlobals' pull polling. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The nanoTime suffix keeps server-side state such as gifts and user info from earlier tests
     * away from this player.
     */
    private final String uid = "h9-push-" + System.nanoTime();

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(uid, "Pushed");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Another player's call to the stand-in. */
    private static void as(String who, String url, String... params) throws Exception {
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        RequestBuilder call = new RequestBuilder(url);
        call.addParam("uid", who);
        for (int i = 0; i < params.length; i += 2) call.addParam(params[i], params[i + 1]);
        call.send((ResultCallback<JSONObject>) reply::set);
        TestServers.idleUntil(() -> reply.get() != null);
        // The reply text is the failure message, so a status other than 1 shows the server's
        // answer.
        assertEquals(reply.get().toString(), 1, reply.get().optInt("status"));
    }

    /** The poll backs off after empty pulls (shared across the JVM's tests): start from the first round. */
    private static void pollSoon() {
        AppGlobals.setChatCount(0);
        AppGlobals.setPollCount(0);
    }

    @Test
    public void pushShowsANotificationThatOpensTheLauncher() throws Exception {
        // The service is built through Robolectric so that it has a Context for posting
        // notifications.
        AOEFirebaseMessagingService service = Robolectric.buildService(AOEFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(null, new RemoteMessage.Notification("New arena", "Bob challenged you")));

        // getNotification(0) reads the notification posted with id 0; the later checks read the
        // same id, so each accepted message replaces it.
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals("New arena", shadowOf(n).getContentTitle());
        assertEquals("Bob challenged you", shadowOf(n).getContentText());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(LauncherActivity.class.getName(), open.getComponent().getClassName());

        // A data message carrying only a title is ignored: notification 0 keeps the earlier title.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("title", "only a title"), null));
        assertEquals("New arena", shadowOf(shadowOf(notifications()).getNotification(0)).getContentTitle()); // needs title and body
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("title", "Data title");
        data.put("body", "Data body");
        // With no notification part, a data payload holding both title and body is used, and it
        // replaces notification 0.
        service.onMessageReceived(new RemoteMessage(data, null));
        assertEquals("Data body", shadowOf(shadowOf(notifications()).getNotification(0)).getContentText());
    }

    @Test
    public void pushTokenGoesIntoTheSession() {
        PushTokenRegistrar.registerPushToken();
        // The token is expected in the session's avatarUrl field.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), UserSession.fromCurrentUser().avatarUrl);
    }

    @Test
    public void pollingMarksANewPublicChatOnTheMainHub() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView drawer = main.findViewById(R.id.btn_drawer);
        // Stamping the chat check with the current time means no known chat is newer, so the
        // drawer shows the plain icon.
        prefs.edit().putLong("last_public_chat_check", System.currentTimeMillis()).commit();
        main.updateDrawerDot();
        assertEquals(R.drawable.title_bar_btn_drawer, shadowOf(drawer.getDrawable()).getCreatedFromResId());

        // Waiting more than a second makes the new chat's second-precision stamp strictly later
        // than the check time.
        Thread.sleep(1100); // the stand-in stamps chats by the second
        as("h9-push-other", AppConfig.ApiUrls.sendChatUrl, "content", "hello from the poll test");
        pollSoon();

        // The poll records the newest chat time; once it passes the check time, the newchat flag
        // is set and the drawer gets its dot.
        TestServers.idleUntil(() -> prefs.getLong("last_public_chat", 0) > prefs.getLong("last_public_chat_check", 0));
        assertTrue(prefs.getBoolean("newchat", false));
        TestServers.idleUntil(() -> shadowOf(drawer.getDrawable()).getCreatedFromResId() == R.drawable.title_bar_btn_drawer_dot);
    }

    @Test
    public void pollingShowsTheServersNotifications() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        as(uid, AppConfig.ApiUrls.userInfoUrl); // the stand-in knows this player from the first call
        // Another player sends gift g1 to this uid; the next poll should bring it up as a toast.
        as("h9-push-gifter", AppConfig.ApiUrls.sendGiftUrl, "gid", "g1", "fids", uid);
        pollSoon();

        // String.valueOf turns a missing toast into "null", so the check does not throw before any
        // toast has shown.
        TestServers.idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith("sent you a Rose"));
    }
}
