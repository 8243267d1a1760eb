/*
 * Tests StringConverter's numeric cleanup, splitting and key-value parsing, along with
 * EnumerationConverter, StreamConverter decoding UTF-8 input, and MapConverter joining entries in
 * iteration order.
 */
package com.nv.framework.util.text;

import static org.junit.Assert.*;

import com.nv.framework.util.collection.MapConverter;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

import org.junit.Test;

public class StringConverterTest {
    @Test // splitting, mapping, enumerations, streams and map joining
    public void convertsText() throws Exception {
        // The currency symbol and letters are dropped, and the bare ".5" gains a leading zero.
        assertEquals("-0.5", StringConverter.toNumbericString("$-.5 USD"));
        assertEquals("1234.50", StringConverter.toNumbericString("1,234.50"));
        // Empty fields between delimiters are skipped.
        assertEquals(Arrays.asList("a", "b", "c"), StringConverter.toList("a,,b,c"));
        assertEquals(Arrays.asList("a", "b"), StringConverter.toVector("a;b", ";"));
        assertArrayEquals(new String[]{"a", "b"}, StringConverter.toStringArray("a||b|", "|"));
        // With the flag true, empty fields are kept, including the trailing one.
        assertArrayEquals(new String[]{"a", "", "b", ""}, StringConverter.toStringArray("a||b|", "|", true));
        // b has no "=", yet it becomes a key with a null value.
        Map m = StringConverter.toMap("a=1;b;c=3", "=", ";");
        assertEquals(3, m.size());
        assertEquals("1", m.get("a"));
        assertTrue(m.containsKey("b") && m.get("b") == null);
        assertArrayEquals(new String[]{"p", "q"}, EnumerationConverter.toStringArray(new StringTokenizer("p q")));
        assertEquals("x\ny", StreamConverter.toString(new ByteArrayInputStream("x\ny".getBytes("UTF-8"))));
        // Each euro sign is three UTF-8 bytes and 4096 is not a multiple of 3, so a chunk boundary
        // splits a character, and decoding each chunk on its own would corrupt it.
        String euros = "\u20ac".repeat(2000); // characters span the 4096-byte chunks
        assertEquals(euros, StreamConverter.toString(new ByteArrayInputStream(euros.getBytes("UTF-8"))));
        // LinkedHashMap keeps insertion order, so the joined string is predictable.
        Map<String, Integer> lm = new LinkedHashMap<>();
        lm.put("x", 1);
        lm.put("y", 2);
        assertEquals("x=1&y=2", MapConverter.toString(lm, "=", "&"));
    }
}
