/*
 * Tests HexUtil conversions between hex text and bytes, covering mixed-case digits, padding with
 * zero bytes to a fixed length, a round trip, and null for empty input.
 */
package com.nv.framework.util.text;

import static org.junit.Assert.*;

import org.junit.Test;

public class HexUtilTest {
    @Test // hex text <-> bytes, zero padding
    public void convertsHex() {
        assertArrayEquals(new byte[]{0x0a, (byte) 0xff, 0x10}, HexUtil.toHexBytes("0AfF10"));
        // The expected bytes are the characters 'a' and 'b' themselves, not the hex value 0xab,
        // followed by two zero bytes of padding.
        assertArrayEquals(new byte[]{'a', 'b', 0, 0}, HexUtil.toHexBytes("ab", 4));
        assertEquals("6869", HexUtil.toHexString("hi"));
        assertArrayEquals(new byte[]{'\n', 'A'}, HexUtil.toHexBytes(HexUtil.toHexString("\nA")));
        // Two characters give "4142", and one zero byte pads the result to length 3.
        assertEquals("414200", HexUtil.toHexString("AB", 3));
        assertNull(HexUtil.toHexString(""));
    }
}
