/*
 * Drives the score flow end to end under Robolectric against the local test servers: a game screen
 * is opened from a game profile screen through AppHelper, its JavaScript bridge is taken from the
 * shadow WebView, and a score is pushed through that bridge. submitScore leads to a started
 * SubmitScoreActivity, which the test builds itself from the recorded intent and waits on until
 * its ScoreResultFragment has rows. recordScore instead shows a dialog fragment over the game
 * screen. Each test checks the score the server stored through usergamescore, then clicks the
 * screen's buttons and reads back the intents they start. setUp must run first so the servers are
 * up and a fresh user is signed in.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;
import app.main.AppGlobals;
import app.ui.list.ScoreResultFragment;
import app.ui.list.ScoreSubmitDialogFragment;
import app.util.AppHelper;

/** Job 24: the game's JS bridge hands its score to the score screen (submitScore) or the score dialog (recordScore). */
@RunWith(RobolectricTestRunner.class)
public class ScoreAfterGameTest {

    private Application app;
    private String uid;

    @Before
    public void setUp() {
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        // The nanoTime suffix gives every test a user with no earlier scores, so the first
        // usergamescore row read later is the score this test just sent.
        uid = "h8-scorer-" + System.nanoTime(); // arenas limit tries per player
        TestServers.signIn(uid, "Sam");
    }

    /** The game screen as startgame opens it, from a screen of the app (the tournament's start for an arena). */
    private WebViewActivity play(String tag, int arenaId) throws Exception {
        // setup() takes the activity through create, start and resume, so it is a live caller
        // context before AppHelper starts the game from it.
        GameProfileActivity from = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", tag)).setup().get();
        // An arenaId of 0 means a plain game; any other value goes through submitArenaGame, and
        // the arena test checks that the game intent then carries that arenaid.
        if (arenaId == 0) {
            AppHelper.submitGameRequest(from, tag);
        } else {
            AppHelper.submitArenaGame(from, tag, arenaId);
        }
        // Robolectric only records started activities and never launches them, so the game screen
        // is built here from the recorded intent.
        Intent game = TestServers.nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, game).setup().get();
    }

    private static WebViewActivity.JsBridge bridgeOf(WebViewActivity play) {
        // The shadow keeps every interface the activity registered by name; the cast fails if the
        // object registered as JSInterface is not a JsBridge.
        return (WebViewActivity.JsBridge) shadowOf(play.webView).getJavascriptInterface("JSInterface");
    }

    /**
     * Lists each adapter item's itemType in adapter order, so a test can check which card comes
     * first and which types appear at all.
     */
    private static List<Integer> typesOf(ItemListAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (FeedViewFactory item : adapter.items) types.add(item.itemType);
        return types;
    }

    /**
     * Depth-first walk of the view tree that matches by substring, so a score still matches inside
     * longer formatted text; a leaf that is not a matching TextView, or an empty group, gives
     * false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** submitScore opens SubmitScoreActivity with the game's psid and score; the screen records it and shows the card. */
    private SubmitScoreActivity submit(WebViewActivity play, int score) throws Exception {
        bridgeOf(play).submitScore(score);
        // Runs whatever main-thread work the bridge call queued, so the started intent exists
        // before it is read.
        ShadowLooper.idleMainLooper();
        Intent result = TestServers.nextStartedActivity();
        assertEquals(SubmitScoreActivity.class.getName(), result.getComponent().getClassName());
        // The default of 0 means a missing score extra fails this check for any nonzero score.
        assertEquals(score, result.getIntExtra("score", 0));
        SubmitScoreActivity screen = Robolectric.buildActivity(SubmitScoreActivity.class, result).setup().get();
        // The fragment loads its list asynchronously; the wait needs both a created adapter and at
        // least one item before the tests read item types.
        TestServers.idleUntil(() -> fragmentOf(screen).adapter != null && fragmentOf(screen).adapter.getItemCount() > 0);
        return screen;
    }

    private static ScoreResultFragment fragmentOf(SubmitScoreActivity screen) {
        return (ScoreResultFragment) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_placeholder);
    }

    @Test
    public void submittedScoreIsRecordedAndItsScreenLeadsOn() throws Exception {
        WebViewActivity play = play("bubble", 0);
        SubmitScoreActivity screen = submit(play, 4321);
        ScoreResultFragment result = fragmentOf(screen);
        assertEquals(27, (int) typesOf((ItemListAdapter) result.adapter).get(0)); // the plain game's score card
        assertTrue(typesOf((ItemListAdapter) result.adapter).contains(24)); // records
        // Rows bind only after layout, so the wait polls until some TextView in the fragment shows
        // the submitted number.
        TestServers.idleUntil(() -> shows(result.getView(), "4321"));
        // The server's own record is checked separately from the UI, so a screen that shows the
        // score without storing it fails here.
        JSONArray mine = TestServers.post("usergamescore", "gametag", "bubble", "uid", uid).getJSONArray("userscores");
        assertEquals(4321, mine.getJSONObject(0).getInt("score"));

        result.getView().findViewById(R.id.btn_challenge).performClick();
        Intent challenge = shadowOf(app).getNextStartedActivity();
        assertEquals(ChallengeActivity.class.getName(), challenge.getComponent().getClassName());
        assertEquals("bubble", challenge.getStringExtra("gametag"));

        screen.findViewById(R.id.detail_menu_collect).performClick();
        Intent feed = shadowOf(app).getNextStartedActivity();
        assertEquals(OtherFeedListActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("game", feed.getStringExtra("category"));
        assertEquals("bubble", feed.getStringExtra("owner"));

        screen.findViewById(R.id.detail_menu_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());

        result.getView().findViewById(R.id.btn_tryagain).performClick();
        Intent again = TestServers.nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), again.getComponent().getClassName());
        // Try again starts a new game session: the new psid must be greater than the first game's,
        // not the same session reused.
        assertTrue(again.getIntExtra("psid", 0) > play.getIntent().getIntExtra("psid", 0));

        // Cleared first so the assertion after the back click proves that click set the flag;
        // cleared again afterwards because the static global would otherwise carry into later
        // tests.
        AppGlobals.needsReload = false;
        screen.findViewById(R.id.title_bar_btn_back).performClick(); // done
        assertTrue(screen.isFinishing());
        assertTrue(AppGlobals.needsReload);
        AppGlobals.needsReload = false;
    }

    @Test
    public void arenaScoreShowsTheArenaCardAndTryAgainReturnsToTheArena() throws Exception {
        // Arena 3 goes through submitArenaGame, so the game intent is expected to carry arenaid 3.
        WebViewActivity play = play("runner", 3); // a limited-time arena (arenatype 2)
        assertEquals(3, play.getIntent().getIntExtra("arenaid", 0));
        ScoreResultFragment result = fragmentOf(submit(play, 2700));
        // For an arena the first card has type 43 instead of the plain game's 27.
        assertEquals(43, (int) typesOf((ItemListAdapter) result.adapter).get(0));
        // The first card's payload is the JSON it was built from; its arenaid ties the card to the
        // arena that was played.
        assertEquals(3, ((JSONObject) ((ItemListAdapter) result.adapter).items.get(0).payload).getInt("arenaid"));

        result.getView().findViewById(R.id.btn_tryagain).performClick();
        Intent again = TestServers.nextStartedActivity();
        // Try again from an arena result keeps the same arenaid, so the next game is again an
        // arena game.
        assertEquals(3, again.getIntExtra("arenaid", 0));
    }

    @Test
    public void recordedScoreShowsTheScoreDialogOverTheGame() throws Exception {
        WebViewActivity play = play("bubble", 0);
        // recordScore starts no new activity; the dialog is added to the game screen's own
        // fragment manager under ScoreSubmitDialogFragment.TAG.
        bridgeOf(play).recordScore(777);
        ShadowLooper.idleMainLooper();
        ScoreSubmitDialogFragment dialog = (ScoreSubmitDialogFragment) play.getSupportFragmentManager()
                .findFragmentByTag(ScoreSubmitDialogFragment.TAG);
        // The dialog fills its game tag only after its load completes, so the test waits for a
        // non-null tag before checking it.
        TestServers.idleUntil(() -> ScoreSubmitDialogFragment.getGameTag(dialog) != null);
        assertTrue(dialog.getDialog().isShowing());
        assertEquals("bubble", ScoreSubmitDialogFragment.getGameTag(dialog));
        JSONArray mine = TestServers.post("usergamescore", "gametag", "bubble", "uid", uid).getJSONArray("userscores");
        assertEquals(777, mine.getJSONObject(0).getInt("score"));

        dialog.getView().findViewById(R.id.btn_challenge).performClick();
        assertEquals("bubble", shadowOf(app).getNextStartedActivity().getStringExtra("gametag"));
        dialog.getView().findViewById(R.id.btn_tryagain).performClick(); // back to the game
        // Idling lets the fragment transaction that removes the dialog run, so the tag lookup then
        // returns null.
        ShadowLooper.idleMainLooper();
        assertEquals(null, play.getSupportFragmentManager().findFragmentByTag(ScoreSubmitDialogFragment.TAG));
    }
}
