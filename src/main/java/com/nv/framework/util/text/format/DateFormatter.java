/*
 * Formats a Date or a millisecond timestamp as text with a SimpleDateFormat pattern. It returns
 * null instead of throwing for a null date, a negative timestamp or a blank pattern, and the long
 * overload hands off to the Date one.
 */
package com.nv.framework.util.text.format;

import com.nv.framework.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateFormatter {
	private DateFormatter() {
	}

	public static String format(Date date, String format) {
		if (date == null) {
			return null;
		}
		if (StringUtil.isBlank(format)) {
			return null;
		}
		// A new formatter is built on each call, so no formatter state is shared between callers.
		final SimpleDateFormat formater = new SimpleDateFormat(format);
		final String dateStr = formater.format(date);
		return dateStr;
	}

	public static String format(long timestamp, String format) {
		if (timestamp < 0) {
			return null;
		}
		if (StringUtil.isBlank(format)) {
			return null;
		}

		final String dateStr = format(new Date(timestamp), format);
		return dateStr;
	}
}
