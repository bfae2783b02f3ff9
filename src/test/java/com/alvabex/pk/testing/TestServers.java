/*
 * Shared host setup for the Robolectric job tests. It starts the app server once per JVM on the
 * port in AppConfig.ApiUrls.baseUrl, signs users in, pumps the main looper until a condition
 * holds, cuts the network through proxy properties, posts forms straight to the server, and passes
 * activity starts and results between screens. The server field is static, so start does little
 * after its first successful call. Every helper that waits goes through idleUntil, which bounds
 * each wait at ten seconds.
 */
package com.alvabex.pk.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.net.URI;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import app.config.AppConfig;
import app.main.AppGlobals;
import appserver.AppServer;
import promo.app.UserSession;

/** The host's part in tests: the app's server stand-in where app.baseUrl points, and a device id. */
public final class TestServers {

    /**
     * Null until startServer succeeds in this class loader. If another sandbox already holds the
     * port it stays null, and each later call tries again and ends the same way.
     */
    private static AppServer server;

    private TestServers() {
    }

    /** Starts the server stand-in once for the JVM on the port that the app.baseUrl setting names. */
    public static synchronized void start() {
        startServer();
        // A device always has an ANDROID_ID; the list requests send it as a header.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /**
     * The server stand-in alone, for a @BeforeClass: up before the application is created, as a device finds
     * its server (the app asks for the gift catalog when it starts).
     */
    public static synchronized void startServer() {
        if (server == null) {
            try {
                // URI.getPort returns -1 when the URL names no port, so baseUrl has to carry one.
                server = AppServer.start(URI.create(AppConfig.ApiUrls.baseUrl).getPort());
            } catch (RuntimeException alreadyRunning) {
                // started by another test sandbox of this JVM
            }
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on okhttp's threads), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) throws Exception {
        // The wall clock bounds the wait, not the looper's clock, so time spent sleeping counts
        // toward the ten seconds.
        long end = System.currentTimeMillis() + 10_000;
        // The condition is checked before any idling, so a condition that already holds returns at
        // once.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper();
            // The sleep gives okhttp's threads time to deliver. Each round takes at least 20 ms,
            // so there are at most about 500 rounds before the timeout.
            Thread.sleep(20);
        }
    }

    /** The next activity the app started (from any of its screens or background tasks), at most 10 s on. */
    public static Intent nextStartedActivity() throws Exception {
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        // peek leaves the start in the queue, so the get on the next line takes that same start.
        idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** The user that the sign-in stand-in signed in, and the session LauncherActivity then has. */
    public static void signIn(String uid, String name) {
        // Sets Firebase's current user, then drops the cached UserSession so that fromCurrentUser
        // builds a new session for this uid instead of keeping the previous user's.
        FirebaseAuth.getInstance().updateCurrentUser(new FirebaseUser(uid, name, "password", null));
        UserSession.instance = null;
        UserSession.fromCurrentUser();
    }

    /**
     * The device has no network while off is true: every new connection goes to a proxy where nothing
     * listens, and no idle connection to the stand-in is left to reuse.
     */
    public static void offline(boolean off) throws Exception {
        if (off) {
            int closedPort;
            // Binding port 0 and then closing the socket gives a port that nothing listens on, so
            // connections through the proxy are refused.
            try (ServerSocket socket = new ServerSocket(0)) {
                closedPort = socket.getLocalPort();
            }
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closedPort));
            // An empty nonProxyHosts sends even loopback traffic through the proxy; the JVM's
            // default list would let it bypass the proxy.
            System.setProperty("http.nonProxyHosts", "");
            // Calls still in flight finish first, then pooled connections are closed, so the next
            // request has to open a new connection through the proxy.
            idleUntil(() -> AppGlobals.httpClient.dispatcher().runningCallsCount() == 0);
            AppGlobals.httpClient.connectionPool().evictAll();
        } else {
            // Clearing the properties brings back direct connections for new requests.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    /** The server's reply to a form POST of these key-value pairs (a null value is left out, as RequestBuilder does). */
    public static JSONObject call(String url, String... params) throws Exception {
        // Params come in key, value pairs, so ("uid", "u1", "name", null) sends only uid=u1. An
        // odd count throws ArrayIndexOutOfBoundsException at the last key.
        FormBody.Builder body = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) body.add(params[i], params[i + 1]);
        }
        // Runs synchronously on the calling thread, unlike RequestBuilder, and the try block
        // closes the response. A body that is not JSON throws JSONException.
        try (Response response = AppGlobals.httpClient.newCall(new Request.Builder().url(url).post(body.build()).build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }

    /** call() on baseUrl + endpoint. */
    public static JSONObject post(String endpoint, String... params) throws Exception {
        return call(AppConfig.ApiUrls.baseUrl + endpoint, params);
    }

    /** The host's part for a screen started for a result: checks the request and opens that screen. */
    public static <T extends Activity> T answer(Activity caller, int requestCode, Class<T> screen) {
        // Takes the caller's next start-for-result, checks its request code and target class, and
        // builds the target from the same intent so that its extras arrive.
        ShadowActivity.IntentForResult request = Shadows.shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // The application shadow queued this start as well; popping it here keeps
        // nextStartedActivity from returning it later.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); // the same start, as the app saw it
        return Robolectric.buildActivity(screen, request.intent).setup().get();
    }

    /** The host's part when that screen has finished: its result goes back to the caller. */
    public static void returnResult(Activity caller, Activity screen) {
        // The screen must already have called finish. Its result code and intent, as the screen
        // set them, are passed to the caller through receiveResult, with an intent naming the
        // screen's class.
        assertTrue(screen.isFinishing());
        Shadows.shadowOf(caller).receiveResult(new Intent(caller, screen.getClass()),
                Shadows.shadowOf(screen).getResultCode(), Shadows.shadowOf(screen).getResultIntent());
    }
}
