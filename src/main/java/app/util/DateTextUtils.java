/*
 * Formats a millisecond timestamp with Android's DateUtils as a locale-aware numeric date plus
 * time, with names abbreviated.
 */
package app.util;

import android.content.Context;
import android.text.format.DateUtils;

public class DateTextUtils {
	public static String formatDateTime(Context context, long t) {
		return DateUtils.formatDateTime(context, t, DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_NUMERIC_DATE | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
	}
}
