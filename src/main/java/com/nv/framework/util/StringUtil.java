package com.nv.framework.util;

import java.security.SecureRandom;
import java.util.StringTokenizer;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Provide utilities on String processing
 *
 */
public final class StringUtil {
	/**
	 * All Punctuations
	 */
	private static final String ALL_PUNCTUATION = "~`!@#$%^&*()_-=+|}{\":?><,./;'[]\\\'";
	
	/**
	 * Token for string replacement
	 */
	private static final String TEMP_REPLACE_TOKEN = "<<<!!!#$%^&*()>>>";
	
	/**
	 * Uninstantiable
	 *
	 */
	private StringUtil() {
		super();
	}
	
	public static boolean isEmpty(String text) {
		return StringUtils.isEmpty(text);
	}

	public static boolean isBlank(String text) {
		return StringUtils.isBlank(text);
	}
	
	public static String defaultIfNull(String text, String defaultText) {
		return (String)ObjectUtils.defaultIfNull(text,defaultText);
	}
	
	//=========================================================================
	//Replace methods
	//=========================================================================
	
	/**
	 * User org.apache.commons.lang.StringUtils instead
	 * @param text
	 * @param replace
	 * @param with
	 * @return
	 */
	public static String replace(String text, String replace, String with) {
		return StringUtils.replace(text,replace,with); 
	}
	
	/**
	 * Replace ONLY the first appearing token
	 */
	public static String replaceFirst(String text, String replace, String with) {
		return StringUtils.replace(text,replace,with,1);
	}
	
	/**
	 * Escape all punctuations
	 * @param text
	 * @return
	 */
	public static String escapePunctuation(String text) {
		// Puts a backslash before each punctuation character: "a.b" gives "a\.b". The set includes
		// the backslash itself, so "a\b" gives "a\\b". Null gives null and "" is returned as is.
		if (text == null) {
			return null;
		}
		
		if (text.length() < 1) {
			return text;
		}
		
		StringBuffer sb = new StringBuffer(text.length());
		char[] characters = text.toCharArray();
		
		for (int i = 0; i< characters.length;i++) {
			char c = characters[i];
			if (ALL_PUNCTUATION.indexOf(c) != -1) {
				// need charactere escape
				sb.append('\\').append(c);
			} else {
				sb.append(c);
			}
		}
		
		return sb.toString();
	}
	
	/**
	 * Remove all punctuations
	 * @param text
	 * @return
	 */
	public static String removePunctuation(String text) {
		if (text == null) {
			return null;
		}
		
		if (text.length() < 1) {
			return text;
		}
		
		StringBuffer sb = new StringBuffer(text.length());
		char[] characters = text.toCharArray();
		
		for (int i = 0; i< characters.length;i++) {
			char c = characters[i];
			// keep only non-punctuation characters
			if (ALL_PUNCTUATION.indexOf(c) == -1) {
				sb.append(c);
			}
		}
		
		return sb.toString();
	}
	
	//****************************************************************************
	//Format methods
	//****************************************************************************
	
	/**
	 * Transform a text to a text with its title (the first letter of each word) in capital letter. 
	 * @param text
	 * @return
	 */
	public static String toTitleCase(String text) {
		return toTitleCase(text, " ");
	}
	
	/**
	 * Transform a text to a text with its title (the first letter of each word) in capital letter. 
	 * @param text
	 * @param wordSeparator
	 * @return
	 */
	public static String toTitleCase(String text, String wordSeparator) {
		// StringTokenizer treats wordSeparator as a set of single delimiter characters, not as one
		// string. Runs of delimiters collapse, and the words are joined back with the whole
		// wordSeparator. For example, "HELLO  WORLD" gives "Hello World". Tokens are never empty,
		// so substring(0,1) is always in range.
		if (isEmpty(text)) {
			return "";
		}
		
		if (isEmpty(wordSeparator)) {
			wordSeparator = " ";
		}
		
		StringBuffer buffer = new StringBuffer(text.length());
		StringTokenizer tokenizer = new StringTokenizer(text,wordSeparator);
		
		while (tokenizer.hasMoreTokens()) {
			String temp = tokenizer.nextToken();
			buffer.append(temp.substring(0,1).toUpperCase());
			
			// special case for processing, the rest of word has all upper characters
			// bring them out to lower case except for the first one for each word
			String theRestOfThisWord = temp.substring(1);
			
			// A rest with no lowercase letters counts as upper case, so "HELLO" gives "Hello"
			// while "mcDonald" keeps its inner capital and gives "McDonald". An empty or all-digit
			// rest is left unchanged.
			if (theRestOfThisWord.toUpperCase().equals(theRestOfThisWord)) {
				// all upper case word, convert all other characters to lower case
				buffer.append(theRestOfThisWord.toLowerCase());
			} else {
				// not all upper case word, do nothing
				buffer.append(theRestOfThisWord);
			}
			
			if (tokenizer.hasMoreTokens()) {
				buffer.append(wordSeparator);
			}
		}
		
		return buffer.toString().trim();
	}
	
	//****************************************************************************
	//Indentation methods 
	//****************************************************************************
	
	public static String space(int length) {
		return repeat(" ", length);
	}
    
	public static String repeat(String str, int length) {
		return StringUtils.repeat(str,length);
	}

	//****************************************************************************
	//String Repeat Methods
	//****************************************************************************
	
	/**
	 * Transfer into correct string for an insert. For example repeatWithin("I have a '", "'", 4) will result.
	 * into I have a '''' statements
	 */
	public static String repeatWithin(String originalText, String repeatStr, int numberOfRepeat) {
		// Each occurrence of repeatStr becomes numberOfRepeat copies of it: repeatWithin("it's",
		// "'", 3) gives "it'''s".
		String replaceWith = repeat(repeatStr, numberOfRepeat);
		String newText = replace(originalText, repeatStr, TEMP_REPLACE_TOKEN);
		return replace(newText, TEMP_REPLACE_TOKEN, replaceWith);
	}
	
	/**
	 * Transfer correct SQL statements for inserting quote statement. 
	 * For example: handle('I have a '' quote') will equal to I have a '''' quote 
	 * @param text
	 * @return
	 */
	public static String handleSingleQuote(String text) {
		// Doubles every single quote: "O'Brien" gives "O''Brien".
		return repeatWithin(text,"'",2);
	}
	
	//****************************************************************************
	//Padding Methods
	//****************************************************************************
	
	public static String defaultString(String str, String defaultStr) {
		return StringUtils.defaultString(str, defaultStr);
	}
	
	/**
	 * Left pad the input string with string of characters up to the total length.
	 * @param text, The string to be left padded. If <code>null</code> is supplied, this
	 *            is processed as an empty string
	 * @param padWith, The character(s) to be used to pad the string
	 * @param totalLength, the length of result string
	 * @return the resulting string with padded characters. If no padding is needed, this returns
	 *         the text itself.
	 */
	public static String leftPad(String text, String padWith, int totalLength) {
		// padWith comes before totalLength, the reverse of the Commons Lang order. leftPad("7",
		// "0", 3) gives "007", and text already at least totalLength long is returned unpadded.
		return StringUtils.leftPad(text, totalLength, padWith);
	}
	
	/**
	 * Right pad the input string with string of characters up to the total length.
	 * @param text, The string to be right padded. If <code>null</code> is supplied, this
	 *            is processed as an empty string
	 * @param padWith, The character(s) to be used to pad the string
	 * @param totalLength, the length of result string
	 * @return the resulting string with padded characters. If no padding is needed, this returns
	 *         the text itself.
	 */
	public static String rightPad(String text, String padWith, int totalLength) {
		return StringUtils.rightPad(text, totalLength, padWith);
	}
	
	/**
	 * Get the substring of the string starting from the <code>startIndex</code> and ending at the
	 * <code>endIndex</code> NOTE: this allows the index out of boundary without exception
	 * @param text
	 * @param startIndex
	 * @param endIndex
	 * @return the substring, if text is null, return null. if start index <0, return starting form 0
	 *         if end index is greater than the length of text, then the text itself is returned.
	 */
	public static String substring(String text, int startIndex, int endIndex) {
		// Commons Lang counts a negative index back from the end: substring("abcdef", -3, 6) gives
		// "def". An end index past the length is cut to the length, and a start at or after the
		// end gives "".
		return StringUtils.substring(text, startIndex, endIndex);
	}
	
	/**
	 * 
	 * Returns a Random String of 8 characters comprising of 4 alphabets and 4
	 * numbers. The alphabets and 4 numbers are appended in an alternate manner.
	 * 
	 * @return password
	 */
	
	public static String getRandomPassword() {
		// Odd positions 1, 3, 5 and 7 hold digits and even positions hold lowercase letters, as in
		// "3k8a1z0q". That is 10^4 * 26^4 = 4,569,760,000 possible values.
		SecureRandom objRandom = new SecureRandom();
		String strAlphabet = "abcdefghijklmnopqrstuvwxyz";
		String strNumbers = "0123456789";
		StringBuffer strPassword = new StringBuffer("");
		for (int i = 1; i <= 8; i++) {
			if (i % 2 == 0)
				strPassword.append(strAlphabet.charAt(objRandom.nextInt(26)));
			else
				strPassword.append(strNumbers.charAt(objRandom.nextInt(10)));
		}
		return strPassword.toString();
	}
	
	public static boolean containsOnlyNumbers(String str) {
		// Null and "" give false. Character.isDigit also accepts non-ASCII Unicode digits. A sign,
		// space or decimal point gives false, so "-1" gives false.
		if (str==null || str.length()==0) return false; 
		for (int i=0; i<str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) return false;
		} 
		return true;
	}
}
