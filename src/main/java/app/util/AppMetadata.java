/*
 * Reads this app's own package record from the package manager and returns its manifest meta-data
 * bundle, or null when any lookup fails.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AppMetadata{

	public static final Object lockObject = new Object();
	public static long cachedLong = -1L;
	public static int cachedInt = -1;
	public static String cachedString = null;
	public static int counter = 0;
	public static String cachedName = null;

	public static ApplicationInfo getApplicationInfo(Context context, int flags) {
		try {
			// A NameNotFoundException is swallowed here and becomes the null return below.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), flags);
			return info;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return null;
	}
	
	public static Bundle getMetaData(Context context){
		// GET_META_DATA is required, because without that flag the returned record's metaData is
		// left unfilled.
		ApplicationInfo info = getApplicationInfo(context, PackageManager.GET_META_DATA);
		if (info != null){
			return info.metaData;
		}
		return null;
	}
}
