/*
 * Both methods go through Toast.makeText with AppGlobals.AppContext; show uses the short duration.
 */
package app.util;

import android.widget.Toast;

import app.main.AppGlobals;

/**
 * Toasts for callers that hold no context: they are shown on the application context.
 */
public class ToastHelper {
	public static void showToast(String text, int duration) {
		// Toast.makeText needs a thread with a looper, normally the main thread.
		Toast.makeText(AppGlobals.AppContext, text, duration).show();
	}

	public static void show(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}
}
