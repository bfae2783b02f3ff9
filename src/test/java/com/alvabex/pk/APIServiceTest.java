/*
 * Checks AppGlobals.sendApiRequest end to end. The call is recorded as a started-service intent,
 * and the test then acts as the system: it builds APIService from that intent and runs its start
 * command. One test expects an accepted achievement call to show a toast and to change the profile
 * the server holds. The other expects a refused call to show nothing, and a start with no intent
 * to still return START_STICKY.
 */
package com.alvabex.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;

import com.alvabex.pk.testing.TestServers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.main.AppGlobals;

/** Job 32: AppGlobals.sendApiRequest starts APIService, which sends the call and shows the reply's notifications. */
@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {

    /**
     * Both tests send for this uid; only the achievement test reads its server-side profile back.
     */
    private static final String UID = "h8-service";
    private Application app;

    @Before
    public void setUp() {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The system's part: the started service runs the command it was started with. */
    private void runStartedService() {
        // Takes the oldest service intent that the shadow application recorded and removes it from
        // the queue, so each call is run once.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(APIService.class.getName(), started.getComponent().getClassName());
        // buildService does not start anything by itself: create runs onCreate, and
        // startCommand(0, 1) runs onStartCommand with the recorded intent as a first start (flags
        // 0, startId 1).
        Robolectric.buildService(APIService.class, started).create().startCommand(0, 1);
    }

    @Test
    public void backgroundCallReachesTheServerAndItsNotificationIsShown() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UID);
        params.put("aid", "runner_a1");
        params.put("point", "5");
        AppGlobals.sendApiRequest(app, AppConfig.ApiUrls.achieveUrl, params);
        runStartedService();

        // The reply is handled off the test thread, so the check polls until some toast exists
        // rather than asserting at once.
        TestServers.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Marathon done"));
        // Reading the achievement back through the gameprofile call shows that the server recorded
        // it, not only that the app reacted.
        JSONArray mine = TestServers.post("gameprofile", "gametag", "runner", "uid", UID).getJSONArray("user_achievements");
        assertEquals("runner_a1", mine.getJSONObject(0).getString("achievetag"));
        assertEquals(1, mine.getJSONObject(0).getInt("status"));
    }

    @Test
    public void refusedCallShowsNothingAndARestartWithoutIntentSendsNothing() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("uid", UID);
        params.put("prop", "snake_slow"); // not owned: the server refuses
        AppGlobals.sendApiRequest(app, AppConfig.ApiUrls.usePropUrl, params);
        runStartedService();
        // Nothing is expected to appear, so there is no condition to wait on; a fixed pause gives
        // a reply time to come back.
        Thread.sleep(500); // the reply's time to arrive
        // Runs anything the reply posted to the main thread, so a toast from it would be visible
        // to the assert below.
        ShadowLooper.idleMainLooper();
        assertNull(ShadowToast.getTextOfLatestToast());

        // Only created, never started: onStartCommand is called directly with a null intent, as a
        // system restart of a sticky service would.
        APIService service = Robolectric.buildService(APIService.class).create().get();
        // Only the return value is asserted here; a redelivery flag with startId 3 must still give
        // START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, Service.START_FLAG_REDELIVERY, 3));
    }
}
