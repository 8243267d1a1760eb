/*
 * Picks the n-th field, counted from 1, out of a delimited string using StringTokenizer, and
 * returns "" instead of throwing when the input, delimiter or field is missing.
 */
package com.nv.framework.util.text;

import com.nv.framework.util.StringUtil;

import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class TokenUtil {

	public static final String DEFAULT_DELIMITER = ",";

	private TokenUtil() {

	}

	public static String getToken(String input, int tokenNumber) {
		return getToken(input, TokenUtil.DEFAULT_DELIMITER, tokenNumber, false);
	}

	/**
	 * With count false, consecutive delimiters collapse, so in "a,,b" field 2 is "b". With count
	 * true they do not, so field 2 is "" and field 3 is "b".
	 */
	public static String getToken(String input, String delim, int tokenNumber,
			boolean count) {
		if (StringUtil.isEmpty(input) || StringUtil.isEmpty(delim)) {
			return "";
		}

		StringTokenizer st = new StringTokenizer(input, delim, count);

		if (!count) {
			if (st.countTokens() < tokenNumber) {
				return "";
			}

			for (int i = 1; i < tokenNumber; i++) {
				st.nextToken();
			}

			return st.nextToken();
		} else {
			// delimiters are returned as tokens, so empty fields between
			// consecutive delimiters are counted too
			try {
				// Advances only on delimiter tokens, which skips tokenNumber-1 fields. Because
				// delim is compared as a whole string, this works only for a single-character
				// delimiter.
				for (int i = 1; i < tokenNumber;) {
					String token = st.nextToken();

					if (delim.equals(token.trim())) {
						i++;
					}
				}

				String token = st.nextToken();

				if (delim.equals(token)) {
					token = "";
				}

				return token;

			} catch (NoSuchElementException nse) {
				return "";
			}
		}
	}
}
