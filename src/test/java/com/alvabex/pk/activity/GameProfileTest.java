/*
 * Tests GameProfileActivity against the test servers: the game card, quest and achievement
 * progress, praise votes, prop purchases, paging of ranks, sharing, the start button, and how each
 * row type rebinds in a recycled row. open() launches the screen as AppHelper.openGameProfile
 * does, builds the activity from the started intent, and waits until the fragment's adapter has
 * items or its empty view shows with loading done. Helpers find rows by view type in the adapter's
 * items list, scroll the RecyclerView to that position and wait for its holder to be bound. The
 * qualifier gives a 5000dp-tall screen, so many rows lay out at once.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.testing.TestServers.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;
import com.github.lzyzsd.circleprogress.DonutProgress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.main.AppGlobals;
import app.feed.FeedViewFactory;
import app.feed.InertListAdapter;
import app.feed.ItemListAdapter;
import app.model.ActionItem;
import app.ui.list.BaseRefreshFragment;
import app.util.AppHelper;

/** Job 9: the game profile, opened as AppHelper.openGameProfile opens it, with its card, votes, props and quests. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class GameProfileTest {

    /**
     * nanoTime makes a new player for each test, so quest progress, gold and ranks from other
     * tests never carry over; a new player starts with 100 gold.
     */
    private final String uid = "gp-" + System.nanoTime();

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(uid, "Gina");
    }

    @Test
    public void profileShowsTheGameAndItsControlsAct() throws Exception {
        // With 3 quest points stored, the quest row (type 34) shows "30%" once the screen loads.
        post("quest", "uid", uid, "quest", "bubble_q1", "point", "3"); // this player's progress
        post("achieve", "uid", uid, "aid", "bubble_a2", "point", "40");
        GameProfileActivity screen = open("bubble");

        assertEquals("Bubble Pop", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.app_start_button).getVisibility());
        assertEquals("30%", ((TextView) holder(screen, 34).itemView.findViewById(R.id.btn_status)).getText().toString());
        assertTrue(count(screen, 25) > 0); // the game's posts
        // The achievement row (type 32) with 40 points shows a donut at 40; the delta of 0 demands
        // an exact match.
        assertEquals(40, ((DonutProgress) rowOf(screen, 32, "bubble_a2").findViewById(R.id.donut_progress)).getProgress(), 0);

        // praise: the reply's counts replace the shown ones
        View praise = holder(screen, 37).itemView;
        // The count is read before the tap, so the expected value is one more than what was shown,
        // taken from the praise reply.
        int before = Integer.parseInt(((TextView) praise.findViewById(R.id.detail_app_praise)).getText().toString());
        praise.findViewById(R.id.detail_app_praise_view).performClick();
        TestServers.idleUntil(() -> ((TextView) praise.findViewById(R.id.detail_app_praise)).getText().toString().equals(String.valueOf(before + 1)));
        praise.findViewById(R.id.praise_user_1).performClick(); // the voters' avatars take turns; a tap opens the one shown
        assertEquals(UserProfileActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());

        // buying the first prop: confirm dialog, then buyprop, then the success toast
        ViewGroup props = holder(screen, 33).itemView.findViewById(R.id.item_props_container);
        props.getChildAt(0).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // clickText finds the dialog's visible button by its label and taps it.
        clickText(confirm.getWindow().getDecorView(), screen.getString(R.string.btn_buy));
        TestServers.idleUntil(() -> screen.getString(R.string.message_buy_prop_success).equals(ShadowToast.getTextOfLatestToast()));
        // The player started with 100 gold, and the first bubble prop cost 30.
        assertEquals(100 - 30, post("userinfo", "uid", uid).getJSONObject("userprofile").getInt("gold"));
    }

    @Test
    public void questTapKeepsTheQuestForTheGameAndFetchesIt() throws Exception {
        // bubble_q2 is marked complete before the screen loads, so its row shows the completed
        // status.
        post("completequest", "uid", uid, "quest", "bubble_q2");
        GameProfileActivity screen = open("bubble");

        View done = rowOf(screen, 34, "bubble_q2");
        assertEquals(screen.getString(R.string.quest_completed), ((TextView) done.findViewById(R.id.btn_status)).getText().toString());
        // Tapping a completed quest only shows a tip toast and starts nothing.
        done.findViewById(R.id.app_item_no_shadow).performClick();
        assertEquals(screen.getString(R.string.tip_quest_completed), ShadowToast.getTextOfLatestToast());

        ShadowDownloadManager downloads = shadowOf((DownloadManager) screen.getSystemService(Context.DOWNLOAD_SERVICE));
        // Reading the count first lets the check below see exactly one new download.
        int requests = downloads.getRequestCount();
        rowOf(screen, 34, "bubble_q1").findViewById(R.id.app_item_no_shadow).performClick();
        assertEquals("bubble_q1", new JSONObject(screen.getIntent().getStringExtra("extra")).getString("quest")); // handed to the game at its launch
        assertEquals(requests + 1, downloads.getRequestCount()); // the game is fetched
    }

    @Test
    public void aChildScreensResult22ReloadsTheProfileOnScreen() throws Exception {
        GameProfileActivity screen = open("bubble");
        post("quest", "uid", uid, "quest", "bubble_q1", "point", "3"); // progress made meanwhile

        // The test calls onActivityResult directly, as the system would when a child screen
        // returns with request code 22 and RESULT_OK.
        screen.onActivityResult(22, Activity.RESULT_OK, null);
        // The reload is asynchronous; once loading ends, the quest row reflects the progress
        // posted after opening.
        TestServers.idleUntil(() -> !fragment(screen).isLoading);
        assertEquals("30%", ((TextView) holder(screen, 34).itemView.findViewById(R.id.btn_status)).getText().toString());
    }

    @Test
    public void playerWithoutFriendsInTheRanksIsAskedToInviteThem() throws Exception {
        // No snake player is this one's friend, so type 35 shows the invite message, and tapping
        // it starts a share chooser.
        GameProfileActivity screen = open("snake");

        View invite = holder(screen, 35).itemView;
        assertNotNull(findText(invite, screen.getString(R.string.gameprofile_invitefriend)));
        invite.findViewById(R.id.app_item_no_shadow).performClick();
        Intent share = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(screen.getPackageName()));
    }

    @Test
    public void refusedPurchaseShowsTheServersMessage() throws Exception {
        // The shield's price exceeds the new player's 100 gold, so the server refuses the
        // purchase.
        GameProfileActivity screen = open("runner"); // its shield costs 600, a new player has 100

        ((ViewGroup) holder(screen, 33).itemView.findViewById(R.id.item_props_container)).getChildAt(0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.btn_buy));

        // A failure dialog replaces the confirm dialog; the test waits until it shows the fail
        // title, then checks the server's reason in it.
        TestServers.idleUntil(() -> findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), screen.getString(R.string.message_buy_prop_fail)) != null);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Not enough coins: Shield costs 600, you have 100"));
        // A refused purchase leaves the gold at 100.
        assertEquals(100, post("userinfo", "uid", uid).getJSONObject("userprofile").getInt("gold"));
    }

    @Test
    public void unknownGameShowsTheEmptyViewAndTheServersMessage() throws Exception {
        GameProfileActivity screen = open("no-such-game");

        assertEquals(View.VISIBLE, fragment(screen).emptyView.getVisibility());
        // The empty view's retry text shows the no-data string, and the start button is hidden
        // because there is no game to start.
        assertEquals(screen.getString(R.string.empty_text_no_data), fragment(screen).emptyView.getHolder().retryText.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.app_start_button).getVisibility());
        assertEquals("No such game no-such-game", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ranksPageOnPullUpUntilTheLastPage() throws Exception {
        // Each of the 11 players starts a game and scores 10+i, giving puzzle more ranked players
        // than the 10 on the first page.
        for (int i = 0; i < 11; i++) { // more players than one page of ranks
            String player = uid + "-" + i;
            int psid = post("startgame", "uid", player, "gametag", "puzzle").getInt("psid");
            post("score", "psid", String.valueOf(psid), "score", String.valueOf(10 + i));
        }
        // Page 1 follows the first page of 10; if it returns 1 rank, total is 11.
        int total = post("gameprofile", "gametag", "puzzle", "p", "1").getJSONArray("ranks").length() + 10;
        GameProfileActivity screen = open("puzzle");
        assertEquals(10, count(screen, 26));

        // One pull-up requests page 1, and its ranks are appended to the 10 already shown.
        pullUp(screen);
        TestServers.idleUntil(() -> count(screen, 26) == total);
        // currentPage stays 1 and the count is unchanged, so the pull after the last page added
        // nothing.
        pullUp(screen); // the last page: no further request
        ShadowLooper.idleMainLooper();
        assertEquals(total, count(screen, 26));
        assertEquals(1, fragment(screen).currentPage);
    }

    @Test
    public void titleBarSharesOpensTheGamesFeedAndGoesBack() throws Exception {
        GameProfileActivity screen = open("bubble");

        screen.findViewById(R.id.detail_menu_share).performClick();
        Intent share = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared stream is the game's image URI, and the text ends with the game's page path.
        assertEquals(Uri.parse(AppHelper.getImageUrl("bubble")), shared.getParcelableExtra(Intent.EXTRA_STREAM)); // the game's image
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith("/game/bubble")); // and its page

        // The collect button opens the feed list filtered by category "game" and owner "bubble".
        screen.findViewById(R.id.detail_menu_collect).performClick();
        Intent feed = TestServers.nextStartedActivity();
        assertEquals(OtherFeedListActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("game", feed.getStringExtra("category"));
        assertEquals("bubble", feed.getStringExtra("owner"));

        screen.findViewById(R.id.title_bar_btn_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backFromALaunchGoesToTheMainHub() throws Exception {
        // Opened through openGameProfileFromLaunch, both Back and the title bar's back button
        // start MainActivity, and the screen finishes.
        AppHelper.openGameProfileFromLaunch(caller(), "bubble");
        GameProfileActivity screen = Robolectric.buildActivity(GameProfileActivity.class, TestServers.nextStartedActivity()).setup().get();

        screen.onBackPressed();
        assertEquals(MainActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.title_bar_btn_back).performClick();
        assertEquals(MainActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void startPlaysAReadyGameAndDownloadsAnotherOne() throws Exception {
        GameProfileActivity ready = open("puzzle"); // an online game: nothing to download
        assertEquals(ready.getString(R.string.btn_play), ((TextView) ready.findViewById(R.id.app_start_button)).getText().toString());
        ready.findViewById(R.id.app_start_button).performClick();
        Intent game = TestServers.nextStartedActivity(); // after startgame
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("puzzle", game.getStringExtra("gametag"));
        // psid comes from the startgame reply, so a positive value shows the game was started on
        // the server first.
        assertTrue(game.getIntExtra("psid", 0) > 0);

        GameProfileActivity zipped = open("bubble");
        AppGlobals.getTagMap().remove("bubble"); // no download of it running yet
        ShadowDownloadManager downloads = shadowOf((DownloadManager) zipped.getSystemService(Context.DOWNLOAD_SERVICE));
        int requests = downloads.getRequestCount();
        zipped.findViewById(R.id.app_start_button).performClick();
        assertEquals(requests + 1, downloads.getRequestCount());
        // A started download is recorded under the game's tag, which is why the tag is removed
        // before the click.
        assertTrue(AppGlobals.isDownloading("bubble"));
    }

    @Test
    public void aRecycledRowShowsOnlyItsNewItem() throws Exception {
        JSONArray none = new JSONArray();
        // A type 22 card bound first with Ann's best score, then with an empty bestscoreinfo, must
        // clear the name, the score and the avatar's uid tag.
        View card = rebound(item(22, new JSONObject("{\"gametag\":\"bubble\",\"bestscoreinfo\":{\"uid\":\"u2\",\"username\":\"Ann\",\"score\":\"90\"}}"), null),
                item(22, new JSONObject("{\"gametag\":\"snake\",\"bestscoreinfo\":{}}"), null)).findViewById(R.id.best_rank_info);
        assertEquals("", ((TextView) card.findViewById(R.id.text_username)).getText().toString());
        assertEquals("", ((TextView) card.findViewById(R.id.text_score)).getText().toString());
        assertNull(card.findViewById(R.id.user_avatar).getTag(R.id.view_tag_uid));

        // The reward is JSON held inside a JSON string: 50 gold and 2 stars.
        String rewarded = "{\"reward\":\"{\\\"gold\\\":50,\\\"star\\\":2}\"}";
        // Rebinding to an item with no reward must hide both badges the first binding showed.
        View quest = rebound(item(34, new JSONObject(rewarded), none), item(34, new JSONObject("{}"), none));
        assertEquals(View.GONE, quest.findViewById(R.id.user_diamond_num).getVisibility());
        assertEquals(View.GONE, quest.findViewById(R.id.user_star_num).getVisibility());
        // For achievements, a reward string that is not JSON must hide both badges too.
        View achievement = rebound(item(32, new JSONObject(rewarded), none), item(32, new JSONObject("{\"reward\":\"gold\"}"), none));
        assertEquals(View.GONE, achievement.findViewById(R.id.user_diamond_num).getVisibility());
        assertEquals(View.GONE, achievement.findViewById(R.id.user_star_num).getVisibility());

        boolean[] acted = {false};
        // The message row is bound first to an ActionItem, then to a plain string; the old action
        // must not fire on a tap.
        View message = rebound(item(35, new ActionItem("Invite", v -> acted[0] = true), null), item(35, "Plain", null));
        message.findViewById(R.id.app_item_no_shadow).performClick();
        assertFalse(acted[0]);

        String voters = "{\"praise_user\":[{\"uid\":\"u2\",\"avatar\":\"a.png\"},{\"uid\":\"u3\",\"avatar\":\"b.png\"}]}";
        // Two voters, then one: the avatar cycling set up by the first binding must stop.
        View praise = rebound(item(37, new JSONObject(voters), null), item(37, new JSONObject("{\"praise_user\":[{\"uid\":\"u3\",\"avatar\":\"b.png\"}]}"), null)).findViewById(R.id.praise_user_1);
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS); // past a cycle of the two voters' avatars
        assertNull(praise.getTag(R.id.view_tag_index));
        // No index tag and no leftover flip rotation remain after the rebind.
        assertEquals(0f, praise.getRotationY(), 0f);

        JSONArray four = new JSONArray("[{\"gametag\":\"g\",\"gamename\":\"A\"},{\"gametag\":\"g\",\"gamename\":\"B\"},{\"gametag\":\"g\",\"gamename\":\"C\"},{\"gametag\":\"g\",\"gamename\":\"D\"}]");
        // Types 14 and 13 both place the third game, C, in the item_game_3 slot; the fourth, D, is
        // dropped.
        for (int type : new int[] {14, 13}) { // at most three games show
            View games = rebound(item(type, four, null));
            assertEquals("C", ((TextView) games.findViewById(R.id.item_game_3).findViewById(R.id.list_item_app_name)).getText().toString());
        }
    }

    // ---- helpers ----

    public static FeedViewFactory item(int type, Object payload, Object extra) {
        // extra carries the row's second input; the quest and achievement rows in rebound get a
        // JSONArray there.
        FeedViewFactory item = new FeedViewFactory();
        item.itemType = type;
        item.payload = payload;
        item.extra = extra;
        return item;
    }

    /** One row made and bound by the list adapter's own code, to each item in turn as a recycled row is; returns its view. */
    public static View rebound(FeedViewFactory... items) {
        ItemListAdapter adapter = new InertListAdapter();
        // Items go straight into the adapter's list, so positions in the bind loop index into it.
        adapter.items.addAll(java.util.Arrays.asList(items));
        // The one holder is created for the first item's type, so every item passed in must share
        // that type.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(caller()), items[0].itemType);
        // Each position is bound in turn on the same holder, so the returned view shows what the
        // last binding left.
        for (int i = 0; i < items.length; i++) adapter.onBindViewHolder(row, i);
        return row.itemView;
    }


    static int count(android.app.Activity screen, int type) {
        int n = 0;
        // The count comes from the adapter's data, not from laid-out rows, so it includes rows off
        // screen.
        for (FeedViewFactory item : items(screen).items) if (item.itemType == type) n++;
        return n;
    }

    /** Drags the list up past its end, as a user asks for the next page. */
    private static void pullUp(android.app.Activity screen) {
        RecyclerView list = fragment(screen).recyclerView;
        // Scrolling to the last row first puts the list at its end, where the drag can trigger the
        // next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View refresh = fragment(screen).refreshLayout;
        long t = SystemClock.uptimeMillis();
        // DOWN at y=600, MOVE to y=100 and UP within 100ms make a quick 500px upward drag on the
        // refresh layout.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    /** The row of the given type whose payload names this tag. */
    static View rowOf(android.app.Activity screen, int type, String tag) throws Exception {
        RecyclerView list = fragment(screen).recyclerView;
        int i = 0;
        for (FeedViewFactory item : items(screen).items) {
            // The tag is matched in quotes as a whole JSON string, so "bubble_q1" does not also
            // match "bubble_q10".
            if (item.itemType == type && String.valueOf(item.payload).contains("\"" + tag + "\"")) {
                int position = i;
                list.scrollToPosition(position);
                // The holder is null until the scrolled-to row is laid out, so the test waits for
                // it.
                TestServers.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position).itemView;
            }
            i++;
        }
        throw new AssertionError("no row " + tag);
    }

    private GameProfileActivity open(String gameTag) throws Exception {
        AppHelper.openGameProfile(caller(), gameTag);
        Intent intent = TestServers.nextStartedActivity();
        GameProfileActivity screen = Robolectric.buildActivity(GameProfileActivity.class, intent).setup().get();
        // Because && binds tighter than ||, this waits for items, or else for a visible empty view
        // once loading has ended.
        TestServers.idleUntil(() -> !items(screen).items.isEmpty() || fragment(screen).emptyView.getVisibility() == View.VISIBLE
                && !fragment(screen).isLoading);
        return screen;
    }

    /** The screen a user taps a game on. */
    static android.app.Activity caller() {
        // A plain built Activity serves as the context the profile is launched from.
        return Robolectric.buildActivity(android.app.Activity.class).setup().get();
    }

    static BaseRefreshFragment fragment(android.app.Activity screen) {
        // The screen's list lives in the fragment held in fragment_placeholder; every helper
        // reaches rows through it.
        return (BaseRefreshFragment) ((androidx.fragment.app.FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    static ItemListAdapter items(android.app.Activity screen) {
        return (ItemListAdapter) fragment(screen).adapter;
    }

    /** The bound row of the first item of this view type. */
    static RecyclerView.ViewHolder holder(android.app.Activity screen, int type) throws Exception {
        RecyclerView list = fragment(screen).recyclerView;
        int i = 0;
        for (FeedViewFactory item : items(screen).items) {
            if (item.itemType == type) {
                int position = i;
                list.scrollToPosition(position);
                TestServers.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
                return list.findViewHolderForAdapterPosition(position);
            }
            i++;
        }
        throw new AssertionError("no row of type " + type);
    }

    static void clickText(View root, String text) {
        View view = findText(root, text);
        assertNotNull(text, view);
        view.performClick();
    }

    static View findText(View view, String text) {
        // isShown skips hidden views with the same text; the search is depth-first and returns the
        // first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
