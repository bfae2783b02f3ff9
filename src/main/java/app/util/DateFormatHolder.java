/*
 * Gives each thread its own lazily created yyyy-MM-dd SimpleDateFormat, so no instance is shared
 * across threads.
 */
package app.util;

import java.text.SimpleDateFormat;

public class DateFormatHolder extends ThreadLocal<SimpleDateFormat> {
	@Override
	public SimpleDateFormat initialValue() {
		return new SimpleDateFormat("yyyy-MM-dd");
	}
}
