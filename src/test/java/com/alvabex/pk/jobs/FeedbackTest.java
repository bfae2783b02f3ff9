/*
 * Exercises the feedback dialog, hosted on a SearchActivity, against the test servers, checking
 * what sending saves to Parse and what is cached between showings. Each test's uid is made unique
 * with System.nanoTime, so saved() sees only that test's Feedback objects. Input left in a closed
 * dialog comes back on the next show, while input that was sent is cleared. Sending needs a
 * comment or a selected tag, since a rating alone is refused. Cached tag definitions and
 * selections are read from the "MAIN" shared preferences.
 */
package com.alvabex.pk.jobs;

import static com.alvabex.pk.jobs.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.SearchActivity;
import com.alvabex.pk.testing.TestServers;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.ui.list.FeedbackDialogFragment;

/** Job 27: FeedbackDialogFragment — rating, tags, comment, cached input; sending saves a Parse "Feedback". */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * JUnit makes a new instance per test, so each test gets a fresh uid and feedback saved by
     * other tests cannot satisfy saved().
     */
    private final String uid = "h9-feedback-" + System.nanoTime();
    private SearchActivity screen;

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(uid, "Critic");
        // SearchActivity serves only as the host whose fragment manager shows the dialog.
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Shown as the "feedback" server message and the main hub show it. */
    private FeedbackDialogFragment show() {
        FeedbackDialogFragment dialog = new FeedbackDialogFragment();
        dialog.show(screen.getSupportFragmentManager(), FeedbackDialogFragment.TAG);
        // Showing is asynchronous; idling commits the fragment transaction, so getDialog is
        // non-null below.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private static View view(FeedbackDialogFragment dialog, int id) {
        return dialog.getDialog().findViewById(id);
    }

    private List<ParseObject> saved() throws Exception {
        // A blocking Parse query, filtered by this test's uid.
        return ParseQuery.getQuery("Feedback").whereEqualTo("uid", uid).find();
    }

    @Test
    public void sendingSavesTheRatingAndCommentToParse() throws Exception {
        FeedbackDialogFragment dialog = show();
        // The fourth star is child index 3, and it is saved as the string "4".
        dialog.ratingView.getChildAt(3).performClick(); // four stars
        ((EditText) view(dialog, R.id.feedback_comment)).setText("More puzzle games please");
        view(dialog, R.id.feedback_send).performClick();

        ShadowLooper.idleMainLooper();
        // After sending, the dialog may be torn down entirely (null) or just hidden.
        assertTrue(dialog.getDialog() == null || !dialog.getDialog().isShowing());
        // The save reaches Parse asynchronously, so the query is repeated until the object
        // appears.
        TestServers.idleUntil(() -> !saved().isEmpty());
        ParseObject feedback = saved().get(0);
        assertEquals("More puzzle games please", feedback.getString("feedback"));
        assertEquals("4", feedback.getString("rating"));

        FeedbackDialogFragment next = show(); // what was sent is not offered again
        assertEquals("", ((EditText) view(next, R.id.feedback_comment)).getText().toString());
        assertEquals(0, next.ratingView.getScore());
    }

    @Test
    public void nothingToSayKeepsTheDialogAndSavesNothing() throws Exception {
        FeedbackDialogFragment dialog = show();
        dialog.ratingView.getChildAt(4).performClick(); // a rating alone is not feedback
        view(dialog, R.id.feedback_send).performClick();

        ShadowLooper.idleMainLooper();
        assertTrue(dialog.getDialog().isShowing());
        // There is nothing to wait for when nothing should be saved, so a fixed delay gives a
        // stray save time to land before checking.
        Thread.sleep(500);
        assertTrue(saved().isEmpty());
    }

    @Test
    public void closedInputIsCachedAndCachedTagsCanBeSent() throws Exception {
        // Seeds the cache with two tags, ids 1 and 2, plus a hint text; the selection is kept as
        // ids each followed by a comma, so "2," means tag 2 is selected.
        screen.getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit()
                .putString("feedback_tag", "{\"content\":\"What could be better?\",\"tag\":[{\"id\":1,\"name\":\"Fun\"},{\"id\":2,\"name\":\"Slow\"}]}")
                .putString("select_tag", "2,").commit();
        FeedbackDialogFragment first = show();
        first.ratingView.getChildAt(2).performClick();
        ((EditText) view(first, R.id.feedback_comment)).setText("Half written");
        // Closing without sending is what caches the rating and the comment.
        view(first, R.id.dialog_btn_close).performClick();
        ShadowLooper.idleMainLooper();

        FeedbackDialogFragment second = show();
        assertEquals(3, second.ratingView.getScore());
        EditText comment = (EditText) view(second, R.id.feedback_comment);
        assertEquals("Half written", comment.getText().toString());
        // The hint is taken from the cached "content" field.
        assertEquals("What could be better?", comment.getHint().toString());
        View root = second.getDialog().getWindow().getDecorView();
        // The tag views are filled in asynchronously.
        TestServers.idleUntil(() -> withText(root, "Fun") != null);
        assertTrue(withText(root, "Slow").isSelected()); // the cached selection
        // Each click toggles a tag: Fun turns on and Slow turns off, so the selection becomes
        // "1,".
        withText(root, "Fun").performClick();
        withText(root, "Slow").performClick();
        assertTrue(withText(root, "Fun").isSelected());
        assertFalse(withText(root, "Slow").isSelected());
        assertEquals("1,", second.getSelectedTags());

        comment.setText("");
        view(second, R.id.feedback_send).performClick(); // a tag alone is feedback
        ShadowLooper.idleMainLooper(); // the dialog closes
        TestServers.idleUntil(() -> !saved().isEmpty());
        // The rating 3 was set in the first dialog (child index 2) and carried over through the
        // cache.
        assertEquals("3", saved().get(0).getString("rating"));
        assertEquals("1,", saved().get(0).getString("tags")); // the chosen tags go with it

        FeedbackDialogFragment third = show(); // nor is the input cached before it was sent
        assertEquals("", ((EditText) view(third, R.id.feedback_comment)).getText().toString());
        assertEquals("", third.getSelectedTags());
    }
}
