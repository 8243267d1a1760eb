package com.nv.framework.util.text;

import com.nv.framework.util.StringUtil;

/**
 * a convenience object that converts to and from string to byte array in hex.
 */
public final class HexUtil {

	private HexUtil() {
	}

	/**
	 * assumes everything is in hex, and transform it into a byte array
	 */
	public static byte[] toHexBytes(final String text) {
		return toHexBytes(text, text.length(), true);
	}


	/**
	 * takes each character of the text as one byte, enforcing the provided parameter "length",
	 * pad zero if needed.
	 */
	public static byte[] toHexBytes(final String text, final int length) {
		return toHexBytes(text, length, false);
	}

	/**
	 * a single method to do both above methods
	 */
	public static byte[] toHexBytes(final String text, final int length, final boolean hexText) {

		if (StringUtil.isEmpty(text)) return null;

		// Hex text takes two characters per byte, and an odd last character is dropped: "0aff"
		// gives {0x0a, -1}, and "abc" gives one byte.
		final int byteLength = hexText ? length / 2 : length;

		final byte[] hexBytes = new byte[byteLength];

		if (hexText) {
			for (int i = 0; i < byteLength; i++) {
				// Bytes past the end of the text are zero when length is larger than the text
				// allows.
				if (i * 2 + 1 >= text.length()) {
					hexBytes[i] = 0;
				}
				else {
					// A non-hex pair throws NumberFormatException.
					hexBytes[i] = (byte)Integer.parseInt(text.substring(i * 2, i * 2 + 2).toLowerCase(), 16);
				}
			}
		}
		else {
			for (int i = 0; i < length; i++) {
				if (i >= text.length()) {
					hexBytes[i] = 0;
				}
				else {
					// The cast keeps only the low 8 bits of each char.
					hexBytes[i] = (byte)text.charAt(i);
				}
			}
		}

		return hexBytes;
	}

	/**
	 * same as above, using the length of the text; the second parameter tells
	 * whether the text is in hex
	 */
	public static byte[] toHexBytes(final String text, final boolean hexText) {
		return toHexBytes(text, text.length(), hexText);
	}

	/**
	 * converts each character of the text to its hex representation.
	 */
	public static String toHexString(final String text) {
		if (StringUtil.isEmpty(text)) return null;
		return toHexString(text, text.length());
	}

	/**
	 * converts the first length characters to hex, padding with "00" if needed
	 */
	public static String toHexString(final String text, final int length) {

		if (StringUtil.isEmpty(text)) return null;

		StringBuffer buffer = new StringBuffer(length * 2);
		for (int i = 0; i < length; i++) {
			if (i >= text.length()) {
				buffer.append("00");
			}
			else {
				// Pads values below 0x10 to two digits, so 10 gives "0a". Chars above 0xFF give
				// more than two digits, e.g. 0x100 gives "100".
				if (text.charAt(i) < 0x10) buffer.append('0');
				buffer.append(Integer.toHexString(text.charAt(i)));
			}
		}

		return buffer.toString();
	}
}
