/*
 * Finishes a non-APK game download on a background thread. It unpacks games/<tag>.zip into
 * games/<tag> and saves the finish time and game version as metadata. It then deletes the zip,
 * removes the game from the tag and download maps, broadcasts that the game is prepared, and logs
 * a success event to Firebase Analytics. Both paths must resolve inside the games directory before
 * anything is read.
 */
package app.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.util.AppHelper;
import app.util.GameStorage;
import app.util.ZipExtractor;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvabex.pk.bean.Game;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class GameDownloadTask implements Callable<Void> {

    private final Context context;
    private final Game game;
    private final DownloadReceiver receiver;
    private final long downloadId;

    public GameDownloadTask(DownloadReceiver receiver, Context context, Game game, long downloadId) {
        this.receiver = receiver;
        this.context = context;
        this.game = game;
        this.downloadId = downloadId;
    }

    @Override
    public Void call() throws Exception {
        File dir = GameStorage.getStorageDir(context, "games");
        File zipFile = requireInside(dir, new File(dir.getPath() + "/" + game.getGameTag() + ".zip"));

        File extractFile = requireInside(dir, GameStorage.getStorageDir(context, "games/" + game.getGameTag()));
        if (!extractFile.exists()) {
            extractFile.mkdirs();
        }
        ZipExtractor extractor = new ZipExtractor(zipFile.getPath(), extractFile.getPath() + File.separator);
        extractor.extract();
        // The finish time is taken after extraction, in milliseconds since the epoch.
        long end = System.currentTimeMillis();
        Map<String, String> map = new HashMap<>();
        map.put("endtime", String.valueOf(end));
        map.put("version", String.valueOf(game.getVersion()));
        AppHelper.saveGameMetadata(map, game.getGameTag());
        // An exception thrown before this point ends the call early, so the zip, the map entries
        // and the missing broadcast all stay as they are. The bolts task returned by
        // callInBackground records that exception.
        zipFile.delete();
        AppGlobals.getTagMap().remove(game.getGameTag());
        AppGlobals.getDownloadMap().remove(downloadId);
        Intent gameprepared = new Intent("com.alvabex.pk.gameprepared");
        gameprepared.putExtra("gametag", game.getGameTag());
        gameprepared.putExtra("extra_download_id", downloadId);
        context.sendBroadcast(gameprepared);
        Bundle bundle = new Bundle();
        bundle.putString("gametag", game.getGameTag());
        FirebaseAnalytics.getInstance(context).logEvent("GameDownloadedSuccess", bundle);
        return null;
    }

    private static File requireInside(File base, File file) throws IOException {
        // Uses the same canonical prefix check as DownloadReceiver, so a sibling directory that
        // only shares the name prefix is rejected.
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Game path outside storage directory: " + file.getPath());
        }
        return file;
    }
}
