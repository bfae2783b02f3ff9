/*
 * Checks that a game on the device starts from its profile screen, plays in WebViewActivity, and
 * sends its JavaScript bridge calls to the server. setUp starts the test servers, signs in one
 * player and empties the global download and tag maps, so each test begins with nothing in flight.
 * installGame puts a game's files into the games folder the way a finished download would.
 * startFromProfile taps the profile's start button and returns the intent it fires; tests build
 * WebViewActivity from that intent and reach the bridge through bridgeOf. Further tests cover
 * server fragments shown over or inside the game, preloaded pages, package games and a failed
 * start.
 */
package com.alvabex.pk.activity;

import static com.alvabex.pk.activity.GameProfileTest.item;
import static com.alvabex.pk.activity.GameProfileTest.rebound;
import static com.alvabex.pk.testing.TestServers.post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;

import com.alvabex.pk.APIService;
import com.alvabex.pk.R;
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.testing.TestServers;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.main.AppGlobals;
import app.ui.action.LocalCacheWebViewClient;
import app.ui.list.GenericFragment;
import app.util.AppHelper;
import app.util.GameStorage;
import app.util.ZipExtractor;

/** Job 23: a game on the device is started from its profile and plays in WebViewActivity with its JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class PlayGameTest {

    /**
     * The player signed in for every test, and the uid each game intent must carry.
     */
    private static final String UID = "h8-player";
    private Application app;

    @Before
    public void setUp() {
        TestServers.start();
        // Used to build intents, read string resources and reach the shadows of started activities
        // and services.
        app = RuntimeEnvironment.getApplication();
        TestServers.signIn(UID, "Pat");
        // downloads that other test classes started are not this device's
        AppGlobals.getDownloadMap().clear();
        AppGlobals.getTagMap().clear();
    }

    /** The game as a finished download leaves it: its zip from the stand-in unpacked in the games folder, and .meta. */
    static void installGame(String tag, String zipPath, int version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The archive goes to games/<tag>.zip in game storage. Its folder may not exist yet on a
        // fresh device, hence the mkdirs.
        File zip = GameStorage.getStorageDir(app, "games/" + tag + ".zip");
        zip.getParentFile().mkdirs();
        // The archive is fetched from the configured base URL plus zipPath, for example baseUrl +
        // "games/bubble.zip", and read whole before it is written.
        try (InputStream in = new URL(AppConfig.ApiUrls.baseUrl + zipPath).openStream()) {
            Files.write(zip.toPath(), in.readAllBytes());
        }
        // The trailing separator makes the target a folder path, so bubble's page ends up at
        // games/bubble/index.html, the file the first test expects in key_url.
        new ZipExtractor(zip.getPath(), GameStorage.getStorageDir(app, "games/" + tag).getPath() + File.separator).extract();
        // Only the unpacked folder is left, as after a real download.
        zip.delete();
        // The metadata saved under the tag holds just the version, as a string such as "1" or "2".
        Map<String, String> meta = new HashMap<>();
        meta.put("version", String.valueOf(version));
        AppHelper.saveGameMetadata(meta, tag);
    }

    /** The start button of the game's profile, once the profile has loaded. */
    private DownloadObserverTextView startButton(String tag) throws Exception {
        // setup drives the activity through its lifecycle, so the profile request starts with the
        // gametag extra.
        GameProfileActivity profile = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", tag)).setup().get();
        DownloadObserverTextView button = profile.findViewById(R.id.app_start_button);
        // The button stays hidden until the profile reply has arrived. Waiting for VISIBLE means
        // its label already reflects the server's answer and what is installed.
        TestServers.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        return button;
    }

    /** The game screen that tapping the profile's start button opens (startgame → AppHelper.launchGame). */
    private Intent startFromProfile(String tag) throws Exception {
        DownloadObserverTextView button = startButton(tag);
        // A play label must be showing before the click. A game not counted as ready shows another
        // label, such as the install label in the package test.
        assertEquals(app.getString(R.string.btn_play), button.getText().toString());
        button.performClick();
        // Waits for the launch, which only follows the startgame reply, so a plain check of the
        // next started activity could still find nothing.
        Intent game = TestServers.nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), game.getComponent().getClassName());
        return game;
    }

    private static WebViewActivity.JsBridge bridgeOf(WebViewActivity play) {
        // The shadow returns the object the activity registered on its WebView under the name
        // JSInterface, so tests call its methods the way page script would.
        return (WebViewActivity.JsBridge) shadowOf(play.webView).getJavascriptInterface("JSInterface");
    }

    /**
     * Returns the int field of the first row whose key equals tag, or -1 when no row matches. A
     * missing row then fails checks against 0 or 1 instead of passing.
     */
    private static int num(JSONArray rows, String key, String tag, String field) {
        for (int i = 0; i < rows.length(); i++) {
            if (tag.equals(rows.optJSONObject(i).optString(key))) return rows.optJSONObject(i).optInt(field);
        }
        return -1;
    }

    @Test
    public void installedGamePlaysFromTheGamesFolder() throws Exception {
        // Version 1 of bubble is unpacked before the profile is opened, so the profile treats it
        // as installed.
        installGame("bubble", "games/bubble.zip", 1);

        Intent game = startFromProfile("bubble");
        File index = new File(GameStorage.getStorageDir(app, "games/bubble"), "index.html");
        // For an unpacked game, key_url is a file URL to index.html inside the games folder, not a
        // server URL.
        assertEquals("file://" + index.getAbsolutePath(), game.getStringExtra("key_url"));
        assertEquals("bubble", game.getStringExtra("gametag"));
        // Only the sign of psid is checked, since its value comes from the server.
        assertTrue(game.getIntExtra("psid", 0) > 0);
        assertEquals(UID, game.getStringExtra("uid"));

        WebViewActivity play = Robolectric.buildActivity(WebViewActivity.class, game).setup().get();
        assertEquals(game.getStringExtra("key_url"), play.url);
        assertTrue(index.exists());
        // The page is loaded with JavaScript enabled, which the bridge needs.
        assertTrue(play.webView.getSettings().getJavaScriptEnabled());
        // a secure page may not pull plain-http scripts into the page that holds the bridge
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, play.webView.getSettings().getMixedContentMode());
        // With no extra in the launch intent, getExtra gives an empty string rather than null.
        assertEquals("", bridgeOf(play).getExtra());
    }

    @Test
    public void bridgeCallsReachTheServerThroughApiService() throws Exception {
        installGame("bubble", "games/bubble.zip", 1);
        // Buying one bubble_aim first gives the player a prop to spend, so the count read back
        // after useprop is 0. The test requires status 1 from the buy.
        assertEquals(1, post("buyprop", "uid", UID, "prop", "bubble_aim").getInt("status"));
        WebViewActivity play = Robolectric.buildActivity(WebViewActivity.class, startFromProfile("bubble")).setup().get();
        WebViewActivity.JsBridge bridge = bridgeOf(play);

        // Each bridge call starts one APIService intent instead of calling the server itself. The
        // loop below takes exactly these five.
        bridge.useprop("bubble_aim");
        bridge.incrementQuest("bubble_q2", 1); // a one-step quest: done, with a reward notification
        bridge.incrementAchievement("bubble_a2", 7);
        bridge.unlockAchievement("bubble_a1");
        bridge.completeQuest("bubble_q1");
        for (int i = 0; i < 5; i++) {
            Intent call = shadowOf(app).getNextStartedService();
            assertEquals(APIService.class.getName(), call.getComponent().getClassName());
            // Robolectric does not run started services by itself. Each intent goes to a fresh
            // service with startId i + 1, in the order the calls were made.
            Robolectric.buildService(APIService.class, call).create().startCommand(0, i + 1);
        }
        // Replies are handled asynchronously, so the test waits for at least three toasts before
        // reading the server state.
        TestServers.idleUntil(() -> ShadowToast.shownToastCount() >= 3);

        // The state read back shows the prop spent to 0, both quests at status 1, bubble_a2 at 7
        // points and bubble_a1 at status 1.
        JSONObject state = post("gameprofile", "gametag", "bubble", "uid", UID);
        assertEquals(0, num(state.getJSONArray("user_game_props"), "proptag", "bubble_aim", "num"));
        assertEquals(1, num(state.getJSONArray("user_quests"), "questtag", "bubble_q2", "status"));
        assertEquals(1, num(state.getJSONArray("user_quests"), "questtag", "bubble_q1", "status"));
        assertEquals(7, num(state.getJSONArray("user_achievements"), "achievetag", "bubble_a2", "point"));
        assertEquals(1, num(state.getJSONArray("user_achievements"), "achievetag", "bubble_a1", "status"));
        // The latest toast is the reward notice for the one-step quest.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("done"));
    }

    @Test
    public void showFragmentOpensTheServersFragmentAndDismissFragmentRemovesIt() throws Exception {
        installGame("bubble", "games/bubble.zip", 1);
        WebViewActivity play = Robolectric.buildActivity(WebViewActivity.class, startFromProfile("bubble")).setup().get();

        bridgeOf(play).showFragment("ranks"); // type 1: a dialog
        // Waits until the fragment exists, its adapter is set and at least one row has loaded.
        TestServers.idleUntil(() -> fragmentIn(play) != null && fragmentIn(play).adapter != null
                && fragmentIn(play).adapter.getItemCount() > 0);
        GenericFragment ranks = fragmentIn(play);
        // The tag travels in the fragment arguments under extra_tag, and the fragment loads from
        // fragmentUrl.
        assertEquals("ranks", ranks.getArguments().getString("extra_tag"));
        assertEquals(AppConfig.ApiUrls.fragmentUrl, ranks.getApiPath());
        // The close button exists only while the dialog is up. Idling the main looper lets the
        // dismissal run before the check.
        assertNotNull(play.findViewById(R.id.button_close));
        play.findViewById(R.id.button_close).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(play.findViewById(R.id.button_close));

        bridgeOf(play).showFragment("tip"); // type 1, closes itself after delay_close
        // The two waits show that the button appears and then goes away with no tap.
        TestServers.idleUntil(() -> play.findViewById(R.id.button_close) != null);
        TestServers.idleUntil(() -> play.findViewById(R.id.button_close) == null);

        bridgeOf(play).showFragment("banner"); // type 2: embedded in the game screen, removed after delay_close
        // Waits by tag, because the lookup can still return the earlier ranks or tip fragment at
        // first.
        TestServers.idleUntil(() -> "banner".equals(fragmentIn(play).getArguments().getString("extra_tag")));
        GenericFragment banner = fragmentIn(play);
        assertTrue(banner.isAdded());
        // The banner's view sits two levels below fragment_container, so it is part of the game
        // layout rather than a dialog.
        assertSame(play.findViewById(R.id.fragment_container), banner.getView().getParent().getParent());
        TestServers.idleUntil(() -> !banner.isAdded());

        bridgeOf(play).showFragment("banner");
        // The second request must produce a new fragment object, not the removed banner.
        TestServers.idleUntil(() -> fragmentIn(play) != banner && "banner".equals(fragmentIn(play).getArguments().getString("extra_tag")));
        GenericFragment again = fragmentIn(play);
        // dismissFragment removes the fragment before its own delay runs out.
        bridgeOf(play).dismissFragment();
        ShadowLooper.idleMainLooper();
        assertFalse(again.isAdded());
    }

    @Test
    public void fragmentWithoutArgumentsOpensAndLoadsTheGenericList() throws Exception {
        // A plain FragmentActivity hosts the fragment, so no arguments reach it.
        androidx.fragment.app.FragmentActivity host = Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        GenericFragment bare = new GenericFragment();
        // commitNow attaches the fragment synchronously, so its API path and loading can be
        // checked right away.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        // With no arguments the fragment falls back to genericUrl.
        assertEquals(AppConfig.ApiUrls.genericUrl, bare.getApiPath());
        TestServers.idleUntil(() -> !bare.isLoading); // its answer came, with no rows
        // An empty answer leaves the no-data text on the empty view's retry label.
        assertEquals(host.getString(R.string.empty_text_no_data), bare.emptyView.getHolder().retryText.getText().toString());
    }

    /** The fragment the server asked for last (the one dismissFragment removes). */
    private static GenericFragment fragmentIn(WebViewActivity play) {
        // Every fragment shown for the server is added under one tag, so the lookup returns the
        // latest one.
        return (GenericFragment) play.getSupportFragmentManager().findFragmentByTag("extra_fragment_tag");
    }

    @Test
    public void preloadedGameServesOnlyFilesInsideItsFolder() throws Exception {
        installGame("snake", "games/snake.zip", 2);
        Intent game = startFromProfile("snake"); // type 4: the page url, with its files preloaded
        // For a preloaded game, key_url is the server URL of the page even though its files are on
        // the device.
        assertEquals(AppConfig.ApiUrls.baseUrl + "games/snake/index.html", game.getStringExtra("key_url"));
        WebViewActivity play = Robolectric.buildActivity(WebViewActivity.class, game).setup().get();
        // The WebView's client must be a LocalCacheWebViewClient for the interception checks
        // below.
        LocalCacheWebViewClient client = (LocalCacheWebViewClient) shadowOf(play.webView).getWebViewClient();

        // A request inside snake's folder is answered from local files, with an html MIME type and
        // the page's own text.
        WebResourceResponse local = client.shouldInterceptRequest(play.webView, AppConfig.ApiUrls.baseUrl + "games/snake/index.html");
        assertEquals("text/html", local.getMimeType());
        assertTrue(new String(local.getData().readAllBytes()).contains("game snake"));
        // Installing bubble makes the target of the ../ path really exist, so a null shows the
        // request was refused for leaving the folder, not because the file was missing.
        installGame("bubble", "games/bubble.zip", 1);
        assertNull(client.shouldInterceptRequest(play.webView, AppConfig.ApiUrls.baseUrl + "games/snake/../bubble/index.html"));
        // A URL on another host gets no local answer, so the WebView loads it as usual.
        assertNull(client.shouldInterceptRequest(play.webView, "http://elsewhere.example/games/snake/index.html"));
    }

    @Test
    public void failedStartgameShowsTheServersMessage() throws Exception {
        GameProfileActivity profile = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", "bubble")).setup().get();
        // A start request for an unknown tag fails on the server.
        AppHelper.submitGameRequest(profile, "h8-no-such-game");
        // The failure toast marks that the reply has come. Only then does the missing activity
        // prove that nothing was launched.
        TestServers.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void typeZeroGameLaunchesFromTheGamesFolder() throws Exception {
        GameProfileActivity profile = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", "bubble")).setup().get();
        // type 0 is downloaded and checked like type 1 (DownloadStarter, isGameUpToDate), so it plays the same way
        AppHelper.launchGame(profile, Game.fromJson(new JSONObject().put("gametag", "h8zero").put("type", 0)), 5, 0);
        Intent zero = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), zero.getComponent().getClassName());
        assertTrue(zero.getStringExtra("key_url").endsWith("/games/h8zero/index.html"));
    }

    @Test
    public void packageGameOffersInstallUntilItsPackageIsThereThenStartsIt() throws Exception {
        DownloadObserverTextView install = startButton("kart");
        assertEquals(app.getString(R.string.btn_install), install.getText().toString()); // type 3
        Game kart = Game.fromJson(new JSONObject().put("gametag", "kart").put("type", 3).put("package", "com.example.kartdash"));
        // The button's context is the profile activity, which launchGame needs to start screens
        // and show dialogs.
        AppHelper.launchGame((Activity) install.getContext(), kart, 5, 0); // as startgame answers before the package is there
        assertNull(shadowOf(app).getNextStartedActivity());
        // A dialog appears instead of a launch while the package is absent.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the game is not available yet

        // Registers the package with the shadow package manager as if its apk had just been
        // installed.
        PackageInfo pkg = new PackageInfo(); // as the game's apk installs
        pkg.packageName = "com.example.kartdash";
        pkg.versionCode = 1;
        pkg.applicationInfo = new ApplicationInfo();
        pkg.applicationInfo.packageName = pkg.packageName;
        shadowOf(app.getPackageManager()).installPackage(pkg);
        // A launcher intent for the package must resolve to an activity before the game can be
        // started from it.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg.packageName);
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = pkg.packageName;
        info.activityInfo.name = "com.example.kartdash.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, info);

        // A fresh profile checks the package again and now shows the play label.
        DownloadObserverTextView button = startButton("kart");
        assertEquals(app.getString(R.string.btn_play), button.getText().toString());
        button.performClick();
        Intent game = TestServers.nextStartedActivity(); // after startgame
        // The launch targets the package's launcher activity, carrying the same gametag, psid and
        // uid extras as a web game.
        assertEquals(new ComponentName(pkg.packageName, "com.example.kartdash.Main"), game.getComponent());
        assertEquals("kart", game.getStringExtra("gametag"));
        assertTrue(game.getIntExtra("psid", 0) > 0);
        assertEquals(UID, game.getStringExtra("uid"));
        // A start from the profile carries no arenaid.
        assertFalse(game.hasExtra("arenaid"));
    }

    @Test
    public void aRecycledSubjectGridShowsItsTilesAgain() throws Exception {
        // The row is bound once with no subjects and then again with an empty JSONArray, as a
        // recycled row would be. Its first tile must still be visible.
        View row = rebound(item(1, null, null), item(1, new JSONArray(), null)); // a server fragment's row of type 1
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_subject_1).getVisibility());
    }
}
