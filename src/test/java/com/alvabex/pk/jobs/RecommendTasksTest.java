/*
 * Signs in a new user, opens a search screen and calls AppHelper.fetchUserStatus so that the
 * recommended-tasks dialog appears, then checks the dialog's rows and what a tap on a task starts.
 * setUp pumps the main looper until the dialog fragment is registered under its tag, because the
 * status reply arrives asynchronously. row and tap then find a task's row by its visible text and
 * press its views as a real touch would. Started activities are read from Robolectric's
 * application shadow, which queues each start until a test takes it.
 */
package com.alvabex.pk.jobs;

import static com.alvabex.pk.jobs.SearchTest.texts;
import static com.alvabex.pk.jobs.SearchTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.AboutActivity;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.activity.SearchActivity;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.ui.list.RecommendTasksDialog;
import app.util.AppHelper;

/** Job 26: AppHelper.fetchUserStatus → get_recommend_quests → RecommendTasksDialog; a task opens what its action names. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTasksTest {

    private SearchActivity screen;
    private RecommendTasksDialog dialog;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        // The nanoTime suffix gives each test its own uid, so no two tests share whatever the
        // server keeps per user.
        TestServers.signIn("h9-tasks-" + System.nanoTime(), "Tasker");
        screen = Robolectric.buildActivity(SearchActivity.class).setup().get();

        AppHelper.fetchUserStatus(screen, false);
        // The dialog is shown only after the status reply arrives on another thread, so the looper
        // is pumped until the fragment manager knows the tag. The cast on the next line relies on
        // the fragment being present by then.
        TestServers.idleUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(RecommendTasksDialog.TAG) != null);
        dialog = (RecommendTasksDialog) screen.getSupportFragmentManager().findFragmentByTag(RecommendTasksDialog.TAG);
    }

    /**
     * Climbs from the view whose text equals name up to the enclosing task container. withText
     * returns null when nothing matches, so a missing name ends in a NullPointerException here
     * rather than a failed assertion.
     */
    private View row(String name) {
        View root = dialog.getDialog().getWindow().getDecorView();
        View text = withText(root, name);
        while (text.getId() != R.id.item_task_container) text = (View) text.getParent();
        return text;
    }

    /** A finger's tap: down and up at the view's centre, dispatched through its window as a touch is. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // For example, a view at (40, 100) in its window that is 80 wide and 30 high is tapped at
        // (80, 115).
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Dispatching from the root lets the window's own hit testing pick the target, so a view
        // that covers the button or a disabled button would take or drop the tap, unlike
        // performClick.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Up comes 50 ms after down, well short of a long press, so the pair is read as a click.
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A click that comes from a touch is posted to the looper rather than run inline, so
        // idling the looper runs it before the caller checks what it started.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void dialogListsTheTasksAndATasksGoButtonOpensItsGame() throws Exception {
        View root = dialog.getDialog().getWindow().getDecorView();
        assertTrue(dialog.getDialog().isShowing());
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("Today's tasks", "Finish them for coins and stars",
                "Write your signature", "Tell others who you are")));

        View quest = row("Pop 10"); // a quest of a game
        // The quest row shows its two reward numbers and its Go label, all visible.
        assertTrue(texts(quest).containsAll(java.util.Arrays.asList("20", "1", "Go")));
        tap(quest.findViewById(R.id.btn_status)); // "Go"
        // getNextStartedActivity removes the start from the queue, so each start can be read only
        // once.
        Intent game = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GameProfileActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("bubble", game.getStringExtra("gametag"));
    }

    @Test
    public void signatureTaskOpensTheProfileSettingsAndZeroRewardsHideTheirBadges() throws Exception {
        View signature = row("Write your signature");
        assertEquals(View.GONE, signature.findViewById(R.id.user_diamond_num).getVisibility()); // gold 0
        assertEquals(View.GONE, signature.findViewById(R.id.user_star_num).getVisibility());

        // Unlike the quest, this task takes the click on its whole row.
        signature.performClick();
        assertEquals(AboutActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
