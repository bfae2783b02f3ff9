/*
 * Tests UserGameScoreActivity, which lists one user's scores in a single game: opened from the
 * games row of the user's own profile, for a game never played, and for an unknown game tag.
 * Scores are stored straight through the startgame and score calls, so the screens only read what
 * the server already has. The tall window qualifier lets more rows of the list lay out at once,
 * and the list helpers are shared with GameProfileTest. open waits until the list has items or the
 * retry container shows, so both a loaded list and a failed load end the wait.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.activity.GameProfileTest.caller;
import static com.alvabex.pk.activity.GameProfileTest.findText;
import static com.alvabex.pk.activity.GameProfileTest.fragment;
import static com.alvabex.pk.activity.GameProfileTest.holder;
import static com.alvabex.pk.activity.GameProfileTest.items;
import static com.alvabex.pk.testing.TestServers.post;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.feed.FeedViewFactory;

/** Job 12: a user's scores in one game, opened from the games row of the user's profile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class ScoreHistoryTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own uid and starts with no
     * scores.
     */
    private final String uid = "sh-" + System.nanoTime();

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(uid, "Sam");
    }

    @Test
    public void profilesGameOpensItsScoresNewestFirst() throws Exception {
        // 7 is stored first and 25 second; the screen is expected to list "25" before "7".
        play("snake", 7);
        play("snake", 25);
        Activity profile = caller();
        profile.startActivity(new Intent(profile, UserProfileActivity.class));
        Activity me = Robolectric.buildActivity(UserProfileActivity.class, TestServers.nextStartedActivity()).setup().get();
        TestServers.idleUntil(() -> !items(me).items.isEmpty());

        ((View) findText(holder(me, 15).itemView, "Snake Rush").getParent()).performClick();
        Intent intent = TestServers.nextStartedActivity();
        assertEquals(UserGameScoreActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = open(intent);

        assertEquals(screen.getString(R.string.header_title_historyscore), ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        // The header row, type 22, names the game whose scores follow it.
        assertEquals("Snake Rush", ((TextView) holder(screen, 22).itemView.findViewById(R.id.gamename)).getText().toString());
        assertEquals(List.of("25", "7"), scores(screen));
    }

    @Test
    public void gameNeverPlayedShowsOnlyTheGame() throws Exception {
        Activity screen = open(history("puzzle"));

        assertEquals(1, items(screen).items.size());
        // With no scores the only item is the type 22 header; no score rows follow.
        assertEquals(22, items(screen).items.get(0).itemType);
    }

    @Test
    public void unknownGameShowsTheEmptyViewAndTheServersMessage() throws Exception {
        Activity screen = open(history("no-such-game"));

        assertEquals(View.VISIBLE, fragment(screen).emptyView.getVisibility());
        // The toast shows the server's message as it came back.
        assertEquals("No such game no-such-game", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    private void play(String gameTag, int score) throws Exception {
        // startgame hands out a psid for a new session; the score is then sent against that psid,
        // with all values passed as strings.
        post("score", "psid", post("startgame", "uid", uid, "gametag", gameTag).getString("psid"), "score", String.valueOf(score));
    }

    /** The extras the games row (GameListHolder) puts. */
    private Intent history(String gameTag) {
        // uid is this test's user, so the screen asks for this user's scores.
        return new Intent(caller(), UserGameScoreActivity.class).putExtra("gametag", gameTag).putExtra("uid", uid);
    }

    private static Activity open(Intent intent) throws Exception {
        Activity screen = Robolectric.buildActivity(UserGameScoreActivity.class, intent).setup().get();
        // Either condition ends the wait, so a load the server refuses still returns the screen
        // instead of timing out.
        TestServers.idleUntil(() -> !items(screen).items.isEmpty() || fragment(screen).emptyView.getHolder().retryContainer.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static List<String> scores(Activity screen) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < items(screen).items.size(); i++) {
            FeedViewFactory item = items(screen).items.get(i);
            // Type 26 items carry one score each; others, such as the header, are skipped.
            if (item.itemType == 26) {
                int position = i;
                // A view holder exists only for a bound position, so each score row is scrolled
                // into view and awaited before its text is read; position is copied to a final
                // local for the lambda.
                fragment(screen).recyclerView.scrollToPosition(position);
                TestServers.idleUntil(() -> fragment(screen).recyclerView.findViewHolderForAdapterPosition(position) != null);
                shown.add(((TextView) fragment(screen).recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.list_item_score)).getText().toString());
            }
        }
        return shown;
    }
}
