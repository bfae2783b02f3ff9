/*
 * Parses with a new SimpleDateFormat on each call, so no formatter is shared between threads. It
 * then passes the epoch milliseconds to DateTextUtils.formatDateTime.
 */
package app.util;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.config.AppConfig;

/**
 * Server times come as "yyyy-MM-dd HH:mm:ss" in the server's time zone (AppConfig.timeZone).
 */
public class TimeUtils {
	/**
	 * Shows a server time in the device's locale and time zone; text that does not parse is
	 * returned as received.
	 */
	public static String formatTime(String time, Context context) {
		SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		serverFormat.setTimeZone(AppConfig.timeZone);
		try {
			// DateFormat.parse reads from the start and may leave trailing characters unused. A
			// null time throws NullPointerException, not ParseException.
			Date date = serverFormat.parse(time);
			return DateTextUtils.formatDateTime(context, date.getTime());
		} catch (ParseException e) {
			return time;
		}
	}
}
