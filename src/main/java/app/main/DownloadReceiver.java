/*
 * Reacts to DownloadManager completion broadcasts for downloads listed in AppGlobals' download
 * map. A type 3 game is an APK, so the receiver opens the package installer for it, drops the game
 * from the tag and download maps, and broadcasts that the game is prepared. Any other type goes to
 * GameDownloadTask on a background thread, which extracts the zip and does the same cleanup and
 * broadcast itself.
 */
package app.main;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.util.GameStorage;

import bolts.Task;

import com.alvabex.pk.bean.Game;

import java.io.File;
import java.io.IOException;

public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra yields -1, which the id > 0 check ignores, and ids absent from the map
        // are ignored as well.
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);

        if (id > 0) {
            if (AppGlobals.getDownloadMap().containsKey(id)) {
                Game game = AppGlobals.getDownloadMap().get(id);
                if (game.getType() == 3) {
                    try {
                        File dir = GameStorage.getStorageDir(context, "games");
                        // If the path check or the installer launch throws, the catch below only
                        // prints it, so the map entries stay and no prepared broadcast is sent.
                        File extractFile = requireInside(dir, new File(dir.getPath() + "/" + game.getGameTag() + ".apk"));
                        Intent install = new Intent(Intent.ACTION_VIEW);
                        install.setDataAndType(
                                Uri.fromFile(extractFile),
                                "application/vnd.android.package-archive");
                        // A receiver's context is not an Activity, so startActivity needs a new
                        // task here.
                        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(install);
                        AppGlobals.getTagMap().remove(game.getGameTag());
                        AppGlobals.getDownloadMap().remove(id);
                        Intent gameprepared = new Intent("com.alvabex.pk.gameprepared");
                        gameprepared.putExtra("gametag", game.getGameTag());
                        gameprepared.putExtra("extra_download_id", id);
                        context.sendBroadcast(gameprepared);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Task.callInBackground(new GameDownloadTask(this, context, game, id));
                }
            }
        }

    }

    private static File requireInside(File base, File file) throws IOException {
        // Canonical paths resolve "..", so games/../x.apk is rejected, and the appended separator
        // stops a sibling such as games2 from passing the prefix test.
        String basePath = base.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Game path outside storage directory: " + file.getPath());
        }
        return file;
    }
}
