/*
 * Tests TokenUtil picking the nth delimited field by 1-based position, counting empty fields when
 * asked, and EnclosedTokenHelper walking %name% markers in order or by index, with or without the
 * markers.
 */
package com.nv.framework.util.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class TokenUtilTest {
    @Test // delimited tokens, empty fields counted on request
    public void getsTokens() {
        assertEquals("b", TokenUtil.getToken("a,b,c", 2));
        // A position past the end gives an empty string, not null or an exception.
        assertEquals("", TokenUtil.getToken("a,b", 3));
        assertEquals("", TokenUtil.getToken("a,,c", ",", 2, true));
        // With the flag true the empty middle field counts as position 2, so position 3 is c.
        assertEquals("c", TokenUtil.getToken("a,,c", ",", 3, true));
    }

    @Test // default %...% tokens give the names, not the text between them
    public void enclosedTokens() {
        EnclosedTokenHelper h = new EnclosedTokenHelper(EnclosedTokenHelper.DEFAULT_START_TOKEN,
                EnclosedTokenHelper.DEFAULT_END_TOKEN);
        String text = "Dear %first% %last%, ref %id%";
        h.setContent(text);
        assertEquals("first", h.getNextToken());
        assertEquals("last", h.getNextToken());
        assertEquals("id", h.getNextToken());
        // Once the last token is returned, the next call gives null.
        assertNull(h.getNextToken());
        h.setContent(text);
        // Indexes start at 1 and can be asked out of order: 2 is read before 1.
        assertEquals("last", h.getTokenByIndex(2));
        assertEquals("first", h.getTokenByIndex(1));
        h.setIncludeToken(true);
        h.setContent(text);
        // With includeToken on, the % markers come back with the name.
        assertEquals("%id%", h.getTokenByIndex(3));
        // Index 0 falls below the 1-based range.
        assertThrows(IndexOutOfBoundsException.class, () -> h.getTokenByIndex(0));
    }
}
