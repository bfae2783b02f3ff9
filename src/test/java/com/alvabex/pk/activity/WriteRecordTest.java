/*
 * Drives the post-writing screen end to end under Robolectric against the test servers. Each test
 * reaches WriteRecordActivity from a feed, from the profile or directly, types text, can attach a
 * picture through the pick-then-crop flow, and submits. Every post is checked twice: in the result
 * intent handed back to the caller, and in what the server returns for the same category and owner
 * through blogs. setUp starts the servers and signs in UID before each test, so direct and profile
 * posts land under that user. Reads of index 0 rely on the server listing the newest post first.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.Feed;
import com.alvabex.pk.testing.TestServers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.network.ResultCallback;
import app.network.RequestBuilder;

/** Job 6: WriteRecordActivity from the community feed and from one's profile → post_blog → the post back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class WriteRecordTest {

    /**
     * Signed-in user id, and also the owner under which profile and direct posts are stored, so
     * blogs("user", UID) reads them back.
     */
    private static final String UID = "w6user";

    @Before
    public void setUp() {
        // The servers must run before signIn and before any activity is built, since the screens
        // load data as soon as they are created.
        TestServers.start();
        TestServers.signIn(UID, "Writer");
    }

    @Test
    public void postWithEmoticonAndPictureFromTheGameFeed() throws Exception {
        // These extras decide where the post is stored: category "game" with owner "puzzle", the
        // pair blogs queries below.
        Intent feedIntent = new Intent(RuntimeEnvironment.getApplication(), OtherFeedListActivity.class)
                .putExtra("category", "game").putExtra("owner", "puzzle"); // as GameFeedClickListener
        OtherFeedListActivity feed = Robolectric.buildActivity(OtherFeedListActivity.class, feedIntent).setup().get();
        // This menu item is what launches the writing screen from the feed; open then checks that
        // the started intent targets WriteRecordActivity.
        feed.findViewById(R.id.detail_menu_collect).performClick();
        WriteRecordActivity write = open(TestServers.nextStartedActivity());

        write.contentEditText.setText("Solved it ");
        // Opening the emoticon panel, picking item 0 and closing it appends that face's tag after
        // the typed text, giving "Solved it [face01]".
        write.faceButton.performClick();
        write.faceGrid.performItemClick(null, 0, 0);
        write.closeButton.performClick();
        // attachPicture returns only after the upload, so picturePath already holds a server URL
        // when submit is pressed.
        attachPicture(write);
        write.submitButton.performClick();

        // Sending is asynchronous and the activity finishes only once the post is accepted, so the
        // result intent is read only after this wait.
        TestServers.idleUntil(write::isFinishing);
        Feed post = shadowOf(write).getResultIntent().getParcelableExtra("blog");
        assertEquals("Solved it [face01]", post.getContent());
        // The post carries the uploaded URL, not the local crop path.
        assertEquals(write.picturePath, post.getImage());
        JSONObject held = blogs("game", "puzzle").getJSONObject(0);
        assertEquals("Solved it [face01]", held.getString("content"));
        assertEquals(write.picturePath, held.getString("image"));
    }

    @Test
    public void postFromOnesProfile() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get(); // the "me" tab
        // The profile content sits in a fragment, so its list is found by walking the view tree
        // rather than by id.
        RecyclerView list = (RecyclerView) find(profile.findViewById(R.id.fragment_placeholder), RecyclerView.class);
        TestServers.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 3);
        // RecyclerView inflates only visible rows, so the writerecord header exists only once
        // scrolled into view; the loop stops when it appears or the items run out.
        for (int i = 0; profile.findViewById(R.id.view_tag_writerecord) == null && i < list.getAdapter().getItemCount(); i++) { // the posts' header, under the arenas
            list.scrollToPosition(i);
            // Idling lets the scroll lay out the newly visible rows before the next lookup.
            ShadowLooper.idleMainLooper();
        }
        profile.findViewById(R.id.view_tag_writerecord).performClick();
        WriteRecordActivity write = open(TestServers.nextStartedActivity());

        write.contentEditText.setText("New high score");
        write.submitButton.performClick();

        TestServers.idleUntil(write::isFinishing);
        assertEquals("New high score", shadowOf(write).getResultIntent().<Feed>getParcelableExtra("blog").getContent());
        assertEquals("New high score", blogs("user", UID).getJSONObject(0).getString("content"));
    }

    @Test
    public void nothingPickedOrWrittenSendsNothing() throws Exception {
        // The count is taken first, so the final check proves nothing was added whatever earlier
        // tests posted.
        int before = blogs("user", UID).length();
        WriteRecordActivity write = open(writeIntent());
        write.photoButton.performClick();
        // The gallery comes back cancelled with no data, which must not lead on to the crop
        // screen.
        shadowOf(write).receiveResult(TestServers.nextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(write).peekNextStartedActivity()); // no crop without a picture
        assertFalse(write.hasPicture);

        // Text made only of spaces counts as empty.
        write.contentEditText.setText("   ");
        write.submitButton.performClick(); // empty: the screen just closes
        assertTrue(write.isFinishing());
        // Nothing was sent, so no post is handed back and the result stays cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(write).getResultCode());
        assertEquals(before, blogs("user", UID).length());
    }

    @Test
    public void onePictureOnlyAndAPictureAloneIsAPost() throws Exception {
        WriteRecordActivity write = open(writeIntent());
        attachPicture(write);

        // While a picture is attached, a second press only shows a toast and starts no picker.
        write.photoButton.performClick();
        assertEquals(write.getString(R.string.tip_only_one_pic), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(write).peekNextStartedActivity());

        // No text was set, so the post is the picture alone and is still sent.
        write.submitButton.performClick();
        TestServers.idleUntil(write::isFinishing);
        assertEquals(write.picturePath, blogs("user", UID).getJSONObject(0).getString("image"));
    }

    /**
     * Posts made through this intent are stored under category "user" and owner UID, which
     * blogs("user", UID) reads.
     */
    private static Intent writeIntent() {
        return new Intent(RuntimeEnvironment.getApplication(), WriteRecordActivity.class)
                .putExtra("category", "user").putExtra("owner", UID); // as ActionClickListener
    }

    /**
     * The target check fails fast if the previous screen launched something other than the writing
     * screen.
     */
    private static WriteRecordActivity open(Intent intent) {
        assertEquals(WriteRecordActivity.class.getName(), intent.getComponent().getClassName());
        WriteRecordActivity write = Robolectric.buildActivity(WriteRecordActivity.class, intent).setup().get();
        shadowOf(write).setCurrentFocus(write.contentEditText); // the user taps into the text
        return write;
    }

    /** Gallery (a picked file) → the app's crop screen → back with its "path" → uploaded to Parse. */
    private static void attachPicture(WriteRecordActivity write) throws Exception {
        // Order matters: press photo, answer the pick with a file, run the crop screen that this
        // starts, then feed its result back.
        write.photoButton.performClick();
        Intent pick = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Robolectric runs no gallery, so the pick result is delivered by hand, pointing at a real
        // PNG file.
        shadowOf(write).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = TestServers.nextStartedActivity();
        // The crop screen is built from the exact intent the writing screen started, so it sees
        // the same extras.
        ImageFilterCropActivity cropScreen = Robolectric.buildActivity(ImageFilterCropActivity.class, crop).setup().get();
        // The confirm button works only once the crop area is computed, which happens after the
        // image loads.
        TestServers.idleUntil(() -> cropScreen.cropHelper.cropArea != null);
        cropScreen.determineButton.performClick();
        // The crop screen's result code and intent are delivered back to the writing screen as the
        // system would.
        shadowOf(write).receiveResult(crop, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        assertTrue(write.hasPicture);
        // The upload is asynchronous; picturePath becomes a URL under the parse.server system
        // property once it finishes.
        TestServers.idleUntil(() -> write.picturePath.startsWith(System.getProperty("parse.server")));
    }

    /**
     * Writes a decodable 200x150 PNG into the cache directory, so the pick result can point at a
     * real image file.
     */
    static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Depth-first search for the first view, root included, that is an instance of type; returns
     * null when there is none.
     */
    private static View find(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The posts the server holds for a category and owner, newest first. */
    private static JSONArray blogs(String category, String owner) throws Exception {
        // Sends a getBlogs request and idles until the callback stores the reply; getJSONArray
        // throws if the reply has no "data".
        RequestBuilder request = new RequestBuilder(AppConfig.ApiUrls.getBlogsUrl);
        request.addParam("category", category);
        request.addParam("owner", owner);
        // Holds the reply for the waiting lambda; it stays null until the callback runs.
        AtomicReference<JSONObject> reply = new AtomicReference<>();
        request.send((ResultCallback<JSONObject>) reply::set);
        TestServers.idleUntil(() -> reply.get() != null);
        return reply.get().getJSONArray("data");
    }
}
