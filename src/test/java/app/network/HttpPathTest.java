/*
 * Sends real requests through the app's HTTP path to the test server and records what reaches the
 * callbacks. It checks that replies arrive on the main looper, that a reply with status 0 still
 * reaches the result handler, and that a connection failure reaches only the error handler.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alvabex.pk.testing.TestServers;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.AppConfig;
import app.main.AppGlobals;

/** The HTTP path the jobs rest on: RequestBuilder / AppGlobals → okhttp → ResponseCallback → handler. */
@RunWith(RobolectricTestRunner.class)
public class HttpPathTest {

    /**
     * Atomic holders so a value set by a callback is seen by the test thread polling in idleUntil.
     */
    private final AtomicReference<JSONObject> reply = new AtomicReference<>();
    /**
     * Records which looper the result handler ran on, to check where replies are delivered.
     */
    private final AtomicReference<Looper> replyLooper = new AtomicReference<>();

    private final ResultCallback<JSONObject> resultHandler = new ResultCallback<JSONObject>() {
        @Override
        public void onResult(JSONObject json) {
            replyLooper.set(Looper.myLooper());
            reply.set(json);
        }
    };

    @Before
    public void setUp() {
        TestServers.start();
    }

    @Test
    public void replyReachesTheResultHandlerOnTheMainThread() throws Exception {
        // The gifts list needs no parameters and is expected to answer with status 1 and a
        // non-empty data array.
        new RequestBuilder(AppConfig.ApiUrls.getGiftsUrl).send(resultHandler);

        TestServers.idleUntil(() -> reply.get() != null);
        // The reply is handed to the handler on the main thread, not on the network thread.
        assertSame(Looper.getMainLooper(), replyLooper.get());
        assertEquals(1, reply.get().getInt("status"));
        assertTrue(reply.get().getJSONArray("data").length() > 0);
    }

    @Test
    public void statusZeroReplyReachesTheResultHandler() throws Exception {
        RequestBuilder builder = new RequestBuilder(AppConfig.ApiUrls.updateUserUrl);
        builder.addParam("uid", "u1");
        // The server answers status 0 with a message; the test checks it still goes to the result
        // handler and not to an error path.
        builder.send(resultHandler); // no prop and value

        TestServers.idleUntil(() -> reply.get() != null);
        assertEquals(0, reply.get().getInt("status"));
        assertNotNull(reply.get().opt("message"));
    }

    @Test
    public void networkFailureReachesTheErrorHandler() throws Exception {
        AtomicReference<IOException> error = new AtomicReference<>();
        // nothing listens on port 9 of this machine
        AppGlobals.request("http://127.0.0.1:9/gamelist", new HashMap<String, String>(),
                (ResultCallback<JSONObject>) json -> reply.set(json), error::set);

        // Only the error handler runs for a refused connection; the result handler must never get
        // a value.
        TestServers.idleUntil(() -> error.get() != null);
        assertEquals(null, reply.get());
    }
}
