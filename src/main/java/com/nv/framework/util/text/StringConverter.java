package com.nv.framework.util.text;

import com.nv.framework.util.StringUtil;
import com.nv.framework.util.collection.ListConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

public class StringConverter {
	
	private static final String DUMMY = "ɕ";

	private StringConverter() {
	}

	/**
	 * Extracts number from the text
	 */
	public static String toNumbericString(String numberText) {
		
		if (numberText == null) return null;
		
		StringBuffer sb = new StringBuffer();
		
		boolean foundNumbers = false;
		boolean foundDecimalPoint = false;
		
		for (int i=0;i<numberText.length();i++) {
			
			char c = numberText.charAt(i);
						
			// A minus sign is kept only when nothing has been buffered yet: "x-12" gives "-12",
			// while "1-2" gives "12".
			if (c == '-' && sb.length() == 0) {
				sb.append(c);
			}
			
			// Only the first point is kept, so "1.2.3" gives "1.23". A leading point gets a zero:
			// "-.5" gives "-0.5".
			if (c == '.' && !foundDecimalPoint) {
				//if decimal point is found before any digit, place 0 befor adding .
				//This is for a scenario where -. needs to be converted to -0.
				if (!foundNumbers) {					
					sb.append("0").append(c);					
				} else {					
					sb.append(c);
				}				
				foundDecimalPoint = true;
			}
			
			if (c >= '0' && c <= '9') {
				sb.append(c);
				foundNumbers = true;
			}
		}
		
		// We did not find any numbers
		if (!foundNumbers) return "";
		
		// At this point, we have the numbers 
		if (sb.length() > 0) {
			String numberString = sb.toString();
			
			// We have a -, but no numbers, return empty
			if (numberString.equals("-")) { 
				return "";
			}
			// We have a - and ., but no numbers, return empty
			if (numberString.equals("-.")) { 
				return "";
			}
			// We have a 0. and no more numbers, return 0
			if (numberString.equals("0.")) { 
				return "0";
			}
			// we have a trailing ., return without .
			if (numberString.endsWith(".")) {
				// "5." gives "5".
				return numberString.substring(0, numberString.length() - 1);
			}		
			return numberString;						
		}
		
		// Default, no numbers
		return "";
	}

	/**
	 * construct List by splitting data with the given delimiter.
	 * 
	 */
	public static List toList(final String data, final String delimiter) {

		if (data == null) return null;

		List list = new ArrayList();

		// A null or empty delimiter yields one element holding all of data. Empty data yields an
		// empty list.
		if (StringUtil.isEmpty(delimiter)) {
			// process as a single string
			list.add(data);
		}
		else if (data.length() > 0) {
			// StringTokenizer treats every character of delimiter as a separator and skips empty
			// fields, so "a,,b" gives [a, b].
			StringTokenizer tokenizer = new StringTokenizer(data, delimiter);
			while (tokenizer.hasMoreTokens()) {				
				list.add(tokenizer.nextToken());
			}
		}

		return list;
	}

	/**
	 * construct List using default delimiter as ",".
	 */
	public static List toList(final String data) {
		return toList(data, ",");
	}

	public static Vector toVector(final String data, final String delimiter) {
		
		if (data == null) return null;
		
		Vector list = new Vector();

		if (StringUtil.isEmpty(delimiter)) {
			list.add(data);			
		}
		else {
			// Same splitting rules as toList. Empty data gives an empty vector here too, because
			// it produces no tokens.
			StringTokenizer tokenizer = new StringTokenizer(data, delimiter);
			while (tokenizer.hasMoreTokens()) {
				list.add(tokenizer.nextToken());
			}
		}

		return list;
	}

	/**
	 * construct vector (synchronized) using default delimiter as ",".
	 * 
	 */
	public static Vector toVector(final String data) {
		return toVector(data, ",");
	}

	public static String[] toStringArray(final String data, final String delimiter, final boolean preserveEmptySlots) {
		
		if (data == null) return null;

		if (StringUtil.isEmpty(delimiter)) {
			return new String[]{data};
		}

		if (!preserveEmptySlots) {
			// StringUtils.split also treats delimiter as a set of characters and drops empty
			// slots.
			return StringUtils.split(data, delimiter);
		}

		int prevIndex = 0;		
		// From here on, delimiter is matched as a whole string: "a,,b," gives [a, "", b, ""], and
		// ",a" gives ["", a].
		int currentIndex = data.indexOf(delimiter);

		// No delimiter found, return string as an array of one
		if (currentIndex == -1) {
			return new String[]{data};
		}
		
		List list = new ArrayList();

		// At this point we know there is a delimiter 
		while (currentIndex != -1) {
			list.add(data.substring(prevIndex, currentIndex));
			prevIndex = currentIndex + delimiter.length();
			//If the delimiter is at the end of the string, add an empty slot and we are done
			if (prevIndex >= data.length()) {
				list.add("");
				break;
			}
			//Look for the next delimeter, we still have to continue with the search. at this point we dont 
			//know if there are any other delimiters present.
			currentIndex = data.indexOf(delimiter, prevIndex);
		}
		
		//Add the remainder after the last delimiter
		if (prevIndex < data.length()) {			
			list.add(data.substring(prevIndex));
		}
		return ListConverter.toStringArray(list);
	}

	/**
	 * default behaviour will ignore empty slot
	 * 
	 */
	public static String[] toStringArray(final String data, final String delimiter) {
		return toStringArray(data, delimiter, false);
	}	
	
	/**
	 * <p> 
	 * Convert a string representation of key:value pairs into
	 * a map of keys and values.
	 *
	 * Use this method when the whole string representation is of key:value pairs	 
	 *
	 * Keys without values are kept with a null value.
	 * </p>
	 * 
	 * @param text , cannot be null, otherwise null is returned 
	 * @param keyValueDelimiter , cannot be null, otherwise null is returned
	 * @param pairDelimiter , cannot be null, otherwise null is returned
	 */
	public static Map toMap(final String text, final String keyValueDelimiter, final String pairDelimiter) {

		if (StringUtil.isEmpty(text)) return null;

		if (keyValueDelimiter == null || keyValueDelimiter.length()==0) return null;

		if (pairDelimiter == null || pairDelimiter.length()==0) return null;

		// Delimiters that contain one another are rejected, because the tokenizers could not tell
		// them apart.
		if (keyValueDelimiter.indexOf(pairDelimiter) != -1) return null;
		
		if (pairDelimiter.indexOf(keyValueDelimiter) != -1) return null;
		 
		Map map = new HashMap();

		StringTokenizer pairTokenizer = new StringTokenizer(text, pairDelimiter);

		int index = pairTokenizer.countTokens();

		// This happens only when text consists solely of pair-delimiter characters. Then the whole
		// text becomes one key, e.g. ";;" maps to null.
		if (index < 1) {
			// process as a single string
			addToMap(map, text, keyValueDelimiter);
		}
		else {
			while (pairTokenizer.hasMoreTokens()) {
				addToMap(map, pairTokenizer.nextToken(), keyValueDelimiter);
			}
		}

		// Null, not an empty map, signals that no pair was found.
		if (map.isEmpty()) return null;

		return map;
	}
	
	/**
	 * Tokens are split by delimiter characters, so "a=b=c" stores a to b and drops c. "=b" stores
	 * b with null. A repeated key keeps the last value.
	 */
	private static void addToMap(final Map map, final String pair, final String delimiter) {
		StringTokenizer keyValue = new StringTokenizer(pair, delimiter);
		int tokenCount = keyValue.countTokens();
		if (tokenCount < 1) return;
		if (tokenCount < 2) {
			// this is to take care of case when supplied string is not well formed property - one 
			// without = in there.
			String key = keyValue.nextToken();
			map.put(key, null);
		}
		else {
			String key = keyValue.nextToken();
			String value = keyValue.nextToken();
			map.put(key, value);
		}		
	}	
}
