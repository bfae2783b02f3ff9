/*
 * Exercises MainActivity as the launcher opens it: the HomeFragment feed loaded from the test
 * server, the nav bar, the search bar, the chat indicator on the drawer button, the title bar and
 * nav that react to scrolling, and the dialogs shown on first and later launches. Screens started
 * by clicks are checked through TestServers.nextStartedActivity rather than opened. homeLoaded
 * waits until the feed has data and the looper is idle. texts gathers every shown TextView in a
 * tree, so the tests can check content without depending on layout positions.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.main.AppGlobals;
import app.main.ChatPollTask;
import app.ui.list.FeedbackDialogFragment;
import app.ui.list.HomeFragment;
import app.ui.list.RecommendTasksDialog;

/** Job 3: the main hub, as LauncherActivity opens it: the home feed, nav, search, chat, title bar, dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainHubTest {

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn("hub-user", "Hana");
        // The flag is static and stays set after another test shows the feedback dialog, which
        // would keep this test's screen from showing it.
        FeedbackDialogFragment.isShowing = false; // static: a dialog of another test's screen
    }

    /** MainActivity as LauncherRouteTask starts it. */
    private static ActivityController<MainActivity> launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private static HomeFragment homeLoaded(MainActivity screen) throws Exception {
        HomeFragment home = (HomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
        // hasData is set once the feed answer has been applied; the extra idle lets the adapter
        // lay its rows out.
        TestServers.idleUntil(() -> home.hasData());
        ShadowLooper.idleMainLooper();
        return home;
    }

    /**
     * Depth-first, in child order. Only views for which isShown is true are collected, so rows
     * hidden off screen or in gone containers are left out.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view.isShown() && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    private static int drawerImage(MainActivity screen) {
        return shadowOf(((ImageView) screen.findViewById(R.id.btn_drawer)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeFeedShowsTheUserAndTheSections() throws Exception {
        MainActivity screen = launch().get();
        HomeFragment home = homeLoaded(screen);

        List<String> shown = texts(home.recyclerView, new ArrayList<>());
        assertTrue(shown.toString(), shown.contains("Hana"));
        assertTrue(shown.contains(screen.getString(R.string.header_title_games)));
        assertTrue(shown.contains("Bubble Pop"));
        assertEquals("bubble", ((TextView) screen.findViewById(R.id.search_text)).getText().toString()); // defaultSearchWord

        home.recyclerView.findViewById(R.id.btn_all_games).performClick(); // the Games section's "more"
        Intent games = TestServers.nextStartedActivity();
        assertEquals(GameListActivity.class.getName(), games.getComponent().getClassName());
        // The games "more" button opens the game list at position 1; getIntExtra's default of 0
        // would make a missing extra fail.
        assertEquals(1, games.getIntExtra("position", 0));
    }

    @Test
    public void eachNavItemOpensItsScreen() throws Exception {
        ViewGroup nav = launch().get().findViewById(R.id.nav_bar);
        Class<?>[] screens = {PlayerListActivity.class, GameListActivity.class, ArenaListActivity.class,
                OtherFeedListActivity.class, UserProfileActivity.class};
        // The nav has one child per screen in the array, and the clicks are checked in the same
        // order.
        assertEquals(screens.length, nav.getChildCount());
        for (int i = 0; i < screens.length; i++) {
            nav.getChildAt(i).performClick();
            assertEquals(screens[i].getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void searchBarOpensSearchWithTheDefaultWord() throws Exception {
        MainActivity screen = launch().get();
        homeLoaded(screen);

        screen.findViewById(R.id.search_bar).performClick();
        Intent search = TestServers.nextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        SearchActivity searchScreen = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        assertEquals("bubble", SearchActivity.getSearchInput(searchScreen).getText().toString());
    }

    @Test
    public void drawerDotShowsNewPublicChatAndTheButtonOpensIt() throws Exception {
        ActivityController<MainActivity> main = launch();
        MainActivity screen = main.get();

        // Runs the poll task getChatCount() + 1 times, counting down to 0 inclusive. With a count
        // of 3 that is four runs, enough to reach the tick that pulls from the server.
        for (int tick = AppGlobals.getChatCount(); tick >= 0; tick--) {
            new ChatPollTask().run(); // the poll timer's ticks up to its next pull
        }
        TestServers.idleUntil(() -> drawerImage(screen) == R.drawable.title_bar_btn_drawer_dot);

        screen.findViewById(R.id.btn_drawer).performClick();
        Intent chat = TestServers.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("public", chat.getStringExtra("type"));
        // Going through stop and restart brings the activity back to the foreground, after which
        // the drawer shows the plain icon again, without the dot.
        main.pause().stop().restart().resume();
        assertEquals(R.drawable.title_bar_btn_drawer, drawerImage(screen));
    }

    @Test
    public void scrollingTheFeedShowsTheTitleBarAndTheNav() throws Exception {
        MainActivity screen = launch().get();
        HomeFragment home = homeLoaded(screen);
        View nav = ((ViewGroup) screen.findViewById(R.id.nav_bar)).getChildAt(0);
        // At the top of the feed the nav is scaled to 0 on x.
        assertEquals(0f, nav.getScaleX(), 0f);

        home.recyclerView.scrollBy(0, 2000);
        // Two seconds of looper time let the scroll-driven animations finish.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(1f, nav.getScaleX(), 0f);
        // The title bar's background is the very drawable held in titleBarColor, so its alpha is
        // the bar's opacity.
        assertTrue(screen.findViewById(R.id.title_bar_main).getBackground() == screen.titleBarColor);
        assertEquals(255, screen.titleBarColor.getAlpha());

        home.recyclerView.scrollBy(0, -4000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(0f, nav.getScaleX(), 0f);
        assertEquals(0, screen.titleBarColor.getAlpha());

        // Scrolling by half the header offset should make the bar half opaque: 255 / 2 = 127.5, so
        // 127 within a tolerance of 2.
        home.recyclerView.scrollBy(0, home.headerOffset / 2); // the colour follows the first row under the bar
        ShadowLooper.idleMainLooper();
        assertEquals(127, screen.titleBarColor.getAlpha(), 2);
    }

    @Test
    public void firstLaunchShowsTheRecommendedTasks() throws Exception {
        MainActivity screen = launch().get();

        // The tasks dialog is added after the first launch's start-up work, so the test waits for
        // its tag. The feedback dialog must not be shown on a first launch.
        TestServers.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(RecommendTasksDialog.TAG) != null);
        ShadowLooper.idleMainLooper();
        DialogFragment tasks = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag(RecommendTasksDialog.TAG);
        assertTrue(texts(tasks.getDialog().getWindow().getDecorView(), new ArrayList<>()).contains("Today's tasks"));
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG));
    }

    @Test
    public void secondLaunchAsksForFeedback() throws Exception {
        ActivityController<MainActivity> first = launch();
        homeLoaded(first.get());
        // The first screen is destroyed once its feed has loaded, so the second launch counts as a
        // later one.
        first.pause().stop().destroy();

        MainActivity screen = launch().get();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag(FeedbackDialogFragment.TAG) instanceof FeedbackDialogFragment);
    }

    @Test
    public void failedHomeLoadShowsRetryAndRetryLoads() throws Exception {
        MainActivity screen;
        HomeFragment home;
        // Offline mode is switched back off in finally, so a timeout here does not leave later
        // tests without the server.
        TestServers.offline(true);
        try {
            screen = launch().get();
            home = (HomeFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_main);
            // isLoading turns false once the failed load ends; the empty view then offers the
            // retry text.
            TestServers.idleUntil(() -> !home.isLoading);
        } finally {
            TestServers.offline(false);
        }
        assertEquals(View.VISIBLE, home.emptyView.getVisibility());
        assertTrue(texts(home.emptyView, new ArrayList<>()).contains(screen.getString(R.string.retry_text_no_data)));

        // Retry loads again with the server reachable; afterwards the refresh layout is visible,
        // showing the feed.
        home.emptyView.getRetryButton().performClick();
        homeLoaded(screen);
        assertEquals(View.VISIBLE, home.refreshLayout.getVisibility());
    }
}
