/*
 * Drives the gift flow under Robolectric against a local test server. SendGiftActivity opens
 * SelectGiftActivity and SelectFriendsActivity, and returnResult carries their picks back. The
 * send button then posts the gift, and the test reads the outcome back from the server's
 * userprofile and userinfo answers. Every test signs in a new account, and setUp waits until the
 * app-wide catalog in AppGlobals.GiftList holds at least 32 gifts, so both 16-gift pages of the
 * picker have content. One test trims that shared static list and restores it in a finally block;
 * the last opens a received gift from the user's own profile and follows its dialog's buttons.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.testing.TestServers.answer;
import static com.alvabex.pk.testing.TestServers.returnResult;

import static com.alvabex.pk.testing.TestServers.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.alvabex.pk.R;
import com.alvabex.pk.bean.GiftResult;
import com.alvabex.pk.testing.TestServers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.main.AppGlobals;

/** Job 19: SendGiftActivity with SelectGiftActivity (the get_gifts catalog) and SelectFriendsActivity → send_gift; GiftCodeDialog. */
@RunWith(RobolectricTestRunner.class)
public class GiftsTest {

    /**
     * The signed-in account's uid, rebuilt in setUp for each test, so gifts and gold changed on
     * the server under one test's account are not seen by the next.
     */
    private String me;

    /** The app asks for the catalog when it starts (AppGlobals.init): the stand-in must be up before that. */
    @BeforeClass
    public static void serverBeforeTheApp() {
        TestServers.startServer();
    }

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        // System.nanoTime makes the uid differ between tests run in the same JVM against the same
        // server.
        me = "h7b-gifts-" + System.nanoTime();
        TestServers.signIn(me, "Gwen");
        // Waits until the catalog fills two pages of 16; fewer entries would leave the second-page
        // tests without a seventeenth gift.
        TestServers.idleUntil(() -> AppGlobals.GiftList.size() >= 32);
    }

    /** A friend of mine whom the stand-in knows by name. */
    private void befriend(String uid, String name) throws Exception {
        post("get_buddy", "uid", uid, "username", name);
        post("add_buddy", "uid", me, "buddyuid", uid);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first pre-order search: the root is tested first, then each child subtree in index
     * order. The first match is returned, or null when nothing in the tree matches.
     */
    private static View find(View root, Predicate<View> p) {
        if (p.test(root)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), p);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Matches the name TextView rather than the row itself; callers take its parent to reach the
     * row's selector view.
     */
    private static View friendRow(ListView list, String name) {
        return find(list, v -> v.getId() == R.id.selectfriends_item_name && name.equals(((TextView) v).getText().toString()));
    }

    /** Gift grid page (0 or 1) of SelectGiftActivity, laid out. */
    private static GridView page(SelectGiftActivity picker, int n) {
        // picker.pages holds one inflated page per ViewPager position, and the grid is looked up
        // inside the page with index n.
        return (GridView) picker.pages.get(n).findViewById(R.id.selectgift_view_display);
    }

    /**
     * A null intent stands for a plain launch with no extras; the other tests pass extras that
     * preset the receiving friend.
     */
    private SendGiftActivity openSendGift(Intent intent) {
        return Robolectric.buildActivity(SendGiftActivity.class,
                intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity.class)).setup().get();
    }

    @Test
    public void giftPickedFromTheCatalogReachesThePickedFriends() throws Exception {
        befriend("h7b-hugo", "Hugo");
        befriend("h7b-ivy", "Ivy");
        SendGiftActivity send = openSendGift(null); // as the profile's "send gift" button opens it

        send.findViewById(R.id.sendgift_add_gift).performClick();
        // answer yields the SelectGiftActivity opened from send. The second argument is 5 for the
        // gift picker here and 6 for the friend picker below.
        SelectGiftActivity picker = answer(send, 5, SelectGiftActivity.class);
        GridView first = page(picker, 0);
        // The grid's children appear only after layout and the adapter's load, so the test idles
        // until at least two cells exist before it reads them.
        TestServers.idleUntil(() -> first.getChildCount() > 1);
        assertEquals("Rose", text(first.getChildAt(0), R.id.selectgift_item_title));
        assertEquals("Cake", text(first.getChildAt(1), R.id.selectgift_item_title));
        // Clicks the second cell, position 1 and id 1; the assertion below expects Cake, the
        // catalog's second gift, to come back.
        first.performItemClick(first.getChildAt(1), 1, 1);
        // Hands the picker's result back to send, so its onActivityResult fills the gift tip with
        // the chosen gift's name.
        returnResult(send, picker);
        assertEquals("Cake", text(send.getWindow().getDecorView(), R.id.tip_gift_name));

        LinearLayout friendsRow = send.findViewById(R.id.sendgift_friends);
        friendsRow.performClick();
        SelectFriendsActivity friends = answer(send, 6, SelectFriendsActivity.class);
        ListView list = friends.findViewById(R.id.selectfriends_display);
        // Exactly two rows are expected, one for each friend added above; a row left over from
        // another account would keep the count from settling at 2.
        TestServers.idleUntil(() -> list.getChildCount() == 2);
        ((View) friendRow(list, "Hugo").getParent()).findViewById(R.id.selectfriends_item_style).performClick();
        ((View) friendRow(list, "Ivy").getParent()).findViewById(R.id.selectfriends_item_style).performClick();
        // Submitting before returnResult matters: the friend picker must have set its result
        // before it is carried back.
        friends.findViewById(R.id.selectfriends_submit).performClick();
        returnResult(send, friends);
        assertEquals(3, friendsRow.getChildCount()); // two avatars and the add button

        ((EditText) send.findViewById(R.id.sendgift_message)).setText("Happy birthday");
        send.findViewById(R.id.send_gift_btn).performClick();
        // The send goes through the server asynchronously. The screen finishes only after a
        // successful answer, so isFinishing marks the point where the toast and server state can
        // be checked.
        TestServers.idleUntil(send::isFinishing);
        assertEquals("Gift sent", ShadowToast.getTextOfLatestToast());
        for (String friend : new String[]{"h7b-hugo", "h7b-ivy"}) {
            // Each friend's newest gift must be g2, the Cake picked above, with this account as
            // sender. Both friends are checked, so the one send reached every picked friend.
            JSONArray gifts = post("userprofile", "uid", friend).getJSONArray("gifts");
            assertEquals("g2", gifts.getJSONObject(0).getString("gid"));
            assertEquals(me, gifts.getJSONObject(0).getString("senduid"));
        }
        assertEquals(80, post("userinfo", "uid", me).getJSONObject("userprofile").getInt("gold")); // 100 - 2 × 10
    }

    @Test
    public void secondPageOffersTheCatalogFromItsSeventeenthGift() throws Exception {
        SendGiftActivity send = openSendGift(null);
        send.findViewById(R.id.sendgift_add_gift).performClick();
        SelectGiftActivity picker = answer(send, 5, SelectGiftActivity.class);
        ViewPager pager = picker.findViewById(R.id.selectgift_viewpager);

        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        // The second indicator dot is checked by the drawable resource it was created from, which
        // only switches after the page change is handled on the main looper.
        assertEquals(R.drawable.gifts_dot_selected, shadowOf(((android.widget.ImageView) picker.findViewById(R.id.selectgift_dot2)).getDrawable()).getCreatedFromResId());
        GridView second = page(picker, 1);
        TestServers.idleUntil(() -> second.getChildCount() > 0);
        assertEquals("Moon", text(second.getChildAt(0), R.id.selectgift_item_title));
        // The first cell of page 1 is catalog index 16 with 16 gifts per page, so it is the
        // seventeenth gift. The gid assertion below expects that to be g17.
        second.performItemClick(second.getChildAt(0), 0, 0);
        returnResult(send, picker);
        assertEquals("Moon", text(send.getWindow().getDecorView(), R.id.tip_gift_name));
        assertEquals("g17", send.findViewById(R.id.sendgift_add_gift).getTag(R.id.view_tag_gift));
    }

    @Test
    public void aCatalogOfTwentyGiftsShowsFourOnTheSecondPage() throws Exception {
        // Waits until no HTTP calls are running, so the list is trimmed only after the catalog
        // load that began at app start is done.
        TestServers.idleUntil(() -> AppGlobals.httpClient.dispatcher().runningCallsCount() == 0); // the catalog is in
        ShadowLooper.idleMainLooper();
        // A copy of the full catalog, kept so that the finally block can restore the static list
        // for later tests in this JVM.
        List<GiftResult> all = new ArrayList<>(AppGlobals.GiftList);
        // Clearing the sublist from index 20 to the end removes those entries from GiftList
        // itself, leaving gifts 0 to 19.
        AppGlobals.GiftList.subList(20, all.size()).clear(); // a catalog of 20
        try {
            SendGiftActivity send = openSendGift(null);
            send.findViewById(R.id.sendgift_add_gift).performClick();
            SelectGiftActivity picker = answer(send, 5, SelectGiftActivity.class);
            ((ViewPager) picker.findViewById(R.id.selectgift_viewpager)).setCurrentItem(1);
            ShadowLooper.idleMainLooper();
            // 20 gifts at 16 per page give 16 on page 0 and 20 − 16 = 4 on page 1.
            assertEquals(16, page(picker, 0).getAdapter().getCount());
            assertEquals(4, page(picker, 1).getAdapter().getCount());
            TestServers.idleUntil(() -> page(picker, 1).getChildCount() == 4);
        } finally {
            // Clear then addAll keeps the same list object that AppGlobals holds, so any code that
            // already has a reference to it sees the full catalog again.
            AppGlobals.GiftList.clear();
            AppGlobals.GiftList.addAll(all);
        }
    }

    @Test
    public void withoutAGiftNothingIsSentAndARefusalKeepsTheScreen() throws Exception {
        befriend("h7b-jon", "Jon");
        SendGiftActivity send = openSendGift(new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity.class)
                .putExtra("uid", "h7b-jon").putExtra("username", "Jon").putExtra("avatar", "avatar/default.png"));

        // With no gift tagged on the add button, pressing send only shows the hint, so the screen
        // stays and nothing is posted.
        send.findViewById(R.id.send_gift_btn).performClick(); // no gift picked
        assertEquals("Pick a gift first", ShadowToast.getTextOfLatestToast());

        send.findViewById(R.id.sendgift_add_gift).performClick();
        SelectGiftActivity picker = answer(send, 5, SelectGiftActivity.class);
        GridView first = page(picker, 0);
        TestServers.idleUntil(() -> first.getChildCount() > 6);
        // Position 6 is the seventh cell of page 0. The assertion below expects it to cost 100
        // coins.
        first.performItemClick(first.getChildAt(6), 6, 6); // the Ring: 100 coins; a new player has 100
        returnResult(send, picker);
        // The Candy is sent directly to the server, not through the screen, so the balance falls
        // below the Ring's price before the screen tries to send.
        post("send_gift", "uid", me, "gid", "g11", "fids", "h7b-jon"); // a Candy first leaves 98
        send.findViewById(R.id.send_gift_btn).performClick();
        // The first toast was the pick-a-gift hint, so a count above 1 means the server's refusal
        // has been shown.
        TestServers.idleUntil(() -> ShadowToast.shownToastCount() > 1);
        assertEquals("Not enough coins: this costs 100", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // 98 < 100, so the refused send charges nothing and the balance left by the Candy is
        // unchanged.
        assertEquals(98, post("userinfo", "uid", me).getJSONObject("userprofile").getInt("gold"));
    }

    @Test
    public void receivedGiftOnTheProfileOpensItsDialogAndSendsBackToItsSenderAlone() throws Exception {
        openSendGift(new Intent(RuntimeEnvironment.getApplication(), SendGiftActivity.class)
                .putExtra("uid", me).putExtra("username", "Gwen")); // an earlier send to me, by another account here
        post("get_buddy", "uid", me, "username", "Gwen"); // the stand-in knows me from now on
        post("send_gift", "uid", "h7b-santa", "username", "Santa", "gid", "g5", "fids", me);
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UserProfileActivity.class)).setup().get(); // one's own
        View decor = profile.getWindow().getDecorView();
        // The profile's gift list loads from the server, so the test waits until some view carries
        // a GiftResult under view_tag_gift before it searches for that view.
        TestServers.idleUntil(() -> find(decor, v -> v.getTag(R.id.view_tag_gift) instanceof GiftResult) != null);
        View gift = find(decor, v -> v.getTag(R.id.view_tag_gift) instanceof GiftResult);
        assertEquals("Heart", text(gift, R.id.gifts_item_title));

        gift.performClick();
        ShadowLooper.idleMainLooper();
        // The click's dialog is shown on the main looper; the latest dialog is the one it opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Heart", text(dialog.getWindow().getDecorView(), R.id.tip_gift_name));
        assertEquals("With love", text(dialog.getWindow().getDecorView(), R.id.sendgift_message));

        dialog.findViewById(R.id.sendgift_tell).performClick();
        // The tell button starts the sender's profile, which is identified by the sender's uid in
        // the uid extra.
        Intent sender = TestServers.nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), sender.getComponent().getClassName());
        assertEquals("h7b-santa", sender.getStringExtra("uid"));

        // The send-back button dismisses the dialog and starts SendGiftActivity addressed to the
        // sender.
        dialog.findViewById(R.id.send_gift_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Intent back = TestServers.nextStartedActivity();
        assertEquals(SendGiftActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("Santa", back.getStringExtra("username"));
        // Opening the screen from that very intent shows that its extras preset one friend.
        SendGiftActivity send = openSendGift(back);
        assertEquals(2, ((LinearLayout) send.findViewById(R.id.sendgift_friends)).getChildCount()); // Santa and the add button
        // The sender is then the only key in the shared selectedFriendsAlt map, so the gift would
        // go back to the sender and nobody else.
        assertEquals(Collections.singleton("h7b-santa"), AppGlobals.selectedFriendsAlt.keySet());
    }
}
