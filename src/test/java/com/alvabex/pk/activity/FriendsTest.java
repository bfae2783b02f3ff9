/*
 * Tests FriendsActivity for two lists: the signed-in user's friends and the visitors of another
 * profile. Each test seeds the servers with post and opens the screen as its caller does, with a
 * "type" and an optional "uid". It waits for the grid to fill from the server reply, then checks
 * the names and that a tap starts UserProfileActivity for the tapped person's uid.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.testing.TestServers.post;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 17: the profile's friends and visitors rows open FriendsActivity; names and avatars show; a tap opens that profile. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * A fixed uid, so the buddies seeded in a test belong to the user signed in by setUp.
     */
    private static final String ME = "h7b-friends";

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        TestServers.signIn(ME, "Frida");
    }

    /** FriendsActivity as ActionClickListener starts it: "type", and the profile's "uid" (null on one's own). */
    private GridView open(String type, String uid) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendsActivity.class)
                .putExtra("type", type).putExtra("uid", uid);
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class, intent).setup().get();
        // Only the grid is returned; tests read rows from it and tap them.
        return screen.findViewById(R.id.friends_display);
    }

    private static String name(GridView grid, int i) {
        // Rows are the grid's laid-out children, so index i is valid only once the grid has laid
        // out that many rows.
        return ((TextView) grid.getChildAt(i).findViewById(R.id.friends_item_name)).getText().toString();
    }

    @Test
    public void ownFriendsShowByNameAndATapOpensTheProfile() throws Exception {
        // Two buddies are added in order; the grid shows them the same way, u2 as Bob and then u3
        // as Chen.
        post("add_buddy", "uid", ME, "buddyuid", "u2");
        post("add_buddy", "uid", ME, "buddyuid", "u3");

        GridView grid = open("friends", null);
        // The list loads asynchronously, so the test waits for exactly two laid-out rows.
        TestServers.idleUntil(() -> grid.getChildCount() == 2);
        assertEquals("Bob", name(grid, 0));
        assertEquals("Chen", name(grid, 1));

        // Position and id 1 pick the second row, Chen, so the started profile must carry u3.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent profile = TestServers.nextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u3", profile.getStringExtra("uid"));
    }

    @Test
    public void visitorsOfAnotherProfileOpenByTheirTrackUid() throws Exception {
        // A userprofile post from h7b-visitor (Vera) with "oid" u4 is what later lists her among
        // u4's visitors.
        post("userprofile", "uid", "h7b-visitor", "username", "Vera", "oid", "u4");

        GridView grid = open("visitors", "u4");
        TestServers.idleUntil(() -> grid.getChildCount() > 0);
        assertEquals("Vera", name(grid, 0));

        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // The tap opens the visitor's own uid, not u4, the profile being viewed.
        assertEquals("h7b-visitor", TestServers.nextStartedActivity().getStringExtra("uid"));
    }
}
