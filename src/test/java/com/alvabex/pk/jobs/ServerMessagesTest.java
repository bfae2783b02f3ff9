/*
 * Checks how the app reacts when any reply carries a message object: toasts, snacks, alerts,
 * notifications, heads-up and dialogplus panels, the feedback and task dialogs, and the screens a
 * confirmed action opens. replyWith starts a short-lived local HTTP server that answers with
 * status 1 and the given message, sends one request to it through RequestBuilder, and pumps the
 * looper until the callback has run. The screen in front is a SearchActivity that AppGlobals holds
 * as its context. Each test then reads the latest dialog, toast, notification or started activity
 * from Robolectric's shadows.
 */
package com.alvabex.pk.jobs;

import static com.alvabex.pk.jobs.SearchTest.texts;
import static com.alvabex.pk.jobs.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.LauncherActivity;
import com.alvabex.pk.activity.SearchActivity;
import com.alvabex.pk.activity.ShopActivity;
import com.alvabex.pk.testing.TestServers;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import app.config.AppConfig;
import app.main.AppGlobals;
import app.network.ResultCallback;
import app.network.RequestBuilder;
import app.ui.list.FeedbackDialogFragment;
import app.ui.list.RecommendTasksDialog;

/** Job 25: a reply's "message" shown by AppHelper.showMessageFromJson in the screen in front, and the actions it routes. */
@RunWith(RobolectricTestRunner.class)
public class ServerMessagesTest {

    /**
     * The same uid is signed in and then queried for its user info after a rename.
     */
    private static final String UID = "h9-messages";
    private SearchActivity screen;
    /**
     * Set only while replyWith runs; if a test fails in the middle of a request, tearDown stops
     * the server that was left running.
     */
    private HttpServer messenger;

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(UID, "Messenger");
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get(); // any screen in front
        // Messages are shown in AppGlobals.getContext(), so this screen must be that context
        // before any reply arrives.
        assertEquals(screen, AppGlobals.getContext());
    }

    @After
    public void tearDown() {
        if (messenger != null) messenger.stop(0);
    }

    /**
     * A reply carrying this "message", as the app's server sends one with any reply (the stand-in
     * holds no such content, so a server of the test's own answers this one request).
     */
    private void replyWith(JSONObject message) throws Exception {
        // The body has the shape the app reads, for example
        // {"status":1,"message":{"type":"toast","title":"","message":"Hello toast"}}.
        byte[] body = new JSONObject().put("status", 1).put("message", message).toString().getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        messenger = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        messenger.createContext("/", ex -> {
            // The exact byte length is sent as Content-Length, so the client reads the whole body
            // and no more.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        messenger.start();
        AtomicBoolean handled = new AtomicBoolean();
        // The one context at / answers every path, so the path in this URL plays no part.
        new RequestBuilder("http://127.0.0.1:" + messenger.getAddress().getPort() + "/any")
                .send((ResultCallback<JSONObject>) json -> handled.set(true));
        // Each test asserts as soon as this returns, so it relies on the message having been
        // handled by the time the callback has run.
        TestServers.idleUntil(handled::get);
        // Every call makes a new server, so a test can call replyWith several times in a row.
        messenger.stop(0);
        messenger = null;
    }

    /**
     * Builds the fields every message shares. Callers add type-specific keys such as action, clazz
     * or delay with put, which returns the same object.
     */
    private static JSONObject message(String type, String title, String text) throws Exception {
        return new JSONObject().put("type", type).put("title", title).put("message", text);
    }

    private View decor() {
        return screen.getWindow().getDecorView();
    }

    private static Intent started() {
        // Pops the next queued start, or returns null when nothing was started, which is what the
        // dialogplus test checks at the end.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void updatenameMessageRenamesTheUserOnTheServer() throws Exception {
        // The username key fills the rename dialog's input in advance.
        replyWith(message("updatename", "", "").put("username", "Messenger"));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText input = dialog.findViewById(R.id.dialog_edittext_enter);
        assertEquals("Messenger", input.getText().toString());
        input.setText("Renamed H9");
        withText(dialog.getWindow().getDecorView(), "Confirm").performClick();

        AtomicBoolean renamed = new AtomicBoolean();
        // The rename is sent asynchronously, so every poll asks the server for the user info again
        // until it reports the new name. Each answer sets renamed on a later turn of the loop.
        TestServers.idleUntil(() -> {
            RequestBuilder info = new RequestBuilder(AppConfig.ApiUrls.userInfoUrl);
            info.addParam("uid", UID);
            info.send((ResultCallback<JSONObject>) json ->
                    renamed.set("Renamed H9".equals(json.optJSONObject("userprofile").optString("username"))));
            return renamed.get();
        });
        // By the time the server reports the new name, the dialog has closed.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void refusedUsernameShowsTheServersText() throws Exception {
        replyWith(message("updatename", "", "").put("username", "Messenger"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext_enter)).setText("a name far longer than twenty");
        withText(dialog.getWindow().getDecorView(), "Confirm").performClick();

        // The toast shows the server's refusal text exactly as it was sent.
        TestServers.idleUntil(() -> "A name has 1 to 20 characters".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void standInRefusalArrivesAsAToast() throws Exception {
        AtomicBoolean handled = new AtomicBoolean();
        // A purchase request with no uid is refused, and the refusal comes back as a toast with no
        // message object involved.
        new RequestBuilder(AppConfig.ApiUrls.purchaseUrl).send((ResultCallback<JSONObject>) json -> handled.set(true)); // no uid, no data
        TestServers.idleUntil(handled::get);
        assertEquals("missing uid", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void toastSnackAndAlert() throws Exception {
        replyWith(message("toast", "", "Hello toast"));
        assertEquals("Hello toast", ShadowToast.getTextOfLatestToast());

        // A null action means no question is asked, so the plain snack is read back as the latest
        // toast.
        replyWith(message("snack", "", "Plain snack").put("action", JSONObject.NULL));
        assertEquals("Plain snack", ShadowToast.getTextOfLatestToast());

        replyWith(message("alert", "Alert title", "Alert text"));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertTrue(texts(alert.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Alert title", "Alert text")));

        replyWith(message("snack", "Coins", "Get coins?").put("action", "shop")); // a snack with an action asks first
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("Get coins?"));
        // Confirming starts the screen that the action names.
        withText(ask.getWindow().getDecorView(), "OK").performClick();
        assertEquals(ShopActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void notificationOpensItsClassAndHeadsupShowsOnTop() throws Exception {
        // notificationId is the id the notification is posted under, and clazz is the activity its
        // content intent opens.
        replyWith(message("notification", "Note title", "Note text").put("clazz", LauncherActivity.class.getName()).put("notificationId", 9));
        NotificationManager nm = (NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getNotification(9);
        assertEquals("Note title", shadowOf(n).getContentTitle());
        assertEquals("Note text", shadowOf(n).getContentText());
        // getSavedIntent returns the intent wrapped in the notification's PendingIntent.
        assertEquals(LauncherActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // delay, here 100, sets how long the heads-up stays up; the wait at the end of this test
        // depends on it.
        replyWith(message("headsup", "Heads title", "Heads text").put("delay", 100));
        Dialog headsup = ShadowDialog.getLatestDialog();
        assertTrue(headsup.isShowing());
        assertTrue(texts(headsup.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Heads title", "Heads text")));
        TestServers.idleUntil(() -> !headsup.isShowing()); // slides out after its delay
    }

    @Test
    public void dialogplusRoutesItsActionOrJustCloses() throws Exception {
        // The external_url action opens url with a VIEW intent.
        replyWith(message("dialogplus", "Plus title", "Visit us").put("action", "external_url").put("url", "https://example.org/x"));
        // The dialogplus panel is drawn in the screen's own window, so it is searched from the
        // decor view and not from a dialog.
        assertTrue(texts(decor()).containsAll(java.util.Arrays.asList("Plus title", "Visit us")));
        decor().findViewById(R.id.btn_action).performClick();
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/x", view.getDataString());
        // Acting on the panel also closes it.
        TestServers.idleUntil(() -> withText(decor(), "Visit us") == null);

        replyWith(message("dialogplus", "", "No action here"));
        // With no action the action button is hidden and only dismiss is left.
        assertEquals(View.GONE, decor().findViewById(R.id.btn_action).getVisibility());
        decor().findViewById(R.id.btn_dismiss).performClick();
        TestServers.idleUntil(() -> withText(decor(), "No action here") == null);
        // Dismissing starts no activity.
        assertNull(started());
    }

    @Test
    public void feedbackAndMyTasksOpenTheirDialogs() throws Exception {
        // feedback needs no field except its type.
        replyWith(message("feedback", "", ""));
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG));

        // An empty task list still opens the dialog; the data object carries its title and tip.
        JSONObject tasks = new JSONObject().put("title", "Tasks").put("tip", "tip").put("tasks", new org.json.JSONArray());
        replyWith(message("my_tasks", "", "").put("data", tasks));
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag(RecommendTasksDialog.TAG));
    }

    @Test
    public void routedActionsOpenTheirScreens() throws Exception {
        // Every snack with an action asks first, and OK in the latest dialog confirms it.
        replyWith(message("snack", "", "Complete your profile").put("action", "update_profile"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        assertEquals(AboutActivity.class.getName(), started().getComponent().getClassName());

        replyWith(message("snack", "", "Rate us").put("action", "market_store"));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        // market_store opens the store's details page for this app's own package name.
        assertEquals("market://details?id=" + screen.getPackageName(), started().getDataString());

        // The alvabex action starts the class that clazz names and passes params as extras with
        // their JSON types, a string and an int here.
        replyWith(message("snack", "", "A game for you").put("action", "alvabex")
                .put("clazz", GameProfileActivity.class.getName()).put("params", new JSONObject().put("gametag", "bubble").put("arenaid", 3)));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        Intent game = started();
        assertEquals(GameProfileActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("bubble", game.getStringExtra("gametag"));
        assertEquals(3, game.getIntExtra("arenaid", 0));

        replyWith(message("snack", "", "The shop").put("action", "alvabex").put("clazz", ShopActivity.class.getName())); // no params
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK").performClick();
        assertEquals(ShopActivity.class.getName(), started().getComponent().getClassName());
    }
}
