/*
 * Tests the list screens that host a ViewPager of ListFragment tabs: which tab they open on, how
 * the shown tab loads, pages on a pull up, reloads on a pull down, shows its empty or retry view
 * and opens a row. A screen is reached by handing a bare View with a chosen id to the real click
 * listener and building the activity from the intent it starts. shownTab finds the fragment of the
 * pager's current page and waits until isLoading is false; pull fakes a drag gesture on the tab's
 * refreshLayout. All tests share the user signed in by setUp unless a test signs out.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.activity.GameProfileTest.item;
import static com.alvabex.pk.activity.GameProfileTest.rebound;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;
import com.alvabex.pk.ui.widget.PagerSlidingTabStrip;
import com.google.firebase.auth.FirebaseAuth;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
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
import app.feed.ActionClickListener;
import app.feed.ItemListAdapter;
import app.feed.MoreClickListener;
import app.ui.list.ListFragment;

/** Job 4: the tabbed list screens open on their tab, load its list, page, reload and open a row. */
@RunWith(RobolectricTestRunner.class)
public class TabbedListsTest {

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn("h6a-u", "H6a");
    }

    /** Clicks a view with that id, inside an activity started with hostIntent, through the listener; returns what it started. */
    private static Intent click(View.OnClickListener listener, int id, Intent hostIntent) throws Exception {
        // The button lives in an activity built from hostIntent, so anything the listener reads
        // from the view's context, such as a uid extra, comes from that intent.
        View button = new View(Robolectric.buildActivity(Activity.class, hostIntent).setup().get());
        button.setId(id);
        listener.onClick(button);
        return TestServers.nextStartedActivity();
    }

    private static <A extends Activity> A open(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the main-thread work queued during setup, so the first tab's load has started
        // before the test looks at it.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The tab the user sees, once its list has come back. */
    private static ListFragment shownTab(BaseFunctionActivity activity) throws Exception {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
        // The pager's current item is the tab chosen by the starting intent; only that page is
        // searched for.
        int current = ((ViewPager) activity.findViewById(R.id.viewpager_app)).getCurrentItem();
        // The lookup is repeated inside the wait because the tab fragment may not exist yet when
        // the activity has just been set up.
        TestServers.idleUntil(() -> tabAt(host, current) != null && !tabAt(host, current).isLoading);
        return tabAt(host, current);
    }

    private static ListFragment tabAt(Fragment host, int position) {
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            // A fragment pager tags its pages with a name ending in ":" plus the position; the
            // user-visible hint keeps only the page on screen, and null is returned while none
            // matches.
            if (f.getUserVisibleHint() && f.getTag().endsWith(":" + position)) return (ListFragment) f;
        }
        return null;
    }

    private static List<String> texts(ListFragment tab, int id) {
        List<String> out = new ArrayList<>();
        // Only the laid-out children are read, not every adapter item, so rows scrolled out of
        // view are missing from the list.
        for (int i = 0; i < tab.recyclerView.getChildCount(); i++) {
            out.add(((TextView) tab.recyclerView.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /** What the server sent for that row. */
    private static JSONObject row(ListFragment tab, int position) {
        return (JSONObject) ((ItemListAdapter) tab.adapter).getItems().get(position).payload;
    }

    /** A finger drags the list down (refresh) or up (more) past its end. */
    private static void pull(ListFragment tab, boolean down) throws Exception {
        // The list is first scrolled to the end the drag starts from, so the gesture pulls past
        // that end instead of only scrolling.
        tab.recyclerView.scrollToPosition(down ? 0 : tab.adapter.getItemCount() - 1);
        ShadowLooper.idleMainLooper();
        View v = tab.refreshLayout;
        long t = SystemClock.uptimeMillis();
        // The drag starts at the center of the refresh layout and moves 300 pixels: down to y +
        // 300 for a refresh, up to y - 300 for the next page.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f, to = down ? y + 300 : y - 300;
        // Down, move and up share one down time and are 50 ms apart, so the views read them as one
        // gesture.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to, 0));
        TestServers.idleUntil(() -> !tab.isLoading);
    }

    @Test
    public void timeArenasOpenOnTheirTabAndARowOpensItsTournament() throws Exception {
        // The time-arena button opens the arena list on tab 3, not on the first tab.
        ArenaListActivity activity = open(ArenaListActivity.class, click(new MoreClickListener(), R.id.btn_all_time_arena, new Intent()));

        assertEquals(3, ((ViewPager) activity.findViewById(R.id.viewpager_app)).getCurrentItem());
        ListFragment tab = shownTab(activity);
        TestServers.idleUntil(() -> tab.recyclerView.getChildCount() > 0);
        assertTrue(texts(tab, R.id.list_item_app_name).contains("Sky Runner")); // arena 3, limited time
        tab.recyclerView.getChildAt(0).findViewById(R.id.app_item_no_shadow).performClick();
        Intent tournament = TestServers.nextStartedActivity();
        assertEquals(TounamentActivity.class.getName(), tournament.getComponent().getClassName());
        // The started tournament carries the arenaid of the first row, as the server sent it.
        assertEquals(row(tab, 0).getInt("arenaid"), tournament.getIntExtra("arenaid", 0));
    }

    /** More players than a page: each visits the server once. */
    private static void seedPlayers(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // Each player opens the player list once with its own uid and name; 11 players are one
            // more than the 10 rows of the first page, so a second page exists.
            new URL(AppConfig.ApiUrls.playerListUrl + "?uid=h6a-p" + i + "&username=P" + i).openStream().close();
        }
    }

    @Test
    public void playersPageOnPullUpUntilTheLastPageAndReloadOnPullDown() throws Exception {
        seedPlayers(11);
        PlayerListActivity activity = open(PlayerListActivity.class, click(new MoreClickListener(), R.id.btn_all_players_online, new Intent()));
        ListFragment tab = shownTab(activity);
        assertEquals(10, tab.adapter.getItemCount());
        assertTrue(tab.hasNextPage);

        int pages = 1;
        // currentPage counts from 0: after the first pull up it is 1 while pages is 2, hence pages
        // - 1.
        while (tab.hasNextPage) {
            pull(tab, false);
            pages++;
            assertEquals(pages - 1, tab.currentPage);
        }
        // The total after the last page is kept to show that a further pull up adds nothing.
        int all = tab.adapter.getItemCount();
        assertTrue(all > 10);
        pull(tab, false); // the last page: nothing more is asked for
        assertEquals(all, tab.adapter.getItemCount());
        assertEquals(pages - 1, tab.currentPage);

        // A pull down reloads from page 0, leaving only the first 10 rows instead of everything
        // loaded before.
        pull(tab, true);
        assertEquals(0, tab.currentPage);
        assertEquals(10, tab.adapter.getItemCount());
        tab.recyclerView.getChildAt(0).findViewById(R.id.app_item_no_shadow).performClick();
        Intent profile = TestServers.nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The profile that opens is the uid of the first row after the reload.
        assertEquals(row(tab, 0).getString("uid"), profile.getStringExtra("uid"));
    }

    @Test
    public void myGamesOfANewPlayerShowTheEmptyViewAndTheAllTabLoadsItsOwnList() throws Exception {
        // The host intent carries the uid of a player with no games, so the first tab, that
        // player's games, comes back empty.
        Intent profile = new Intent().putExtra("uid", "h6a-newcomer");
        GameListActivity activity = open(GameListActivity.class, click(new ActionClickListener(), R.id.view_tag_games, profile));
        ListFragment mine = shownTab(activity);
        // An empty answer hides the list and shows the retry container with the no-data text.
        assertEquals(View.GONE, mine.refreshLayout.getVisibility());
        assertEquals(View.VISIBLE, mine.emptyView.getHolder().retryContainer.getVisibility());
        assertEquals(activity.getString(R.string.empty_text_no_data), mine.emptyView.getHolder().retryText.getText().toString());

        PagerSlidingTabStrip strip = activity.findViewById(R.id.psts_tabs_app);
        // The strip's tab views are in pager order; index 1 is the second tab, which loads its own
        // list when selected.
        strip.tabsContainer.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ListFragment all = shownTab(activity);
        TestServers.idleUntil(() -> all.recyclerView.getChildCount() > 0);
        // The game is found by its shown name among the laid-out rows, so its position does not
        // depend on the server's order.
        int bubble = texts(all, R.id.list_item_app_name).indexOf("Bubble Pop");
        all.recyclerView.getChildAt(bubble).findViewById(R.id.app_item_no_shadow).performClick();
        Intent game = TestServers.nextStartedActivity();
        assertEquals(GameProfileActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("bubble", game.getStringExtra("gametag"));
    }


    @Test
    public void aRefusedOrFailedLoadShowsItsViewAndRetryLoadsAgain() throws Exception {
        FirebaseAuth.getInstance().signOut(); // "my" games of nobody: the server answers status 0 and a message
        GameListActivity games = open(GameListActivity.class, new Intent(RuntimeEnvironment.getApplication(), GameListActivity.class));
        ListFragment mine = shownTab(games);
        // The server answered but refused, so the empty view shows the no-data text and its
        // message appears as a toast.
        assertEquals(View.VISIBLE, mine.emptyView.getVisibility());
        assertEquals(games.getString(R.string.empty_text_no_data), mine.emptyView.getHolder().retryText.getText().toString());
        assertEquals("missing uid", ShadowToast.getTextOfLatestToast());

        // Offline only while the arena list loads; the finally block turns the network back on
        // even if the load throws, so later steps and tests are not left offline.
        TestServers.offline(true);
        ArenaListActivity arenas;
        ListFragment pk;
        try {
            arenas = open(ArenaListActivity.class, click(new MoreClickListener(), R.id.btn_all_player_arena, new Intent()));
            pk = shownTab(arenas);
        } finally {
            TestServers.offline(false);
        }
        assertEquals(View.GONE, pk.refreshLayout.getVisibility());
        // A failed connection shows a different text from a refused answer: the retry text and the
        // no-network toast.
        assertEquals(arenas.getString(R.string.retry_text_no_data), pk.emptyView.getHolder().retryText.getText().toString());
        assertEquals(arenas.getString(R.string.toast_no_network_connect), ShadowToast.getTextOfLatestToast());

        // Retry after going back online loads again; the list becomes visible with rows.
        pk.emptyView.getRetryButton().performClick();
        TestServers.idleUntil(() -> !pk.isLoading);
        assertEquals(View.VISIBLE, pk.refreshLayout.getVisibility());
        assertTrue(pk.adapter.getItemCount() > 0);
    }

    @Test
    public void theMenuOfARowOfSomeonesArenasOpensTheirProfile() throws Exception {
        // The host intent carries uid u2, so the arenas listed are that user's.
        Intent profile = new Intent().putExtra("uid", "u2");
        ArenaListActivity activity = open(ArenaListActivity.class, click(new ActionClickListener(), R.id.view_tag_arenaid, profile));
        ListFragment theirs = shownTab(activity);
        TestServers.idleUntil(() -> theirs.recyclerView.getChildCount() > 0);
        theirs.recyclerView.getChildAt(0).findViewById(R.id.item_more).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // popup_item2 of the row's menu is the entry that opens the arena owner's profile, which
        // must be u2.
        menu.getContentView().findViewById(R.id.popup_item2).performClick();
        Intent owner = TestServers.nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("u2", owner.getStringExtra("uid"));
    }

    @Test
    public void aRecycledPlayerRowShowsNoBioOfTheRowBefore() throws Exception {
        // The same row is bound first to a player with a bio and then to one without; an empty
        // signature shows the first bio was cleared.
        View row = rebound(item(17, new JSONObject("{\"uid\":\"u2\",\"avatar\":\"a.png\",\"bio\":\"Hello\"}"), null),
                item(17, new JSONObject("{\"uid\":\"u3\",\"avatar\":\"b.png\"}"), null));
        assertEquals("", ((TextView) row.findViewById(R.id.signature_text)).getText().toString());
    }
}
