/*
 * Drives SearchActivity against the test server, with one history entry seeded in shared
 * preferences before the screen starts, and checks the hot keywords, the history list, the result
 * pages and clearing history. Each test types or taps, then pumps the main looper with
 * TestServers.idleUntil until the expected text shows in the fragment container, because replies
 * come back on network threads. texts and withText walk a view tree depth-first and are shared
 * with the other job tests in this package.
 */
package com.alvabex.pk.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.SearchActivity;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.ui.list.SearchResultFragment;
import app.ui.list.SearchResultFragment2;

/** Job 21: SearchActivity — hot keys and history, a search with typed rows, "no result", clearing history. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private SearchActivity search;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        TestServers.signIn("h9-search", "Searcher");
        // commit writes synchronously, unlike apply, so the history is stored before the activity
        // reads it during setup. Entries in SEARCH_HISTORY are joined by ##, as the first test's
        // last assertion shows.
        RuntimeEnvironment.getApplication().getSharedPreferences("MAIN", Context.MODE_PRIVATE).edit()
                .putString("SEARCH_HISTORY", "rush").commit();
        // as MainActivity's search bar (OpenSearchListener) starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setup runs create, start, resume and visible, so the screen's first requests are already
        // sent when a test begins.
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    /**
     * Collects the text of every visible TextView in depth-first order, with a node's own text
     * before its children's. A hidden group hides its whole subtree, but a visible view still
     * counts when it has zero size or lies off screen.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /**
     * Returns the first TextView, depth-first, whose text equals text exactly, or null if there is
     * none. Unlike texts it ignores visibility, so null means no such view is in the tree at all,
     * hidden or not.
     */
    static TextView withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    private View page() {
        // Each search page is swapped into this container, so a lookup through it always searches
        // the fragment that is current.
        return search.findViewById(R.id.fragment_container);
    }

    private void typeAndSearch(String key) {
        // The test sets the activity's input field directly, and the button click then runs the
        // search on whatever it holds.
        search.searchInput.setText(key);
        search.findViewById(R.id.search_button).performClick();
    }

    @Test
    public void searchShowsTheMatchingRows() throws Exception {
        TestServers.idleUntil(() -> texts(page()).contains("bubble")); // hot keywords from get_keywords
        assertTrue(texts(page()).contains("rush")); // history from prefs
        assertEquals("rush", search.adapter.getItem(0)); // the input's suggestions: history, then the keys
        assertEquals("bubble", search.adapter.getItem(1));

        typeAndSearch("bubble");

        TestServers.idleUntil(() -> texts(page()).contains("Bubble Pop"));
        assertTrue(search.currentFragment instanceof SearchResultFragment2);
        // The new key is appended after the seeded one, with ## between them.
        assertEquals("rush##bubble",
                search.getSharedPreferences("MAIN", Context.MODE_PRIVATE).getString("SEARCH_HISTORY", null));
    }

    @Test
    public void emptyResultShowsTheNoResultPage() throws Exception {
        typeAndSearch("zzqx");

        // The empty result has its own fragment class, SearchResultFragment and not the
        // SearchResultFragment2 that a hit shows, and it names the key that found nothing.
        TestServers.idleUntil(() -> search.currentFragment instanceof SearchResultFragment
                && texts(page()).contains("Nothing found for \"zzqx\""));
        assertTrue(texts(page()).contains("rush")); // the page keeps history and keys below
    }

    @Test
    public void tappingAKeyOrAHistoryRowSearchesIt() throws Exception {
        TestServers.idleUntil(() -> withText(page(), "Alice") != null);
        withText(page(), "Alice").performClick(); // a hot keyword
        // Checking the fragment type as well keeps the hot-key page, which also shows Alice, from
        // meeting the condition.
        TestServers.idleUntil(() -> search.currentFragment instanceof SearchResultFragment2 && texts(page()).contains("Alice"));
        assertEquals("Alice", search.searchInput.getText().toString());

        search.findViewById(R.id.search_cancel).performClick(); // back to keys and history
        // withText ignores visibility, so this waits until a rush view is in the tree again.
        TestServers.idleUntil(() -> withText(page(), "rush") != null);
        withText(page(), "rush").performClick(); // a history row
        TestServers.idleUntil(() -> texts(page()).contains("Snake Rush"));
    }

    @Test
    public void clearingHistoryEmptiesTheListAndThePrefs() throws Exception {
        TestServers.idleUntil(() -> withText(page(), "rush") != null);
        page().findViewById(R.id.history_head_clear).performClick();
        // null here means the row has left the tree, not just been hidden.
        TestServers.idleUntil(() -> withText(page(), "rush") == null);

        // The cleared history is stored as an empty value, not removed, so the null default is not
        // what comes back.
        assertEquals("", search.getSharedPreferences("MAIN", Context.MODE_PRIVATE).getString("SEARCH_HISTORY", null));
        assertTrue(search.adapter.historyItems.isEmpty()); // the input's suggestions too
    }
}
