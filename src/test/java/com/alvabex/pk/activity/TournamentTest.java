/*
 * Tests TounamentActivity as AppHelper.openTournament opens it for one arena: the card chosen by
 * the arena's kind, the records section, when the start button shows, a start that charges the
 * entry fee or is refused, and the feed button. Arenas are either created through create_challenge
 * or are the seeded arenas 2 and 3. open waits until the list has items or the retry container
 * shows, so an unknown arena still returns a screen. The card helpers come from GameProfileTest,
 * and the tall window lets every card lay out at once.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.activity.GameProfileTest.caller;
import static com.alvabex.pk.activity.GameProfileTest.findText;
import static com.alvabex.pk.activity.GameProfileTest.fragment;
import static com.alvabex.pk.activity.GameProfileTest.holder;
import static com.alvabex.pk.activity.GameProfileTest.item;
import static com.alvabex.pk.activity.GameProfileTest.items;
import static com.alvabex.pk.activity.GameProfileTest.rebound;
import static com.alvabex.pk.testing.TestServers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.util.AppHelper;

/** Job 11: an arena as AppHelper.openTournament and the arena rows open it: card by type, records, start, feed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class TournamentTest {

    /**
     * A fresh uid per test means a new player with the default coins and no arenas of its own.
     */
    private final String uid = "tn-" + System.nanoTime();

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn(uid, "Tom");
    }

    @Test
    public void challengeShowsItsOwnerAndStartPlaysIt() throws Exception {
        // The owner is another uid, because an arena opened by its own owner shows no start
        // button.
        int arena = challengeBy(uid + "-owner", "puzzle"); // an online game: no download needed
        Activity screen = open(arena);

        View card = holder(screen, 29).itemView;
        assertEquals("Tile Puzzle", ((TextView) card.findViewById(R.id.text_gamename)).getText().toString());
        // Pot 10 and entry 5 are the reward and entry that challengeBy sends.
        assertEquals("10", ((TextView) card.findViewById(R.id.text_pot)).getText().toString());
        assertEquals("5", ((TextView) card.findViewById(R.id.text_entry)).getText().toString());
        assertNotNull(findText(holder(screen, 35).itemView, screen.getString(R.string.msg_no_challenge))); // no records yet
        // The start area shows because the viewer is not the owner and the arena is still open.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_startgame).getVisibility());

        screen.findViewById(R.id.btn_startgame).performClick();
        Intent game = TestServers.nextStartedActivity(); // after startgame with the arena
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(arena, game.getIntExtra("arenaid", 0));
        // Worked example: a new player holds 100 gold, and starting costs the entry of 5, leaving
        // 95.
        assertEquals(100 - 5, post("userinfo", "uid", uid).getJSONObject("userprofile").getInt("gold")); // the entry fee
    }

    @Test
    public void refusedStartShowsTheServersMessage() throws Exception {
        // An entry of 500 is more than the 100 coins a new player holds, so the start must be
        // refused.
        int dear = post("create_challenge", "uid", uid + "-owner", "gametag", "puzzle", "entry", "500", "reward", "10", "trynum", "2", "time", "3600").getInt("arenaid");
        Activity screen = open(dear); // a new player has 100 coins

        screen.findViewById(R.id.btn_startgame).performClick();
        // The refusal is awaited as the server's toast text; unchanged gold afterwards shows no
        // fee was taken.
        TestServers.idleUntil(() -> "Not enough coins for the entry (500)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, post("userinfo", "uid", uid).getJSONObject("userprofile").getInt("gold"));
    }

    @Test
    public void positionArenaShowsItsCardAndRecords() throws Exception {
        Activity screen = open(2); // seeded: limited positions, one record

        // The position card shows the number taken against a limit of 4, whatever the count is
        // now.
        assertTrue(((TextView) holder(screen, 23).itemView.findViewById(R.id.arena_position)).getText().toString().matches("\\d+/4"));
        // The return value is unused; the call is there only for its lookup of the records row,
        // type 24.
        holder(screen, 24);
        assertNotNull(findText(screen.getWindow().getDecorView(), "Chen"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_startgame).getVisibility());
    }

    @Test
    public void ownOrClosedArenaHasNoStartButton() throws Exception {
        // Arenas made by the viewer never offer a start.
        Activity own = open(challengeBy(uid, "puzzle"));
        assertEquals(View.GONE, own.findViewById(R.id.layout_startgame).getVisibility());

        int won = challengeBy(uid + "-owner", "puzzle");
        String winner = uid + "-winner";
        // A winner plays the new arena and scores 50, above its score to beat of 0; after that the
        // arena is expected to be closed.
        post("score", "psid", post("startgame", "uid", winner, "gametag", "puzzle", "arenaid", String.valueOf(won)).getString("psid"), "score", "50");
        Activity closed = open(won);
        assertEquals(View.GONE, closed.findViewById(R.id.layout_startgame).getVisibility());
        // The winner's name is read from the server, which assigns it, instead of being written
        // into the test.
        assertNotNull(findText(holder(closed, 24).itemView, post("userinfo", "uid", winner).getJSONObject("userprofile").getString("username")));
    }

    @Test
    public void feedButtonOpensTheArenaFeedOfTheRowsGame() throws Exception {
        // Built directly with the gametag and arenaid extras the arena rows put, since the feed
        // button needs the row's game.
        Intent fromRow = new Intent(caller(), TounamentActivity.class); // as the arena rows (ArenaPositionSubjectHolder, ArenaPlayerSubjectHolder) put it
        fromRow.putExtra("gametag", "runner").putExtra("arenaid", 3);
        Activity screen = Robolectric.buildActivity(TounamentActivity.class, fromRow).setup().get();

        screen.findViewById(R.id.detail_menu_collect).performClick();
        Intent feed = TestServers.nextStartedActivity();
        assertEquals(OtherFeedListActivity.class.getName(), feed.getComponent().getClassName());
        assertEquals("arena", feed.getStringExtra("category"));
        assertEquals("runner", feed.getStringExtra("owner"));
    }

    @Test
    public void unknownArenaShowsTheEmptyViewAndTheServersMessage() throws Exception {
        Activity screen = open(987654);

        assertEquals(View.VISIBLE, fragment(screen).emptyView.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_startgame).getVisibility());
        // The unknown id is echoed back by the server in its message.
        assertEquals("No such arena 987654", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** A challenge (arena type 0) made by this user, who has not played the game: its score to beat is 0. */
    private static int challengeBy(String owner, String gameTag) throws Exception {
        // All values go as strings: entry 5, reward 10, two tries and 3600 for time.
        return post("create_challenge", "uid", owner, "gametag", gameTag, "entry", "5", "reward", "10", "trynum", "2", "time", "3600").getInt("arenaid");
    }

    private static Activity open(int arenaId) throws Exception {
        AppHelper.openTournament(caller(), arenaId);
        Activity screen = Robolectric.buildActivity(TounamentActivity.class, TestServers.nextStartedActivity()).setup().get();
        // Either rows or a visible retry container end the wait, so refused loads do not time out.
        TestServers.idleUntil(() -> !items(screen).items.isEmpty() || fragment(screen).emptyView.getHolder().retryContainer.getVisibility() == View.VISIBLE);
        return screen;
    }

    @Test
    public void aRecycledArenaCardShowsItsOwnOwner() throws Exception {
        // The same card is bound three times: an owner with vip and bio, no owner, then an owner
        // with no vip and no bio.
        View card = rebound(item(29, new JSONObject("{\"owner\":{\"uid\":\"u2\",\"vip\":1,\"bio\":\"Hi\"}}"), null),
                item(29, new JSONObject("{}"), null), // a game without an owner
                item(29, new JSONObject("{\"owner\":{\"uid\":\"u3\",\"vip\":0}}"), null));
        // The owner view must show again after the binding that had no owner.
        assertEquals(View.VISIBLE, card.findViewById(R.id.arena_owner).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.user_vip_flag).getVisibility());
        // Empty signature and hidden vip flag show that nothing of the first owner is left on the
        // card.
        assertEquals("", ((TextView) card.findViewById(R.id.signature_text)).getText().toString());
    }
}
