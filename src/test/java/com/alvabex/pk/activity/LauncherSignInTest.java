/*
 * Checks LauncherActivity's route after sign-in: it starts Firebase UI's KickoffActivity and hands
 * the result back through receiveResult. The launcher then fills UserSession and starts
 * MainActivity, or GameProfileActivity when the manifest names an entry game tag. setUp signs out
 * of FirebaseAuth and clears the static UserSession.instance, so every launch begins with nobody
 * signed in.
 */
package com.alvabex.pk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alvabex.pk.testing.TestServers;
import com.firebase.ui.auth.KickoffActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.AppConfig;
import promo.app.UserSession;

/** Job 1: LauncherActivity starts sign-in; its answer fills the session and leads on to the main hub. */
@RunWith(RobolectricTestRunner.class)
public class LauncherSignInTest {

    private ActivityController<LauncherActivity> launcher;

    @Before
    public void setUp() throws Exception {
        TestServers.start();
        FirebaseAuth.getInstance().signOut(); // nobody signed in yet
        // Without this, a session built by an earlier test in the JVM would be read back instead
        // of one from this launch.
        UserSession.instance = null;
    }

    private void startLauncher() {
        // The package's launch intent, so the launcher starts as it does from the home screen.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launcher = Robolectric.buildActivity(LauncherActivity.class, main).setup();
    }

    @After
    public void tearDown() {
        // Cleared after each test, so a key set by the entry-game launch does not carry over into
        // later tests.
        AppConfig.Session.sessionKey = null; // set by a launcher that has an entry game
    }

    /** The sign-in stand-in's screen, as LauncherActivity asked for it (request 123); answers the launcher. */
    private void answerSignIn(boolean signIn) throws Exception {
        Intent request = TestServers.nextStartedActivity();
        assertEquals(KickoffActivity.class.getName(), request.getComponent().getClassName());
        KickoffActivity screen = Robolectric.buildActivity(KickoffActivity.class, request).setup().get();
        // The sign-in screen's form is the first child of the content view. Child 0 is the name
        // field, child 1 the sign-in button, and the last child is the one that cancels.
        LinearLayout form = (LinearLayout) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("Alice");
        ((Button) form.getChildAt(signIn ? 1 : form.getChildCount() - 1)).performClick();
        assertTrue(screen.isFinishing());
        // Robolectric does not pass results between activities by itself, so the finished screen's
        // code and intent are delivered to the launcher for the request that started it.
        shadowOf(launcher.get()).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void signedInUserReachesTheMainHub() throws Exception {
        startLauncher();
        answerSignIn(true);

        assertEquals("Alice", UserSession.fromCurrentUser().getName());
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getUid(), UserSession.fromCurrentUser().getUserId());
        // avatarUrl is asserted non-null, as the comment there says it carries the push token.
        assertNotNull(UserSession.fromCurrentUser().avatarUrl); // the push token
        assertEquals(MainActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
        assertTrue(launcher.get().isFinishing());
    }

    @Test
    public void cancelledSignInContinuesAsGuest() throws Exception {
        startLauncher();
        answerSignIn(false);

        // A cancelled sign-in gives a guest session: a device-based id and a Guest# name.
        assertTrue(UserSession.fromCurrentUser().getUserId().startsWith("device:"));
        assertTrue(UserSession.fromCurrentUser().getName().startsWith("Guest#"));
        assertEquals(MainActivity.class.getName(), TestServers.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entryGameInTheManifestOpensItsProfile() throws Exception {
        ApplicationInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        // A copy of the bundle, or a new one when the manifest has none, so the entry game tag can
        // be added without putting into a null metaData.
        info.metaData = new Bundle(info.metaData == null ? new Bundle() : info.metaData);
        info.metaData.putString("com.openkit.entry.gametag", "snake");
        startLauncher();

        // Cancelling is enough here: the entry game route is taken for a guest too.
        answerSignIn(false);

        Intent game = TestServers.nextStartedActivity();
        assertEquals(GameProfileActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("snake", game.getStringExtra("gametag"));
        assertEquals("launch", game.getStringExtra("from"));
        assertTrue(launcher.get().isFinishing());
    }
}
