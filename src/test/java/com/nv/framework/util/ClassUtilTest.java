/*
 * Checks ClassUtil's reflective helpers (creating an instance from a class name, simple name and
 * package of an object, dumping fields as text) and Introspector's resolution of a brace-wrapped
 * static field reference to its value as a string.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class ClassUtilTest {
    /**
     * Gives instanceToString one plain String field and one array field; the array is expected to
     * be printed comma-joined.
     */
    public static class Bean {
        private String name = "n";
        private String[] tags = {"a", "b"};
    }

    @Test // load and name classes, dump instances, read static fields
    public void inspectsClasses() throws Exception {
        Object o = ClassUtil.getInstance("java.util.ArrayList");
        assertTrue(o instanceof ArrayList);
        assertEquals("ArrayList", ClassUtil.getName(o));
        assertEquals("java.util", ClassUtil.getPackage(o));
        // A blank class name gives null, not an exception.
        assertNull(ClassUtil.loadClass(" "));
        String s = ClassUtil.instanceToString(new Bean());
        assertTrue(s, s.startsWith(Bean.class.getName() + " [") && s.contains("name=n; ") && s.contains("tags=a,b; "));
        // The braces around a fully qualified static field name are what isIntrospectible
        // recognises.
        String token = "{java.lang.Integer.MAX_VALUE}";
        assertTrue(Introspector.isIntrospectible(token));
        assertEquals("2147483647", Introspector.introspectValue(token));
    }
}
