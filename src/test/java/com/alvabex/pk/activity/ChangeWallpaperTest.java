/*
 * Drives the wallpaper picker screen under Robolectric against the test servers and checks what it
 * hands back to its caller. Each test starts from a picker whose grid the server's wallpaper list
 * has already filled. It then clicks cells or leaves the screen, and reads the result code and the
 * "wid" extra from the activity's shadow.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 16: the profile's wallpaper row opens the picker (request 0); get_walls fills the grid; a pick comes back as "wid". */
@RunWith(RobolectricTestRunner.class)
public class ChangeWallpaperTest {

    /**
     * Built fresh in setUp for every test; the second test builds one more instance of its own to
     * try the back key.
     */
    private ChangeWallpagerActivity picker;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        // The servers must be up before the activity is built, because the grid is filled from a
        // server reply once the activity is set up.
        TestServers.start();
        // as ActionClickListener starts it from the profile: no extras
        picker = Robolectric.buildActivity(ChangeWallpagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeWallpagerActivity.class)).setup().get();
        grid = picker.findViewById(R.id.changewallpager_display);
        // The grid fills asynchronously, so setUp waits until all four cells exist; a cell lookup
        // before that would find nothing.
        TestServers.idleUntil(() -> grid.getChildCount() == 4); // w1..w4 of get_walls
    }

    /**
     * Finds a cell by the wallpaper id stored under the view_tag_wid tag rather than by position,
     * so grid order does not matter; an unknown id fails the test instead of returning null.
     */
    private View cell(String wid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (wid.equals(grid.getChildAt(i).getTag(R.id.view_tag_wid))) {
                return grid.getChildAt(i);
            }
        }
        throw new AssertionError("no cell " + wid);
    }

    @Test
    public void pickedWallpaperComesBackAsWid() throws Exception {
        // Selecting a cell alone does not finish the picker; the result is read only after the
        // back button.
        cell("w3").performClick();
        picker.findViewById(R.id.changewallpager_back).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("w3", shadowOf(picker).getResultIntent().getStringExtra("wid"));
    }

    @Test
    public void nothingPickedComesBackWithoutWidByButtonOrBackKey() throws Exception {
        // With nothing picked the result code is still RESULT_OK, so a caller can tell "nothing
        // chosen" only by the missing "wid" extra.
        picker.findViewById(R.id.changewallpager_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertNull(shadowOf(picker).getResultIntent().getStringExtra("wid"));

        // A second picker is needed because the first is already finishing after its back button.
        ChangeWallpagerActivity again = Robolectric.buildActivity(ChangeWallpagerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeWallpagerActivity.class)).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
        assertFalse(shadowOf(again).getResultIntent().hasExtra("wid"));
    }
}
