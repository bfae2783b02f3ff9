/*
 * Robolectric tests of getting a game onto the device. The real activity and helpers run against
 * test servers, while the shadow DownloadManager stands in for the system. Each test asks for a
 * download, plays the system's part by writing the target file, marking the request done and
 * sending the completion broadcast, and then checks the result. It checks the button texts, the
 * unpacked files and metadata, the installer intent for an APK and the prepared broadcast. It also
 * checks that a broken archive or a game tag outside the games folder leaves things as they were.
 * The download and tag maps in AppGlobals are static, so they are cleared before each test.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.alvabex.pk.R;
import com.alvabex.pk.activity.GameProfileActivity;
import com.alvabex.pk.bean.Game;
import com.alvabex.pk.testing.TestServers;
import com.alvabex.pk.ui.widget.DownloadObserverTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import app.config.AppConfig;
import app.util.AppHelper;
import app.util.GameStorage;

/** Job 22: a game that isn't on the device is downloaded through DownloadManager and made ready. */
@RunWith(RobolectricTestRunner.class)
public class GameDownloadTest {

    private Application app;
    private DownloadManager downloads;

    @Before
    public void setUp() {
        // The test servers must be up before the application or any request uses the API URLs.
        TestServers.start();
        app = RuntimeEnvironment.getApplication();
        TestServers.signIn("h8-download", "Dora");
        // Cleared because these maps outlive a single test, and a leftover entry would make a game
        // look as if it were still downloading.
        AppGlobals.getDownloadMap().clear();
        AppGlobals.getTagMap().clear();
        downloads = (DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // The system's own earlier download: on a device download ids start at 1, the shadow's at 0.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(AppConfig.ApiUrls.staticUrl + "earlier.png")));
    }

    /** The system's part: the file is fetched from where the request points and the download is done. */
    private void systemCompletes(long id, boolean fetch) throws Exception {
        // The shadow keeps each enqueued request, including the destination the app chose and the
        // source URI.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        File target = new File(request.getDestination().getPath());
        if (fetch) {
            // Files.copy without options fails if the target already exists, so callers that write
            // the file themselves pass fetch false.
            try (InputStream in = new URL(request.getUri().toString()).openStream()) {
                Files.copy(in, target.toPath());
            }
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Observers registered on this download's content URI, such as the download button, are
        // told the download changed; idling the main looper delivers that notice.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        ShadowLooper.idleMainLooper();
    }

    private void sendComplete(long id) {
        // The broadcast the system sends when a download ends; it reaches the app's registered
        // completion receiver.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
    }

    @Test
    public void playButtonDownloadsAndUnpacksTheGame() throws Exception {
        Intent intent = new Intent(app, GameProfileActivity.class).putExtra("gametag", "bubble");
        GameProfileActivity screen = Robolectric.buildActivity(GameProfileActivity.class, intent).setup().get();
        DownloadObserverTextView button = screen.findViewById(R.id.app_start_button);
        // The button is shown only once the game details have loaded from the test server.
        TestServers.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.btn_download), button.getText().toString());

        button.performClick();
        assertTrue(AppGlobals.isDownloading("bubble"));
        long id = AppGlobals.getDownloadId("bubble");
        assertEquals(id, DownloadObserverTextView.getDownloadId(button));
        // The request targets the game's zip on the API server, built from the base URL and the
        // game tag.
        assertEquals(AppConfig.ApiUrls.baseUrl + "games/bubble.zip",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        assertEquals(app.getString(R.string.btn_downloading), button.getText().toString());
        button.performClick(); // a second tap follows the running download
        // The 2 counts the setUp request plus this one, so the second tap enqueued nothing new.
        assertEquals(2, shadowOf(downloads).getRequestCount());
        assertEquals(id, DownloadObserverTextView.getDownloadId(button));

        systemCompletes(id, true);
        // The change notice alone moves the button to the unzip text before the completion
        // broadcast arrives.
        assertEquals(app.getString(R.string.progress_unzip), button.getText().toString());
        sendComplete(id);

        // Unpacking runs off the main thread, so the test waits until the button reads play.
        TestServers.idleUntil(() -> app.getString(R.string.btn_play).equals(button.getText().toString()));
        File dir = GameStorage.getStorageDir(app, "games/bubble");
        assertTrue(new String(Files.readAllBytes(new File(dir, "index.html").toPath())).contains("game bubble"));
        // The unpacked game gets metadata holding the version it was served with.
        assertEquals("1", AppHelper.loadGameMetadata("bubble").getProperty("version"));
        // The downloaded zip is removed once it has been unpacked.
        assertFalse(GameStorage.getStorageDir(app, "games/bubble.zip").exists());
        assertFalse(AppGlobals.isDownloading("bubble"));
        // The activity puts the loaded Game into its own intent, and that Game now counts as up to
        // date.
        assertTrue(AppHelper.isGameUpToDate((Game) screen.getIntent().getParcelableExtra("game")));
    }

    @Test
    public void playButtonMovedTwiceWhileDownloadingStillFollowsTheDownload() throws Exception {
        GameProfileActivity screen = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", "bubble")).setup().get();
        DownloadObserverTextView button = screen.findViewById(R.id.app_start_button);
        TestServers.idleUntil(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        long id = AppGlobals.getDownloadId("bubble");

        // The button is put back at the same index, so only its attach state changes.
        ViewGroup parent = (ViewGroup) button.getParent();
        int at = parent.indexOfChild(button);
        for (int i = 0; i < 2; i++) { // detached and attached again, as a moved or recycled view is
            parent.removeView(button);
            parent.addView(button, at);
        }
        systemCompletes(id, true);
        // Still showing the unzip text proves the button kept observing the same download id after
        // both reattachments.
        assertEquals(app.getString(R.string.progress_unzip), button.getText().toString());
    }

    @Test
    public void apkGameIsHandedToTheInstaller() throws Exception {
        GameProfileActivity screen = Robolectric.buildActivity(GameProfileActivity.class,
                new Intent(app, GameProfileActivity.class).putExtra("gametag", "bubble")).setup().get();
        // A type 3 game with a package name is treated as an installable package, not a zip.
        Game game = Game.fromJson(new JSONObject().put("gametag", "h8apk").put("gamename", "Apk Game").put("type", 3)
                .put("url", AppConfig.ApiUrls.baseUrl + "games/h8apk.apk").put("package", "com.example.h8apk").put("version", 1));
        assertEquals(app.getString(R.string.btn_install), buttonTextFor(game));

        long id = AppHelper.startGameDownload(screen, game);
        // Positive because setUp's request took the shadow's first id.
        assertTrue(id > 0);
        File apk = new File(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath());
        assertEquals(GameStorage.getStorageDir(app, "games/h8apk.apk"), apk);
        Files.write(apk.toPath(), new byte[] {'P', 'K'}); // the system saved the package
        // No fetch, as the package file was written just above and copying onto it would fail.
        systemCompletes(id, false);
        sendComplete(id);

        Intent install = TestServers.nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The installer intent points at the saved file with the package archive MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertFalse(AppGlobals.isDownloading("h8apk"));
        Intent prepared = shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.alvabex.pk.gameprepared".equals(i.getAction())).findFirst().get();
        assertEquals("h8apk", prepared.getStringExtra("gametag"));
        assertEquals(id, prepared.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
        assertTrue(apk.exists()); // the installer reads it after the receiver has returned
    }

    private String buttonTextFor(Game game) {
        android.widget.TextView view = new android.widget.TextView(app);
        // Fills a throwaway view so the label can be read without the activity's button.
        AppHelper.updateGameButtonText(view, game, false);
        return view.getText().toString();
    }

    @Test
    public void zipWithoutFolderEntriesUnpacksItsNestedFiles() throws Exception {
        Game game = Game.fromJson(new JSONObject().put("gametag", "h8nested").put("type", 1).put("version", 1));
        File zip = GameStorage.getStorageDir(app, "games/h8nested.zip");
        zip.getParentFile().mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // An archive with only a nested file entry, so unpacking must create the parent folder
            // itself.
            out.putNextEntry(new ZipEntry("img/logo.txt")); // no "img/" entry before it
            out.write("logo".getBytes());
        }
        // The task is called directly on this thread, with no download request behind the id.
        new GameDownloadTask(new DownloadReceiver(), app, game, 98).call();
        File dir = GameStorage.getStorageDir(app, "games/h8nested");
        assertEquals("logo", new String(Files.readAllBytes(new File(dir, "img/logo.txt").toPath())));
        // The folder holds exactly the unpacked tree and the metadata file, so nothing left over
        // from unpacking stays in it.
        assertEquals(new HashSet<>(Arrays.asList("img", ".meta")), new HashSet<>(Arrays.asList(dir.list()))); // no stray temp file
    }

    @Test
    public void badZipOrTagOutsideTheGamesFolderLeavesTheDownloadPending() throws Exception {
        Game game = Game.fromJson(new JSONObject().put("gametag", "h8bad").put("type", 1)
                .put("url", AppConfig.ApiUrls.baseUrl + "games/h8bad.zip").put("version", 1));
        long id = AppHelper.startGameDownload(app, game);
        File zip = new File(shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getPath());
        byte[] served;
        try (InputStream in = new URL(AppConfig.ApiUrls.baseUrl + "games/bubble.zip").openStream()) {
            served = in.readAllBytes();
        }
        // Half of the served archive, so the zip is cut off.
        Files.write(zip.toPath(), Arrays.copyOf(served, served.length / 2)); // the download broke off
        try {
            new GameDownloadTask(new DownloadReceiver(), app, game, id).call();
            fail("a bad zip unpacks");
        } catch (RuntimeException expected) {
            // ZipExtractor reports the broken archive
        }
        // After a failed unpack the zip stays, the game stays marked as downloading and no
        // metadata is written, so the download can be handled again.
        assertTrue(zip.exists());
        assertTrue(AppGlobals.isDownloading("h8bad"));
        assertEquals(null, AppHelper.loadGameMetadata("h8bad"));

        Game outside = Game.fromJson(new JSONObject().put("gametag", "../h8out").put("type", 1).put("version", 1));
        try {
            // A tag that climbs out of the games folder must be refused with an IOException before
            // anything is written.
            new GameDownloadTask(new DownloadReceiver(), app, outside, 99).call();
            fail("a tag outside the games folder is written");
        } catch (java.io.IOException expected) {
            assertFalse(GameStorage.getStorageDir(app, "h8out").exists());
        }
        // Neither failure may announce the game as prepared.
        assertFalse(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.alvabex.pk.gameprepared".equals(i.getAction())));
    }
}
