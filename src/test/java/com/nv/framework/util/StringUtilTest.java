/*
 * Checks StringUtil's text helpers (title case, punctuation escaping and removal, quote doubling,
 * first-match replace, left padding, digit check, random password shape) and
 * StringFormatter.pack's trimming and truncation.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import com.nv.framework.util.text.format.StringFormatter;

import org.junit.Test;

public class StringUtilTest {
    @Test // string helpers and packing
    public void transformsStrings() {
        assertEquals("Hello Big World", StringUtil.toTitleCase("hello BIG world"));
        assertEquals("a\\.b", StringUtil.escapePunctuation("a.b"));
        assertEquals("ab", StringUtil.removePunctuation("a.b!"));
        // A single quote is doubled, the form used inside SQL string literals.
        assertEquals("it''s", StringUtil.handleSingleQuote("it's"));
        assertEquals("z-x", StringUtil.replaceFirst("x-x", "x", "z"));
        // Padding fills from the left up to the total width: "7" with "0" to width 3 gives "007".
        assertEquals("007", StringUtil.leftPad("7", "0", 3));
        assertTrue(StringUtil.containsOnlyNumbers("123"));
        assertFalse(StringUtil.containsOnlyNumbers("12a"));
        // The password is eight characters: four pairs of a digit followed by a lowercase letter.
        assertTrue(StringUtil.getRandomPassword().matches("([0-9][a-z]){4}"));
        // After trimming, the word null packs to an empty string.
        assertEquals("", StringFormatter.pack(" null "));
        // " abc " is trimmed to "abc" and cut to 2 characters; a negative length throws
        // IllegalArgumentException.
        assertEquals("ab", StringFormatter.pack(" abc ", 2));
        assertThrows(IllegalArgumentException.class, () -> StringFormatter.pack("a", -1));
    }
}
