/*
 * Saves a file and a Feedback object through the Parse SDK, with the app set up as in normal use.
 * It checks that both reach the Parse server named by the parse.server system property.
 */
package app.main;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseFile;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Parse SDK, initialised by AppGlobals.init, against parse-server (tools/parse-server.sh). */
@RunWith(RobolectricTestRunner.class)
public class ParseServerTest {

    @Test
    public void uploadsAFileAndSavesFeedback() throws Exception {
        ParseFile file = new ParseFile("u_test.png", new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        file.save();
        // The file URL is served by the configured server, which shows the upload went there.
        assertTrue(file.getUrl().startsWith(System.getProperty("parse.server")));

        ParseObject feedback = new ParseObject("Feedback");
        feedback.put("uid", "u1");
        feedback.put("feedback", "Nice games");
        // The rating is stored as a string, not a number.
        feedback.put("rating", "5"); // as AppHelper.submitFeedback stores it
        feedback.save();
        assertNotNull(feedback.getObjectId());
        // A save assigns an object id, and fetching by that id from the server shows the object
        // was stored.
        assertNotNull(ParseQuery.getQuery("Feedback").get(feedback.getObjectId()));
    }
}
