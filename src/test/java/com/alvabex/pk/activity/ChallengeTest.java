/*
 * Covers building a challenge. ChallengeActivity preloads a game from the player's history.
 * SelectGameActivity and SelectFriendsActivity are opened through answer, and their results are
 * fed back with returnResult. The filled form is sent, and the created arena is read back from the
 * server. Each test signs in a fresh user and seeds plays and friends with direct server posts
 * before opening any screen. The helpers read list rows by their name TextView, type into the
 * shared search field, touch the letter bar at a letter's slot, and fill the simple edit dialogs.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.testing.TestServers.answer;
import static com.alvabex.pk.testing.TestServers.returnResult;

import static com.alvabex.pk.testing.TestServers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;
import com.alvabex.pk.ui.widget.dynamic.MyLetterListView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.main.AppGlobals;

/** Job 18: ChallengeActivity with SelectGameActivity and SelectFriendsActivity → create_challenge → the new arena. */
@RunWith(RobolectricTestRunner.class)
public class ChallengeTest {

    private String me;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        // nanoTime makes the uid unique, so no earlier test's plays, friends or arenas show up.
        me = "h7b-chal-" + System.nanoTime();
        TestServers.signIn(me, "Chloe");
        // The field is static app state; it is reset so that picks left by an earlier test do not
        // preload the friend picker.
        AppGlobals.selectedFriends = new HashMap<>(); // a fresh process has no picks
    }

    private void play(String gametag, int score) throws Exception {
        // startgame returns the play's psid, and the score is recorded against it, so each call
        // adds one scored play to the history.
        int psid = post("startgame", "uid", me, "gametag", gametag).getInt("psid");
        post("score", "psid", String.valueOf(psid), "score", String.valueOf(score));
    }

    /** ChallengeActivity as a friend's profile opens it (FriendButtonClickListener): no extras. */
    private ChallengeActivity openChallenge(Intent intent) {
        // Null gives a plain intent with no extras, so the screen preloads the game played last.
        return Robolectric.buildActivity(ChallengeActivity.class,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A touch on the letter bar at that letter's slot. */
    private static void touchLetter(MyLetterListView bar, String letter) {
        // The slot's centre on a bar of equal slots: slot 2 of 10 on a 500 px bar gives (2 + 0.5)
        // * 500 / 10 = 125. The 0.5f makes the arithmetic float before the division. A letter that
        // is not on the bar gives slot -1 and a y above the bar.
        int slot = Arrays.asList(bar.letters).indexOf(letter);
        float y = (slot + 0.5f) * bar.getHeight() / bar.letters.length;
        long now = SystemClock.uptimeMillis();
        // Down then up at the same point and time, a tap 5 px in from the left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
    }

    /**
     * Only laid-out rows are ListView children, so a row scrolled out of view is not found.
     */
    private static View rowNamed(ListView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.selectfriends_item_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static List<String> names(ListView list) {
        // Lists only the rows currently laid out, in screen order.
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++)
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.selectfriends_item_name)).getText().toString();
        return Arrays.asList(names);
    }

    private static void typeInto(Activity screen, String text) {
        ((EditText) screen.findViewById(R.id.selectfriends_search)).setText(text);
        // Running the looper lets the filter triggered by setText redraw the list before it is
        // read.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void challengeWithPickedGameAndFriendsOpensTheNewArena() throws Exception {
        play("bubble", 700);
        play("runner", 400);
        play("puzzle", 90);
        play("snake", 30);
        // Friends are added by uid; their names come from the server when the picker loads.
        for (String f : new String[]{"u3", "u4"}) post("add_buddy", "uid", me, "buddyuid", f);

        ChallengeActivity challenge = openChallenge(null);
        // The last play was the snake game, so it is preloaded with its score of 30.
        TestServers.idleUntil(() -> "Snake Rush".equals(text(challenge, R.id.gamename))); // the last game played
        assertEquals("30", text(challenge, R.id.bestscore));

        // the game: letter index, search, pick
        challenge.findViewById(R.id.about_avatar).performClick();
        SelectGameActivity games = answer(challenge, 20, SelectGameActivity.class);
        ListView gameList = games.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> gameList.getChildCount() == 4);
        // Grouped by first letter, and within a letter the latest played comes first: the snake
        // game was played after the runner game, so it comes before it under S.
        assertEquals(Arrays.asList("Bubble Pop", "Snake Rush", "Sky Runner", "Tile Puzzle"), names(gameList)); // by letter, latest first
        // The filter matches the start of the name: s keeps both S games, sk keeps one, and empty
        // text restores all four.
        typeInto(games, "s");
        assertEquals(Arrays.asList("Snake Rush", "Sky Runner"), names(gameList));
        typeInto(games, "sk");
        assertEquals(Arrays.asList("Sky Runner"), names(gameList));
        typeInto(games, "");
        assertEquals(4, gameList.getChildCount());
        rowNamed(gameList, "Bubble Pop").findViewById(R.id.selectfriends_item_style).performClick();
        returnResult(challenge, games);
        // Picking the bubble game also brings its best score of 700 from the seeded plays.
        assertEquals("Bubble Pop", text(challenge, R.id.gamename));
        assertEquals("700", text(challenge, R.id.bestscore));

        // the friends: a check box and a row tap
        LinearLayout friendsRow = challenge.findViewById(R.id.selectfriends_list);
        friendsRow.performClick();
        SelectFriendsActivity friends = answer(challenge, 6, SelectFriendsActivity.class);
        ListView friendList = friends.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> friendList.getChildCount() == 2);
        typeInto(friends, "c");
        assertEquals(Arrays.asList("Chen"), names(friendList));
        // One friend is picked with the row's check box while the list is filtered, the other by
        // tapping the row after the filter is cleared; both must count.
        rowNamed(friendList, "Chen").findViewById(R.id.selectfriends_item_style).performClick();
        typeInto(friends, "");
        friendList.performItemClick(rowNamed(friendList, "Dana"), friendList.indexOfChild(rowNamed(friendList, "Dana")), 0);
        friends.findViewById(R.id.selectfriends_submit).performClick();
        returnResult(challenge, friends);
        assertEquals("Chen", AppGlobals.selectedFriends.get("u3").get("name"));
        assertEquals("avatar/u4.png", AppGlobals.selectedFriends.get("u4").get("avatar"));
        // The row keeps the picked uids as a tag; they are compared as sets because their order is
        // not fixed.
        assertEquals(new HashSet<>(Arrays.asList("u3", "u4")), new HashSet<>((List<?>) friendsRow.getTag(R.id.view_tag_friendids)));
        assertEquals(3, friendsRow.getChildCount()); // two avatars and the add button

        // entry, pot, tries
        challenge.findViewById(R.id.edit_entry).performClick();
        enterInDialog("10");
        challenge.findViewById(R.id.edit_pot).performClick();
        enterInDialog("50");
        challenge.findViewById(R.id.edit_trynum).performClick();
        ListView tries = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_simplelist_list);
        // List position 1 reads as 2 tries, and the arena stores trynum 2.
        tries.performItemClick(tries.getChildAt(1), 1, 1);
        assertEquals("2 tries", text(challenge, R.id.trynum_text));

        challenge.findViewById(R.id.send_challenge_btn).performClick();
        Intent arena = TestServers.nextStartedActivity();
        // The new arena's id comes in the arenaid extra, and the asserts below read that arena
        // back from the server.
        assertEquals(TounamentActivity.class.getName(), arena.getComponent().getClassName());
        assertTrue(challenge.isFinishing());
        JSONObject held = post("tounament", "arenaid", String.valueOf(arena.getIntExtra("arenaid", 0))).getJSONObject("arena");
        assertEquals(me, held.getString("uid"));
        assertEquals("bubble", held.getString("gametag"));
        assertEquals(10, held.getInt("entry"));
        assertEquals(50, held.getInt("reward"));
        assertEquals(2, held.getInt("trynum"));
        // The arena's score is the player's best on the picked game, 700.
        assertEquals(700, held.getInt("score"));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp") // a small screen, so the lists scroll
    public void letterIndexJumpsToTheLettersFirstRow() throws Exception {
        play("bubble", 700);
        play("runner", 400);
        play("puzzle", 90);
        play("snake", 30);
        for (String[] f : new String[][]{{"h7b-ada", "Ada"}, {"u2", ""}, {"u3", ""}, {"u4", ""}, {"h7b-zed", "Zed"}}) {
            // A user unknown to the server is registered under this uid and name first; the shared
            // uids keep the names the server already holds for them.
            post("get_buddy", "uid", f[0], "username", f[1]); // a user the stand-in knows from now on
            post("add_buddy", "uid", me, "buddyuid", f[0]);
        }
        ChallengeActivity challenge = openChallenge(null);

        challenge.findViewById(R.id.about_avatar).performClick();
        SelectGameActivity games = answer(challenge, 20, SelectGameActivity.class);
        ListView gameList = games.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> gameList.getChildCount() > 0);
        // The tile game sorts last, so it is off screen until T is touched.
        assertFalse(names(gameList).contains("Tile Puzzle"));
        touchLetter(games.findViewById(R.id.selectfriends_letter), "T");
        ShadowLooper.idleMainLooper();
        assertTrue(names(gameList).contains("Tile Puzzle"));

        challenge.findViewById(R.id.selectfriends_list).performClick();
        SelectFriendsActivity friends = answer(challenge, 6, SelectFriendsActivity.class);
        ListView friendList = friends.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> friendList.getChildCount() > 0);
        assertFalse(names(friendList).contains("Zed"));
        touchLetter(friends.findViewById(R.id.selectfriends_letter), "Z");
        ShadowLooper.idleMainLooper();
        assertTrue(names(friendList).contains("Zed"));
    }

    @Test
    public void friendSearchKeepsTheFriendsWhoseNameStartsWithTheText() throws Exception {
        post("get_buddy", "uid", "h7b-cara", "username", "Cara"); // a user the stand-in knows from now on
        for (String f : new String[]{"u3", "h7b-cara", "u4"}) post("add_buddy", "uid", me, "buddyuid", f);
        // Built on its own with no intent, so nothing is preloaded.
        SelectFriendsActivity friends = Robolectric.buildActivity(SelectFriendsActivity.class).setup().get();
        ListView friendList = friends.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> friendList.getChildCount() == 3);

        typeInto(friends, "ch");
        assertEquals(Arrays.asList("Chen"), names(friendList));
        typeInto(friends, "ca");
        assertEquals(Arrays.asList("Cara"), names(friendList));
        // Position 0 because the filter left a single row.
        friendList.performItemClick(rowNamed(friendList, "Cara"), 0, 0);
        // Picking a row records that friend's server name in friendsInfo under its uid.
        assertEquals("Cara", friends.friendsInfo.get("h7b-cara").get("name"));
    }

    @Test
    public void cancelledPickersLeaveGameAndFriendsAsTheyWere() throws Exception {
        play("bubble", 700);
        post("add_buddy", "uid", me, "buddyuid", "u3");
        ChallengeActivity challenge = openChallenge(null);
        TestServers.idleUntil(() -> "Bubble Pop".equals(text(challenge, R.id.gamename)));
        LinearLayout friendsRow = challenge.findViewById(R.id.selectfriends_list);

        challenge.findViewById(R.id.about_avatar).performClick();
        SelectGameActivity games = answer(challenge, 20, SelectGameActivity.class);
        games.findViewById(R.id.selectfriends_cancel).performClick();
        // A cancelled picker returns without a new pick, so the preloaded game stays.
        returnResult(challenge, games);
        assertEquals("Bubble Pop", text(challenge, R.id.gamename));

        friendsRow.performClick();
        SelectFriendsActivity friends = answer(challenge, 6, SelectFriendsActivity.class);
        ListView friendList = friends.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> friendList.getChildCount() == 1);
        rowNamed(friendList, "Chen").findViewById(R.id.selectfriends_item_style).performClick();
        friends.findViewById(R.id.selectfriends_submit).performClick();
        returnResult(challenge, friends);
        // One avatar and the add button.
        assertEquals(2, friendsRow.getChildCount());

        // opened again, the pick is checked (copyto 1 preloads selectedFriends); unchecked and cancelled, it stays
        friendsRow.performClick();
        SelectFriendsActivity again = answer(challenge, 6, SelectFriendsActivity.class);
        ListView againList = again.findViewById(R.id.selectfriends_display);
        TestServers.idleUntil(() -> againList.getChildCount() == 1);
        CheckBox check = rowNamed(againList, "Chen").findViewById(R.id.selectfriends_item_style);
        assertTrue(check.isChecked());
        // Unchecking changes only the open picker; the cancel below must leave the earlier pick in
        // place.
        check.performClick();
        assertFalse(((CheckBox) rowNamed(againList, "Chen").findViewById(R.id.selectfriends_item_style)).isChecked());
        again.findViewById(R.id.selectfriends_cancel).performClick();
        returnResult(challenge, again);
        assertEquals(2, friendsRow.getChildCount());
        assertTrue(AppGlobals.selectedFriends.containsKey("u3"));
    }

    @Test
    public void scoreScreenChallengePreloadsItsGameNotTheLast() throws Exception {
        play("runner", 400);
        play("snake", 30);
        ChallengeActivity challenge = openChallenge(new Intent(RuntimeEnvironment.getApplication(), ChallengeActivity.class)
                .putExtra("gametag", "runner")); // as ChallengeClickListener / ResultChallengeClickListener open it
        TestServers.idleUntil(() -> "Sky Runner".equals(text(challenge, R.id.gamename)));
        assertEquals("400", text(challenge, R.id.bestscore));
    }

    @Test
    public void refusedChallengeKeepsTheScreenOpenAndTheServerUnchanged() throws Exception {
        // With no plays, no game is preloaded, so the send has nothing to challenge with and the
        // server refuses it.
        ChallengeActivity challenge = openChallenge(null); // a player with no games: nothing preloaded
        challenge.findViewById(R.id.send_challenge_btn).performClick();
        // The refusal shows a toast with empty text, so the wait matches the empty string.
        TestServers.idleUntil(() -> ShadowToast.showedToast("")); // ChallengeSubmitCallback's toast has no text
        assertEquals("", text(challenge, R.id.gamename));
        assertFalse(challenge.isFinishing());
        // No screen was started, and the server lists no arena for this player.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, post("arenalist", "uid", me, "q", "my").getJSONArray("data").length());
    }

    private static void enterInDialog(String value) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext_enter)).setText(value);
        // button2 confirms the dialog; the field's value goes to the form and the dialog closes.
        dialog.findViewById(R.id.dialog_generic_btn_button2).performClick();
        assertFalse(dialog.isShowing());
    }
}
