/*
 * Normalises strings: null, blank and the literal text "null" become empty, and other strings are
 * trimmed. The two-argument form then cuts to at most length, e.g. pack(" abcdef ", 3) gives
 * "abc".
 */
package com.nv.framework.util.text.format;

public final class StringFormatter {

	public static String pack(String str) {
		if (str == null) {
			return "";
		}
		str = str.trim();
		if (str.length() < 1) {
			return "";
		}
		if (str.equals("null")) {
			return "";
		}
		return str;
	}

	public static String pack(String str, int length) {
		if (length < 0) {
			throw new IllegalArgumentException("length limit value must be a positive value.");
		}
		str = pack(str);
		if (str.length() > length) {
			str = str.substring(0, length);
		}
		return str;
	}
}
