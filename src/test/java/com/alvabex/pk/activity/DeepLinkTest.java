/*
 * Checks that browsable VIEW links resolve through the manifest to LauncherActivity, and that
 * LauncherActivity starts the right screen with the extras that screen reads. Each test starts the
 * test servers and signs in a user. open() then resolves a link, builds LauncherActivity from it
 * and captures the next started intent. Tests assert on that intent's component and extras, or
 * build the target screen from it. When no user is signed in, links go to the sign-in kickoff
 * screen instead.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.alvabex.pk.R;
import com.alvabex.pk.testing.TestServers;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import promo.app.UserSession;

/** Job 2: links (VIEW intents) open LauncherActivity, which routes them to their screens. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Before
    public void setUp() {
        // The servers start before sign-in, so every test opens links as a signed-in user;
        // linkBeforeSignInStartsSignIn undoes the sign-in itself.
        TestServers.start();
        TestServers.signIn("deeplink-user", "Dee");
    }

    /** A link as a browser opens it: resolved through the manifest to LauncherActivity; the screen it routes to. */
    private static Intent open(String link) throws Exception {
        // The BROWSABLE category is what a browser adds, so only activities whose intent filters
        // accept browser links can match.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // With flags 0, the package manager reports which activity the manifest routes this link
        // to; a null result fails at the next line.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(LauncherActivity.class.getName(), target.activityInfo.name);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, view).setup().get();
        Intent next = TestServers.nextStartedActivity();
        // The launcher must be finishing only when it routed to a screen; a handoff to sign-in is
        // not held to that.
        if (!KickoffActivity.class.getName().equals(next.getComponent().getClassName())) {
            assertTrue(launcher.isFinishing());
        }
        return next;
    }

    @Test
    public void userLinkOpensThatUsersProfile() throws Exception {
        Intent profile = open("alvabex://user/u2");

        // Building the profile from the routed intent shows whether its "uid" extra loads that
        // user, whom the test servers name Bob.
        Activity screen = Robolectric.buildActivity(UserProfileActivity.class, profile).setup().get();
        TextView title = screen.findViewById(R.id.title_bar_title);
        // The title comes from a server reply, so the test waits for it rather than reading it
        // right after setup.
        TestServers.idleUntil(() -> "Bob".contentEquals(title.getText()));
    }

    @Test
    public void eachLinkOpensItsScreenWithTheExtrasItReads() throws Exception {
        // Each row pairs a link with the class it must open; the https row shows that web links on
        // the game host reach the same launcher.
        String[][] table = {
                {"alvabex://me", UserProfileActivity.class.getName()},
                {"alvabex://community", OtherFeedListActivity.class.getName()},
                {"https://gamehaven.example/games", GameListActivity.class.getName()},
                {"alvabex://users", PlayerListActivity.class.getName()},
                {"alvabex://arenas", ArenaListActivity.class.getName()},
        };
        for (String[] row : table) {
            // The link is the failure message, so a broken row names itself.
            assertEquals(row[0], row[1], open(row[0]).getComponent().getClassName());
        }
        Intent game = open("http://gamehaven.example/game/snake");
        assertEquals(GameProfileActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("snake", game.getStringExtra("gametag"));
        Intent arena = open("alvabex://arena/3");
        assertEquals(TounamentActivity.class.getName(), arena.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from a parsed 0.
        assertEquals(3, arena.getIntExtra("arenaid", -1));
        Intent user = open("alvabex://user/u3");
        assertEquals("u3", user.getStringExtra("uid"));
    }

    @Test
    public void nonNumericArenaIdGivesZero() throws Exception {
        // "abc" is not a number, yet the extra is present with 0; a missing extra would read as
        // -1.
        assertEquals(0, open("alvabex://arena/abc").getIntExtra("arenaid", -1));
    }

    @Test
    public void unknownOrTooLongLinkFallsBackToTheMainHub() throws Exception {
        assertEquals(MainActivity.class.getName(), open("alvabex://nowhere").getComponent().getClassName());
        // The "game" route given one path segment too many falls back just as an unknown host
        // does.
        assertEquals(MainActivity.class.getName(), open("alvabex://game/snake/extra").getComponent().getClassName());
    }

    @Test
    public void linkBeforeSignInStartsSignIn() throws Exception {
        // Both the Firebase session and the app's UserSession are cleared, so the launcher finds
        // no signed-in user.
        FirebaseAuth.getInstance().signOut();
        UserSession.instance = null;

        assertEquals(KickoffActivity.class.getName(), open("alvabex://games").getComponent().getClassName());
    }
}
