/*
 * Starts a game download through the system DownloadManager as soon as an instance is built, then
 * logs an analytics event. The constructor picks the download source from the game's type. Both
 * enqueue methods write a file named after the game tag into the "games" storage directory and
 * create the game's own subfolder beforehand. Each also registers the enqueued id with AppGlobals
 * and keeps it in downloadId for getDownloadId.
 */
package app.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.alvabex.pk.bean.Game;
import app.main.AppGlobals;

import java.io.File;

public class DownloadStarter {
	public static final String LOG_TAG = "h";
    public Context context;
    
    /**
     * Wall-clock milliseconds at the moment the constructor ran.
     */
    public long startTime = 0;
    public long progress = 0;
    public Game game = null;
    
    /**
     * Set by whichever enqueue method ran last and read back through getDownloadId.
     */
    public long downloadId;
    
    public DownloadStarter(Context context, Game game){
    	this.context = context;
    	this.game = game;
    	this.startTime = System.currentTimeMillis();
    	Log.d(LOG_TAG, "Download game from " + game.getUrl());

        // 类型3下载APK；类型2和4以包名作为下载地址下载zip；其余以url下载zip
        if (game.getType() == 3) {
            enqueueApkDownload(game);
        }
        else if (game.getType() == 4 || game.getType() == 2) {
            // For types 2 and 4 the package name itself is parsed as the download URI, and
            // DownloadManager.Request accepts only http or https URIs.
            enqueueZipDownload(game.getPackageName());
        }
        else {
            enqueueZipDownload(game.getUrl());
        }

        Bundle bundle = new Bundle();
        bundle.putString("gametag", game.getGameTag());
        // The event is logged only after enqueueing, so an exception thrown by either enqueue
        // method skips it.
        FirebaseAnalytics.getInstance(context).logEvent("GameStartDownload", bundle);
    }

    public long getDownloadId() {
        return downloadId;
    }

    public final void enqueueApkDownload(Game game) {
        // Takes the URL from the passed game but the tag from this.game, so both must be the same
        // game, which the constructor guarantees.
        String url = game.getUrl();

        // APK保存路径
        File apkRootFile = GameStorage.getStorageDir(context, "games");
        // The APK lands at games/<gameTag>.apk, beside rather than inside the per-game folder
        // created below.
        File apkFile = new File(apkRootFile.getPath() + "/" + this.game.getGameTag() + ".apk");

        // 获取此游戏的文件夹，不存在则创建
        File gameRootFile = GameStorage.getStorageDir(context, "games/" + this.game.getGameTag());
        if (!gameRootFile.exists()) {
            gameRootFile.mkdirs();
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(apkFile));

        long did = dm.enqueue(request);
        AppGlobals.registerDownload(game.getGameTag(), did, game);

        this.downloadId = did;
    }

    /**
     * Follows the same steps as enqueueApkDownload, but the URL comes from the caller and the
     * target is games/<gameTag>.zip; a second call replaces downloadId with the newer id.
     */
    public final void enqueueZipDownload(String url) {
        // zip保存路径
        File zipRootFile = GameStorage.getStorageDir(context, "games");
        File zipFile = new File(zipRootFile.getPath() + "/" + game.getGameTag() + ".zip");

        // 获取此游戏的文件夹，不存在则创建
        File gameRootFile = GameStorage.getStorageDir(context, "games/" + game.getGameTag());
        if (!gameRootFile.exists()) {
            gameRootFile.mkdirs();
        }

        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setDestinationUri(Uri.fromFile(zipFile));

        long did = dm.enqueue(request);
        AppGlobals.registerDownload(game.getGameTag(), did, game);

        this.downloadId = did;
    }
}
