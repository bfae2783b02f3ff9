/*
 * Gives each thread its own lazily created yyyy-MM-dd HH:mm SimpleDateFormat, using a 24-hour
 * clock.
 */
package app.util;

import java.text.SimpleDateFormat;

public class MinuteDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
	@Override
	public SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm");
	}
}
