/*
 * Exercises the post screen reached from a feed row: opening it with its comments, sending
 * comments and replies, the comment menu, the row's popup and the emote panel. Each test posts
 * into a feed of its own through feedWith. The feed owner carries a nanoTime, so no other test's
 * posts share it. openFeed loads OtherFeedListActivity, and openPost taps a row and builds
 * FeedProfileActivity from the intent that starts. Comments are checked both on screen and through
 * comments(blog), which asks the server directly. Reports are checked by querying Parse for the
 * Feedback object they save.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.Image;
import com.alvabex.pk.testing.TestServers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import com.parse.ParseQuery;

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

import app.arena.holder.FeedViewHolder;
import app.config.AppConfig;
import app.feed.ItemListAdapter;
import app.main.AppGlobals;
import app.popup.FeedActionPopup;
import app.ui.list.CommunityListFragment;

/** Job 7: a post opens from its feed row with its comments; comments, their menu and the row's popup. */
@RunWith(RobolectricTestRunner.class)
public class PostDetailTest {

    /**
     * The signed-in commenter, also the uid that assertReported looks for.
     */
    private static final String ME = "h6a-c";

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(ME, "Commenter");
    }

    /** A post by uid in the arena feed of that owner, sent as WriteRecordActivity sends it. */
    private static void post(String uid, String owner, String picture, String content) throws Exception {
        // The callback stores its result, and the wait ends only on a non-null value. The post is
        // therefore saved on the server before any feed is opened.
        AtomicReference<Object> done = new AtomicReference<>();
        AppGlobals.postRecord(uid, "arena", owner, picture, content, done::set);
        TestServers.idleUntil(() -> done.get() != null);
    }

    /** A feed of its own (an arena's) holding one post by uid. */
    private static String feedWith(String uid, String picture, String content) throws Exception {
        // nanoTime makes the owner unique on each call, so the feed holds only this test's posts.
        String owner = "h6a-post-" + System.nanoTime();
        post(uid, owner, picture, content);
        return owner;
    }

    /** What the server sent for the feed's first row. */
    private static JSONObject firstRow(CommunityListFragment feed) {
        // Each adapter item keeps the raw JSON row as its payload. The tests read id, username,
        // date and content from it.
        return (JSONObject) ((ItemListAdapter) feed.adapter).getItems().get(0).payload;
    }

    private static OtherFeedListActivity openFeed(String owner) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OtherFeedListActivity.class)
                .putExtra("category", "arena").putExtra("owner", owner);
        OtherFeedListActivity activity = Robolectric.buildActivity(OtherFeedListActivity.class, intent).setup().get();
        // Waits until loading is done, then idles the main looper so the RecyclerView lays out its
        // rows before getChildAt is used.
        TestServers.idleUntil(() -> !activity.feedFragment.isLoading);
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the post's row in the feed and opens what that starts. */
    private static FeedProfileActivity openPost(CommunityListFragment feed, int row) throws Exception {
        // row is a child position among the RecyclerView's laid-out rows.
        feed.recyclerView.getChildAt(row).findViewById(R.id.feed_item_layout_root).performClick();
        Intent intent = TestServers.nextStartedActivity();
        assertEquals(FeedProfileActivity.class.getName(), intent.getComponent().getClassName());
        FeedProfileActivity post = Robolectric.buildActivity(FeedProfileActivity.class, intent).setup().get();
        // the header says "Loading…" until the comments reply has come
        TestServers.idleUntil(() -> !post.getString(R.string.tip_loading).contentEquals(post.loadingText.getText()) || !post.comments.isEmpty());
        return post;
    }

    /** The user taps into the comment field: it takes the focus (Robolectric keeps the activity's focus apart). */
    private static void tapInto(FeedProfileActivity post) {
        post.editText.requestFocus();
        shadowOf(post).setCurrentFocus(post.editText);
    }

    private static List<String> comments(int blog) throws Exception {
        // Reads the blog's comments from the server and returns their contents in the order the
        // server gives them.
        JSONArray data = TestServers.call(AppConfig.ApiUrls.getCommentsUrl, "blog", String.valueOf(blog)).getJSONArray("data");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < data.length(); i++) out.add(data.getJSONObject(i).getString("content"));
        return out;
    }

    @Test
    public void aPostOpensFromItsRowWithItsCommentsAndTakesANewOne() throws Exception {
        String owner = feedWith("u3", null, "Who plays Snake?");
        OtherFeedListActivity feedScreen = openFeed(owner);
        JSONObject row = firstRow(feedScreen.feedFragment);
        int blog = row.getInt("id");
        // u2 comments before the post is opened, so the screen loads that comment with the post.
        TestServers.call(AppConfig.ApiUrls.postCommentUrl, "user", "u2", "blog", String.valueOf(blog), "content", "Me!");

        FeedProfileActivity post = openPost(feedScreen.feedFragment, 0);
        assertEquals("Who plays Snake?", post.contentText.getText().toString());
        assertEquals(row.getString("username"), post.nameText.getText().toString());
        assertEquals(row.getString("date"), post.timeText.getText().toString());
        assertEquals(1, post.comments.size());
        assertEquals("Me!", post.comments.get(0).getContent());
        // Child 1 is the first comment, because child 0 of the list is the post itself.
        post.commentList.getChildAt(1).findViewById(R.id.feedcomment_item_iv_avatar).performClick();
        assertEquals("u2", TestServers.nextStartedActivity().getStringExtra("uid"));

        tapInto(post);
        post.editText.setText("Me too");
        post.sendButton.performClick();
        // The new comment shows at the top at once, before the server has it. The next line waits
        // for the server copy.
        assertEquals("Me too", post.comments.get(0).getContent());
        TestServers.idleUntil(() -> comments(blog).contains("Me too"));

        // The post's avatar opens the author's profile, here u3.
        post.avatar.performClick();
        Intent profile = TestServers.nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("uid"));
    }

    /** The text of the latest toast (the post screen shows its own toast layout). */
    private static String toast() {
        View view = ShadowToast.getLatestToast().getView();
        // If the toast has its own layout, the text is read from toast_text. Otherwise the plain
        // toast text is used.
        return view != null ? ((TextView) view.findViewById(R.id.toast_text)).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static String clipboard() {
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item in the primary clip.
        return clip.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Waits for the "Feedback" object that a report of this text by the signed-in user saves on Parse: the lowest rating, not praise. */
    private static void assertReported(String text) throws Exception {
        // The query matches on uid, text and a rating of "1". The wait only ends once that object
        // exists on Parse.
        TestServers.idleUntil(() -> !ParseQuery.getQuery("Feedback").whereEqualTo("uid", ME).whereEqualTo("feedback", text).whereEqualTo("rating", "1").find().isEmpty());
    }

    @Test
    public void theCommentMenuRepliesCopiesAndReports() throws Exception {
        // nanoTime makes the post text unique, so the Feedback query can only match this test's
        // report.
        String text = "Snake tips? " + System.nanoTime();
        OtherFeedListActivity feedScreen = openFeed(feedWith("u3", null, text));
        int blog = firstRow(feedScreen.feedFragment).getInt("id");
        TestServers.call(AppConfig.ApiUrls.postCommentUrl, "user", "u2", "blog", String.valueOf(blog), "content", "Eat apples");
        FeedProfileActivity post = openPost(feedScreen.feedFragment, 0);
        // The commenter's display name forms part of the expected reply text.
        String u2 = post.comments.get(0).getName();

        pick(post, 0, 0); // reply
        assertTrue(post.replyTextView.isShown());
        tapInto(post);
        post.editText.setText("thanks");
        post.sendButton.performClick();
        // A reply is sent as the reply label, the name, then " :" and the typed text.
        String reply = post.getString(R.string.label_reply) + u2 + " :thanks";
        TestServers.idleUntil(() -> comments(blog).contains(reply));
        // The reply indicator is hidden again once the reply has gone.
        assertFalse(post.replyTextView.isShown());

        // The sent reply now sits at index 0, which moves "Eat apples" to comment 1.
        pick(post, 1, 1); // copy the comment below the new one
        assertEquals("Eat apples", clipboard());
        assertEquals(post.getString(R.string.tip_copyed), toast());

        // A complaint on a comment reports the post, so the Feedback text is the post's text.
        pick(post, 1, 2); // complaint: reports the post
        assertEquals(post.getString(R.string.tip_reported), toast());
        assertReported(text);
    }

    /** Taps the comment in that row of the list (the post is row 0) and that entry of its menu. */
    private static void pick(FeedProfileActivity post, int comment, int entry) {
        // The list's row 0 is the post, so comment n sits at row n + 1. For example, comment 1 is
        // row 2.
        int row = comment + 1;
        post.commentList.performItemClick(post.commentList.getChildAt(row), row, post.commentList.getAdapter().getItemId(row));
        assertTrue(post.menuDialog.isShowing());
        // The menu entry index is passed as both position and id.
        post.menuDialog.listView.performItemClick(post.menuDialog.listView.getChildAt(entry), entry, entry);
        // Lets the chosen menu action run before the test checks its effects.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aPostWithoutCommentsSaysSoAndItsPictureOpensTheViewer() throws Exception {
        // The picture is given as a relative path. The viewer later receives staticUrl plus that
        // path.
        OtherFeedListActivity feedScreen = openFeed(feedWith(ME, "blog/b_1.png", "Look at this"));
        FeedProfileActivity post = openPost(feedScreen.feedFragment, 0);
        // With no comments, the header shows the no-comment tip instead of the loading text.
        assertEquals(post.getString(R.string.tip_no_comment), post.loadingText.getText().toString());

        tapInto(post);
        // Sending an empty field shows a toast and adds no comment.
        post.sendButton.performClick(); // nothing written
        assertEquals(post.getString(R.string.tip_input_comment), toast());
        assertTrue(post.comments.isEmpty());

        post.contentImage.performClick();
        Intent viewer = TestServers.nextStartedActivity();
        assertEquals(ImagesBrowseActivity.class.getName(), viewer.getComponent().getClassName());
        ArrayList<Image> images = viewer.getParcelableArrayListExtra("EXTRA_IMAGES");
        assertEquals(AppConfig.ApiUrls.staticUrl + "blog/b_1.png", images.get(0).imageUrl);
    }

    /** Opens the popup of a feed row. */
    private static FeedActionPopup popup(CommunityListFragment feed, int row) {
        View item = feed.recyclerView.getChildAt(row);
        item.findViewById(R.id.feed_item_ib_more).performClick();
        // Tapping more stores the popup on the row's FeedViewHolder, where the test picks it up.
        return ((FeedViewHolder) feed.recyclerView.getChildViewHolder(item)).popupWindow;
    }

    @Test
    public void aRowsPopupDeletesTheOwnersPostAndCopiesOrReportsAnothers() throws Exception {
        String owner = feedWith("u3", null, "Theirs " + System.nanoTime());
        post(ME, owner, null, "Mine");
        CommunityListFragment feed = openFeed(owner).feedFragment;
        // Both posts are listed, newest first: mine, then theirs.
        assertEquals(2, feed.adapter.getItemCount()); // newest first: mine, theirs

        FeedActionPopup mine = popup(feed, 0);
        // The delete button shows only on the signed-in user's own post.
        assertEquals(View.VISIBLE, mine.deleteButton.getVisibility());
        mine.deleteButton.performClick();
        // Waits until the row has left the list, then confirms the server also holds a single
        // post.
        TestServers.idleUntil(() -> feed.adapter.getItemCount() == 1);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tip_blog_deleted), toast());
        assertEquals(1, TestServers.call(AppConfig.ApiUrls.getBlogsUrl, "category", "arena", "owner", owner).getJSONArray("data").length());

        feed.recyclerView.getChildAt(0).findViewById(R.id.feed_item_iv_avatar).performClick();
        assertEquals("u3", TestServers.nextStartedActivity().getStringExtra("uid"));
        FeedActionPopup theirs = popup(feed, 0);
        String text = firstRow(feed).getString("content");
        // Another user's post hides delete but still offers copy and report.
        assertEquals(View.GONE, theirs.deleteButton.getVisibility());
        theirs.copyButton.performClick();
        assertEquals(text, clipboard());
        // The popup is opened afresh before reporting.
        popup(feed, 0).reportButton.performClick();
        assertReported(text);
    }

    @Test
    public void aPostScreenOpenedWithoutItsPostStillOpens() throws Exception {
        // as an alvabex:// link or a server message opens it: no "entity_feed" extra
        FeedProfileActivity screen = Robolectric.buildActivity(FeedProfileActivity.class).setup().get();
        // Lets pending main-thread work run, so an early finish would show in isFinishing.
        ShadowLooper.idleMainLooper();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void anEmoteGoesIntoTheCommentAndBackClosesThePanelFirst() throws Exception {
        OtherFeedListActivity feedScreen = openFeed(feedWith("u3", null, "Emotes?"));
        FeedProfileActivity post = openPost(feedScreen.feedFragment, 0);
        tapInto(post);
        post.emoteButton.performClick();
        // The emote button shows the panel while the comment field has focus.
        assertTrue(post.emoteInputView.isShown());
        // Idling lays out the grid, so getChildAt(1) returns a real tile.
        ShadowLooper.idleMainLooper();
        post.emoteInputView.gridView.performItemClick(post.emoteInputView.gridView.getChildAt(1), 1, 1);
        // Picking grid item 1 inserts the emote code at index 1 of AppGlobals.emoteCodes into the
        // comment.
        assertEquals(AppGlobals.emoteCodes.get(1), post.editText.getText().toString());

        // The first back press only closes the emote panel. The second one finishes the screen.
        post.onBackPressed();
        assertFalse(post.emoteInputView.isShown());
        assertFalse(post.isFinishing());
        post.onBackPressed();
        assertTrue(post.isFinishing());
    }
}
