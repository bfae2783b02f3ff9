/*
 * Checks OtherFeedListActivity, the community feed for one category and owner: an empty feed,
 * writing a post through its "+" button, paging on pull-up, and recovering from a failed load.
 * Feeds are seeded through AppGlobals.postRecord under a fresh owner tag built from
 * System.nanoTime, so tests never see each other's posts. Every wait goes through the fragment's
 * isLoading flag, which drops once a page has come back or failed.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import app.feed.ItemListAdapter;
import app.main.AppGlobals;
import app.ui.action.BlogPostResponseCallback;
import app.ui.action.GameFeedClickListener;
import app.ui.list.CommunityListFragment;

/** Job 5: a community feed by category and owner; its "+" writes a post that then shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class CommunityFeedTest {

    @Before
    public void setUp() {
        TestServers.start();
        // Every post in these tests is written as this user.
        TestServers.signIn("h6a-w", "Writer");
    }

    /** The feed of a game, as its profile's feed button opens it. */
    private static OtherFeedListActivity openGameFeed(String gametag) throws Exception {
        GameProfileActivity game = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent().putExtra("gametag", gametag)).setup().get();
        // The listener is called directly with the profile's button view rather than through a
        // click.
        new GameFeedClickListener(game).onClick(game.findViewById(R.id.detail_menu_collect));
        Intent feed = TestServers.nextStartedActivity();
        // The profile may start other screens first, so started intents are skipped until one
        // names OtherFeedListActivity.
        while (!OtherFeedListActivity.class.getName().equals(feed.getComponent().getClassName())) {
            feed = TestServers.nextStartedActivity();
        }
        return open(feed);
    }

    private static OtherFeedListActivity open(Intent feed) throws Exception {
        OtherFeedListActivity activity = Robolectric.buildActivity(OtherFeedListActivity.class, feed).setup().get();
        // The first page loads in the background; the activity is returned only after that page
        // has arrived or failed.
        TestServers.idleUntil(() -> !activity.feedFragment.isLoading);
        return activity;
    }

    /** The feed of an arena's game with that many posts, as TounamentActivity's feed button opens it. */
    private static Intent arenaFeedWithPosts(int posts) throws Exception {
        // A unique arena owner keeps this feed free of posts from earlier tests.
        String tag = "h6a-arena-" + System.nanoTime();
        AtomicInteger done = new AtomicInteger();
        for (int i = 0; i < posts; i++) {
            // Copied per pass because the lambda below needs an effectively final count.
            int sent = i + 1;
            AppGlobals.postRecord("h6a-w", "arena", tag, null, "Post " + i, json -> done.incrementAndGet());
            // Each post is waited for before the next is sent, so they are stored in order Post 0,
            // Post 1, … .
            TestServers.idleUntil(() -> done.get() == sent);
        }
        return new Intent(RuntimeEnvironment.getApplication(), OtherFeedListActivity.class)
                .putExtra("category", "arena").putExtra("owner", tag);
    }


    @Test
    public void aPostWrittenFromPlusShowsInTheFeed() throws Exception {
        String tag = "h6a-game-" + System.nanoTime(); // a feed nobody has written in
        OtherFeedListActivity activity = openGameFeed(tag);
        CommunityListFragment feed = activity.feedFragment;
        assertEquals(View.VISIBLE, feed.emptyView.getVisibility());
        assertEquals(activity.getString(R.string.empty_text_no_data), feed.emptyView.getHolder().retryText.getText().toString());

        activity.findViewById(R.id.detail_menu_collect).performClick();
        // The "+" starts the writer for a result, and its intent must carry the feed's category
        // "game" and the game tag as owner.
        ShadowActivity.IntentForResult write = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WriteRecordActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals("game", write.intent.getStringExtra("category"));
        assertEquals(tag, write.intent.getStringExtra("owner"));

        // WriteRecordActivity's submit (job 6) posts it and answers with the post
        WriteRecordActivity writer = Robolectric.buildActivity(WriteRecordActivity.class, write.intent).setup().get();
        // The writer's own callback finishes it with a result once the server answers.
        AppGlobals.postRecord("h6a-w", "game", tag, null, "First on " + tag, new BlogPostResponseCallback(writer));
        TestServers.idleUntil(writer::isFinishing);
        // Hands the writer's result to the feed as the system would, which is how the new post
        // reaches the list.
        shadowOf(activity).receiveResult(write.intent, shadowOf(writer).getResultCode(), shadowOf(writer).getResultIntent());
        ShadowLooper.idleMainLooper();

        // Once the feed has a post, the list shows instead of the empty view.
        assertEquals(View.VISIBLE, feed.refreshLayout.getVisibility());
        assertEquals(1, feed.adapter.getItemCount());
        TextView content = feed.recyclerView.getChildAt(0).findViewById(R.id.feed_item_etv_content);
        assertEquals("First on " + tag, content.getText().toString());
    }

    @Test
    public void aLongFeedPagesOnPullUpToItsLastPost() throws Exception {
        CommunityListFragment feed = open(arenaFeedWithPosts(12)).feedFragment;
        // 12 posts make a full first page of 10, with 2 left for the next page.
        assertEquals(10, feed.adapter.getItemCount());
        assertTrue(feed.hasNextPage);

        // Scrolling to the tenth item puts the list at its end, where an upward drag asks for the
        // next page.
        feed.recyclerView.scrollToPosition(9);
        ShadowLooper.idleMainLooper();
        View list = feed.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // A 300-pixel upward drag from y 300 to 0; no lift is sent, and the move alone starts the
        // next page.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 0, 0));
        TestServers.idleUntil(() -> !feed.isLoading);

        assertEquals(12, feed.adapter.getItemCount());
        assertFalse(feed.hasNextPage);
        // Item 11 is the last of the 12 and holds the first post written, so the feed lists the
        // newest first.
        assertEquals("Post 0", ((JSONObject) ((ItemListAdapter) feed.adapter).getItems().get(11).payload).optString("content"));
    }

    @Test
    public void aFailedLoadShowsRetryAndRetryLoadsTheFeed() throws Exception {
        Intent intent = arenaFeedWithPosts(1);
        OtherFeedListActivity activity;
        // Offline mode is switched back in finally, so a failed open cannot leave later tests
        // without a server.
        TestServers.offline(true);
        try {
            activity = open(intent);
        } finally {
            TestServers.offline(false);
        }
        CommunityListFragment feed = activity.feedFragment;
        // After a failed load the list is hidden, and the empty view shows the retry text rather
        // than the no-data text.
        assertEquals(View.GONE, feed.refreshLayout.getVisibility());
        assertEquals(activity.getString(R.string.retry_text_no_data), feed.emptyView.getHolder().retryText.getText().toString());

        // Retry loads again, now with the server back, and shows the one seeded post.
        feed.emptyView.getRetryButton().performClick();
        TestServers.idleUntil(() -> !feed.isLoading);
        assertEquals(View.VISIBLE, feed.refreshLayout.getVisibility());
        assertEquals(1, feed.adapter.getItemCount());
    }
}
