/*
 * Keeps one static locale, the device default until initialize replaces it with the configuration
 * locale. formatText uses it for upper-casing, and decode only forwards to formatText.
 */
package app.util;

import android.content.Context;

import java.util.Locale;

/**
 * Null-safe text for views. Server values read with optString come as "" when absent and as
 * "null" when the key holds JSON null; both show as "". The text is trimmed and its first letter
 * upper-cased in the app's locale, set up once by initialize.
 */
public class StringUtils {
	private static Locale locale = Locale.getDefault();

	public static void initialize(Context context) {
		// Call early so later formatText calls use the app's locale; until then the JVM default
		// applies.
		locale = context.getResources().getConfiguration().locale;
	}

	public static String formatText(String text) {
		if (text == null || "null".equals(text)) {
			return "";
		}
		text = text.trim();
		if (text.isEmpty()) {
			return text;
		}
		// Example: "  hello world " becomes "Hello world"; only the first character changes.
		return text.substring(0, 1).toUpperCase(locale) + text.substring(1);
	}

	public static String decode(String text) {
		return formatText(text);
	}
}
