/*
 * Tests UserProfileActivity for one's own profile, opened with no extras as the main hub's nav
 * does, and for another user's, opened through AppHelper.openUserProfile. Server state is seeded
 * through post calls before the screen opens, so the first load already sees friends, gifts,
 * visits, scores, arenas and posts. Each profile section is checked as items of its own type,
 * using count and rows over the adapter's items. The friend button flips between add, say hi and
 * unfollow by what the server reports, and the wallpaper picker's result is handed back by hand
 * because Robolectric never delivers activity results. setUp signs in a fresh user and makes sure
 * the gift catalog is loaded first.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.activity.GameProfileTest.caller;
import static com.alvabex.pk.activity.GameProfileTest.clickText;
import static com.alvabex.pk.activity.GameProfileTest.findText;
import static com.alvabex.pk.activity.GameProfileTest.fragment;
import static com.alvabex.pk.activity.GameProfileTest.holder;
import static com.alvabex.pk.activity.GameProfileTest.item;
import static com.alvabex.pk.activity.GameProfileTest.items;
import static com.alvabex.pk.activity.GameProfileTest.rebound;
import static com.alvabex.pk.testing.TestServers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.feed.FeedViewFactory;
import app.config.AppConfig;
import app.main.AppGlobals;
import app.main.GiftResponseHandler;
import app.network.RequestBuilder;
import app.util.AppHelper;

/** Job 10: one's own profile from the main hub's nav and another user's from AppHelper.openUserProfile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h5000dp")
public class UserProfileTest {

    private final String uid = "up-" + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        TestServers.signIn(uid, "Uma");
        // GiftList is static, so it is loaded once and later tests skip the request; the wait ends
        // when the handler has filled the list.
        if (AppGlobals.GiftList.isEmpty()) { // the gift catalog AppGlobals.init asks for at start, before this test's server was up
            new RequestBuilder(AppConfig.ApiUrls.getGiftsUrl).send(new GiftResponseHandler());
            TestServers.idleUntil(() -> !AppGlobals.GiftList.isEmpty());
        }
    }

    @Test
    public void ownProfileShowsEachSectionAndSavesThePickedWallpaper() throws Exception {
        String other = uid + "-friend";
        // Seeding: a friend u2, a gift sent to this user by another user, a visit by that user, a
        // score of 12, an arena and a post.
        post("add_buddy", "uid", uid, "username", "Uma", "buddyuid", "u2");
        post("send_gift", "uid", other, "gid", "g1", "fids", uid);
        post("userprofile", "uid", other, "oid", uid); // a visit
        post("score", "psid", post("startgame", "uid", uid, "gametag", "snake").getString("psid"), "score", "12");
        int arena = post("create_challenge", "uid", uid, "gametag", "snake", "entry", "1", "reward", "10", "trynum", "1", "time", "3600").getInt("arenaid");
        post("post_blog", "uid", uid, "content", "Hello from Uma");
        Activity screen = open(null);

        assertEquals(screen.getString(R.string.main_tab_title_me), ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals("Uma", ((TextView) holder(screen, 10).itemView.findViewById(R.id.text_username)).getText().toString());
        // One send_gift gives exactly one child in the gifts container.
        assertEquals(1, ((ViewGroup) holder(screen, 28).itemView.findViewById(R.id.item_gifts_container)).getChildCount());
        assertNotNull(findText(holder(screen, 16).itemView, "Bob")); // friends, then visitors
        String visitor = post("userinfo", "uid", other).getJSONObject("userprofile").getString("username");
        // Type 16 rows hold friends first and visitors second, so the second one must show the
        // visitor's server-assigned name.
        assertNotNull(findText(rows(screen, 16).get(1), visitor));
        assertNotNull(findText(holder(screen, 15).itemView, "Snake Rush"));
        assertNotNull(findText(holder(screen, 39).itemView, "Snake Rush"));
        TestServers.idleUntil(() -> count(screen, 25) == 1); // the posts come from get_blogs
        assertNotNull(findText(holder(screen, 25).itemView, "Hello from Uma"));
        assertEquals(screen.getString(R.string.btn_challenge), ((TextView) screen.findViewById(R.id.btn_action)).getText().toString());
        // Clicking the arena row starts the tournament of the arena created above.
        holder(screen, 39).itemView.findViewById(R.id.app_item_no_shadow).performClick(); // the arena opens
        assertEquals(arena, TestServers.nextStartedActivity().getIntExtra("arenaid", 0));

        // wallpaper: the header opens the picker for a result; the pick is saved
        holder(screen, 10).itemView.performClick();
        // The header starts the picker for a result, so it is read from the pending results
        // instead of the plain started activities.
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(ChangeWallpagerActivity.class.getName(), request.intent.getComponent().getClassName());
        ChangeWallpagerActivity picker = Robolectric.buildActivity(ChangeWallpagerActivity.class, request.intent).setup().get();
        GridView grid = picker.findViewById(R.id.changewallpager_display);
        // The grid fills asynchronously; four children are awaited before one is picked.
        TestServers.idleUntil(() -> grid.getChildCount() == 4);
        grid.getChildAt(1).performClick(); // w2
        picker.findViewById(R.id.changewallpager_back).performClick();
        // The picker's result code and data are handed back to the profile, which then saves the
        // pick to the server.
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The save is asynchronous, so the server's stored wid is polled until it reads w2.
        TestServers.idleUntil(() -> "w2".equals(post("userinfo", "uid", uid).getJSONObject("userprofile").getString("wid")));
    }

    @Test
    public void anotherUsersProfileAddsThenUnfollowsAFriend() throws Exception {
        Activity screen = open("u3");
        TextView action = screen.findViewById(R.id.btn_action);
        assertEquals("Chen", ((TextView) screen.findViewById(R.id.title_bar_title)).getText().toString());
        assertEquals(screen.getString(R.string.btn_addfriend), action.getText().toString());

        action.performClick();
        // After adding, the button flips to say hi; the wait ends once the text changes.
        TestServers.idleUntil(() -> screen.getString(R.string.btn_sayhi).contentEquals(action.getText()));
        assertEquals(screen.getString(R.string.tip_add_friend_ok), ShadowToast.getTextOfLatestToast());
        // The server confirms the friendship independently of the button text.
        assertTrue(post("userprofile", "uid", uid, "oid", "u3").getBoolean("is_friend"));

        // A second screen is opened so the button is chosen from the server's new friend state.
        Activity again = open("u3"); // a friend's profile offers to unfollow
        TextView unfollow = again.findViewById(R.id.btn_action);
        assertEquals(again.getString(R.string.btn_unfollow), unfollow.getText().toString());
        unfollow.performClick();
        TestServers.idleUntil(() -> again.getString(R.string.btn_addfriend).contentEquals(unfollow.getText()));
        assertEquals(again.getString(R.string.tip_unfollow_friend_ok), ShadowToast.getTextOfLatestToast());
        // After unfollowing, the server no longer reports this user as a friend.
        assertTrue(!post("userprofile", "uid", uid, "oid", "u3").getBoolean("is_friend"));

        // On another user's profile this menu button opens a private chat addressed to that user.
        again.findViewById(R.id.detail_menu_collect).performClick(); // chat with this user
        Intent chat = TestServers.nextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("private", chat.getStringExtra("type"));
        assertEquals("u3", chat.getStringExtra("to"));
        // No shop row appears on another user's profile.
        assertNull(findText(again.getWindow().getDecorView(), again.getString(R.string.message_shop)));
    }

    @Test
    public void ownProfileButtonsOpenTheirScreens() throws Exception {
        Activity screen = open(null);

        screen.findViewById(R.id.btn_action).performClick();
        assertEquals(ChallengeActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        ((View) findText(screen.getWindow().getDecorView(), screen.getString(R.string.message_shop)).getParent()).performClick(); // the shop row
        Intent shop = TestServers.nextStartedActivity();
        assertEquals(ShopActivity.class.getName(), shop.getComponent().getClassName());
        // The default of -1 means a missing extra fails; the shop must be opened with 0.
        assertEquals(0, shop.getIntExtra("extra_billing", -1));
        // On one's own profile the collect button opens chat with type "me", and share opens the
        // about screen with the user's uid.
        screen.findViewById(R.id.detail_menu_collect).performClick();
        assertEquals("me", TestServers.nextStartedActivity().getStringExtra("type"));
        screen.findViewById(R.id.detail_menu_share).performClick();
        Intent settings = TestServers.nextStartedActivity();
        assertEquals(AboutActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(uid, settings.getStringExtra("uid"));
        clickText(screen.getWindow().getDecorView(), screen.getString(R.string.header_btn_sendgift));
        assertEquals(SendGiftActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        clickText(screen.getWindow().getDecorView(), screen.getString(R.string.header_title_writerecord));
        Intent write = TestServers.nextStartedActivity();
        assertEquals(WriteRecordActivity.class.getName(), write.getComponent().getClassName());
        assertEquals(uid, write.getStringExtra("owner"));
    }

    @Test
    public void newUsersProfileKeepsTheHeadersOfItsEmptySections() throws Exception {
        Activity screen = open(null);

        // A new user has an empty gifts container but keeps the section itself.
        assertEquals(0, ((ViewGroup) holder(screen, 28).itemView.findViewById(R.id.item_gifts_container)).getChildCount());
        // Zero type 16 rows: no friends row, and the visitors header is absent while the friends
        // header stays.
        assertEquals(0, count(screen, 16)); // no friends row, and no visitors at all
        assertNull(findText(screen.getWindow().getDecorView(), screen.getString(R.string.header_title_visitors)));
        assertNotNull(findText(screen.getWindow().getDecorView(), screen.getString(R.string.header_title_friends)));
        assertEquals(0, count(screen, 39));
        assertEquals(0, count(screen, 25));
    }

    @Test
    public void unknownUserShowsTheEmptyViewAndTheServersMessage() throws Exception {
        // The prefix with this test's uid names a user that never signed in, so the server refuses
        // it.
        Activity screen = open("nobody-" + uid);

        assertEquals(View.VISIBLE, fragment(screen).emptyView.getVisibility());
        // With no user loaded the action button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_action).getVisibility());
        assertEquals("No such user nobody-" + uid, ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers ----

    /** Own profile as the main hub's nav opens it (no extras), another's as AppHelper.openUserProfile does. */
    private static Activity open(String other) throws Exception {
        Activity from = caller();
        // The own profile is opened with a plain intent and no uid extra; another user's goes
        // through openUserProfile.
        if (other == null) from.startActivity(new Intent(from, UserProfileActivity.class));
        else AppHelper.openUserProfile(from, other);
        Activity screen = Robolectric.buildActivity(UserProfileActivity.class, TestServers.nextStartedActivity()).setup().get();
        // Either rows or the retry container end the wait, so a refused profile still returns the
        // screen.
        TestServers.idleUntil(() -> !items(screen).items.isEmpty() || fragment(screen).emptyView.getHolder().retryContainer.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static int count(Activity screen, int type) {
        int n = 0;
        // Counts items of one type in the adapter's list, bound or not; 0 when the section sent
        // nothing.
        for (FeedViewFactory item : items(screen).items) if (item.itemType == type) n++;
        return n;
    }

    /** The bound rows of this type, in order. */
    private static List<View> rows(Activity screen, int type) throws Exception {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < items(screen).items.size(); i++) {
            if (items(screen).items.get(i).itemType == type) {
                int position = i;
                // Each matching position is scrolled to and awaited, since a view holder exists
                // only once its row is bound.
                fragment(screen).recyclerView.scrollToPosition(position);
                TestServers.idleUntil(() -> fragment(screen).recyclerView.findViewHolderForAdapterPosition(position) != null);
                rows.add(fragment(screen).recyclerView.findViewHolderForAdapterPosition(position).itemView);
            }
        }
        return rows;
    }

    @Test
    public void aRecycledUserRowWithNobodyShowsNobody() throws Exception {
        // The row is bound first with one user and then with an empty array; zero children in the
        // container show the first user was removed.
        View row = rebound(item(16, new JSONArray("[{\"uid\":\"u2\",\"username\":\"Ann\"}]"), null), item(16, new JSONArray(), null));
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.item_container)).getChildCount());
    }
}
