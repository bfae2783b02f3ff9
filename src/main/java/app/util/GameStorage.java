/*
 * Chooses the root on every call: the external files folder when storage is mounted and the folder
 * is available, otherwise the internal files folder. The path is then appended to that root.
 */
package app.util;

import android.content.Context;

import java.io.File;

/**
 * Where games are kept: a path under the app's folder on external storage (downloads are saved
 * there by DownloadManager), or under its internal files folder when no external storage is
 * mounted. The returned file is not created.
 */
public class GameStorage {
	public static File getStorageDir(Context context, String path) {
		File root = null;
		if (StorageUtils.isExternalStorageMounted()) {
			// getExternalFilesDir can still return null, and the null check below covers that case
			// too.
			root = context.getExternalFilesDir(null);
		}
		if (root == null) {
			root = context.getFilesDir();
		}
		return new File(root, path);
	}
}
