/*
 * Checks that ad slots which never fill leave a list's content untouched, and that ad rows bound
 * again and again keep only their own ad view. The first test opens the game list and waits until
 * the games have shown and the native and interstitial failure events have been logged to
 * analytics. It then finds the adapter holding five games and checks that each row is a game row.
 * The second test uses GameProfileTest's item and rebound helpers to bind ad rows repeatedly and
 * inspect the resulting view tree. setUp clears the analytics log, so events() sees only this
 * test's events.
 */
package com.alvabex.pk.jobs;

import static com.alvabex.pk.activity.GameProfileTest.item;
import static com.alvabex.pk.activity.GameProfileTest.rebound;
import static com.alvabex.pk.jobs.SearchTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.pk.activity.GameListActivity;
import com.alvabex.pk.testing.TestServers;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.feed.FeedViewFactory;
import app.feed.ItemListAdapter;

/**
 * Job 29: the "ads" of a list reply run AdConfigTask through the ad stand-ins, which serve nothing:
 * every slot reports no fill, so no ad row goes into the list and no interstitial shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * This analytics instance exposes the events logged so far as a list of bundles; getInstance
     * hands out the same object each time, hence the clear in setUp.
     */
    private FirebaseAnalytics analytics;

    @Before
    public void setUp() {
        TestServers.start();
        TestServers.signIn("h9-ads", "Viewer");
        analytics = FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication());
        analytics.events.clear();
    }

    /** "name type/provider" of each analytics event. */
    private List<String> events() {
        List<String> out = new ArrayList<>();
        // Iterates over a copy, so events logged during the loop cannot disturb the iteration.
        for (Bundle e : new ArrayList<>(analytics.events)) {
            Bundle p = e.getBundle("params");
            out.add(e.getString("name") + " " + p.getString("type") + "/" + p.getString("provider"));
        }
        return out;
    }

    /**
     * Collects, depth-first, the adapter of every RecyclerView in the subtree whose adapter is an
     * ItemListAdapter.
     */
    private static void lists(View v, List<ItemListAdapter> into) {
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof ItemListAdapter)
            into.add((ItemListAdapter) ((RecyclerView) v).getAdapter());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), into);
    }

    @Test
    public void unfilledAdSlotsLeaveTheGameListAsItIs() throws Exception {
        // Position 1 selects the all-games tab.
        GameListActivity games = Robolectric.buildActivity(GameListActivity.class,
                new Intent().putExtra("position", 1)).setup().get(); // the "all games" tab
        View root = games.getWindow().getDecorView();

        // Waiting for the games and all three failure events means the checks below run only after
        // every ad slot has reported.
        TestServers.idleUntil(() -> texts(root).contains("Bubble Pop")
                && events().contains("ad_error native/facebook") && events().contains("ad_failed_loaded native/admob")
                && events().contains("ad_error interstitial/facebook"));

        List<ItemListAdapter> adapters = new ArrayList<>();
        lists(root, adapters);
        ItemListAdapter all = null;
        // Picks the adapter holding exactly five items; if none does, all stays null and the next
        // loop throws.
        for (ItemListAdapter a : adapters) if (a.getItems().size() == 5) all = a; // the stand-in's five games
        for (FeedViewFactory row : all.getItems()) assertEquals(18, row.itemType); // no 30 / 42 rows at 1 and 3
        // A loaded event would mean an ad was served after all.
        assertTrue(!events().contains("ad_loaded native/facebook") && !events().contains("ad_loaded interstitial/admob"));
    }

    @Test
    public void aRecycledAdRowHoldsOnlyItsOwnAd() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NativeExpressAdView first = new NativeExpressAdView(context), second = new NativeExpressAdView(context);
        // One row is bound to the first ad view twice and then to the second; it must end up
        // holding a single child, the last one bound.
        ViewGroup admob = (ViewGroup) rebound(item(42, first, null), item(42, first, null), item(42, second, null));
        assertEquals(1, admob.getChildCount());
        assertSame(second, admob.getChildAt(0));
        // Binding the second view into a fresh row moves it there, so one ad view is never shown
        // by two rows.
        assertSame(rebound(item(42, second, null)), second.getParent()); // another row now shows it

        NativeAd ad = new NativeAd(context, "placement");
        // Binding the same NativeAd twice must not stack a second ad view in the row.
        ViewGroup facebook = (ViewGroup) rebound(item(30, ad, null), item(30, ad, null));
        assertEquals(2, facebook.getChildCount()); // the row's own frame and one ad
    }
}
