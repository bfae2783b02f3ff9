package app.util;

import android.content.Context;
import android.widget.Toast;

import app.main.AppGlobals;

/**
 * Toasts for callers that hold no context: they are shown on the application context.
 */
public class ToastHelper {
	public static Toast makeText(Context context, String text, int duration) {
		return Toast.makeText(context, text, duration);
	}

	public static void showToast(String text, int duration) {
		makeText(AppGlobals.AppContext, text, duration).show();
	}

	public static void showMessage(String text, int duration) {
		showToast(text, duration);
	}

	public static void show(String text) {
		showToast(text, Toast.LENGTH_SHORT);
	}
}
