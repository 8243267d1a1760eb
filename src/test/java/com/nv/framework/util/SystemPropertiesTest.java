/*
 * Checks SystemProperties' typed getters, with their fallback when a value does not parse, ${...}
 * expansion and setIfNone; TraceUtil's stack-based naming of the current and calling method; and
 * StopWatch's elapsed-time readings and single stop.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import com.nv.framework.util.timer.StopWatch;

import org.junit.Test;

public class SystemPropertiesTest {
    /**
     * A key of its own, cleared in the finally block, so values set here do not leak into other
     * tests in the same JVM.
     */
    private static final String K = "helper.text.prop";

    @Test // typed getters fall back on invalid values, ${...} expansion, setIfNone
    public void readsProperties() {
        try {
            // "abc" parses as none of int, long or double, so each getter falls back to its
            // default string, parsed.
            System.setProperty(K, "abc");
            assertEquals(7, SystemProperties.getInt(K, "7"));
            assertEquals(8L, SystemProperties.getLong(K, "8"));
            assertEquals(1.5, SystemProperties.getDouble(K, "1.5"), 0);
            System.setProperty(K, "12");
            assertEquals(12, SystemProperties.getInt(K, "7"));
            assertEquals("x/12/y", SystemProperties.expandVariable("x/${" + K + "}/y"));
            // An undefined variable expands to nothing, leaving only "a".
            assertEquals("a", SystemProperties.expandVariable("a${helper.text.none}"));
            // The key already holds 12, so setIfNone leaves it alone; the new key gets the value
            // with ${...} expanded, 12/lib.
            SystemProperties.setIfNone(K, "zz");
            assertEquals("12", System.getProperty(K));
            SystemProperties.setIfNone(K + ".new", "${" + K + "}/lib");
            assertEquals("12/lib", System.getProperty(K + ".new"));
        } finally {
            System.clearProperty(K);
            System.clearProperty(K + ".new");
        }
    }

    @Test // TraceUtil names the caller and, from a helper, the caller's caller
    public void tracesCallers() {
        assertEquals("tracesCallers()", TraceUtil.getCurrentMethod());
        assertEquals(getClass().getName() + ".tracesCallers()", TraceUtil.getCurrentMethodFull());
        String[] up = callers();
        assertEquals(getClass().getName(), up[0]);
        assertEquals("tracesCallers()", up[1]);
    }

    /**
     * The extra frame makes TraceUtil's calling class and method refer to tracesCallers, not to
     * this helper.
     */
    private String[] callers() {
        return new String[]{TraceUtil.getCallingClass(), TraceUtil.getCallingMethod()};
    }

    @Test // StopWatch measures and stops once
    public void stopWatch() throws Exception {
        // mark reads the elapsed time without stopping; stop ends the watch, and a second stop
        // throws.
        StopWatch w = StopWatch.start();
        Thread.sleep(5);
        assertTrue(w.mark() >= 5);
        assertTrue(w.stop() >= 5);
        assertThrows(RuntimeException.class, w::stop);
    }
}
