/*
 * Tests that PropertiesUtil loads a properties file and expands ${...} references from system
 * properties, and that PropertiesInfuser fills an object's private fields from the matching keys,
 * converting to int, boolean, char and long. A blank file name is expected to give null, and an
 * empty char value must not stop the remaining fields from being set.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class PropertiesUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The field names match the property keys, and the fields have no setters, yet the tests
     * expect them filled.
     */
    public static class Target {
        private String name;
        private int count;
        private boolean on;
        private char sep;
        private long size;
    }

    // ${system.property} expansion, then infusing an object from the same file
    @Test
    public void expandsSystemPropertiesAndInfuses() throws Exception {
        // Set before loading and cleared in finally so that no other test sees the property.
        System.setProperty("io.test.home", "/opt/app");
        try {
            File f = tmp.newFile("t.properties");
            // count and on arrive as text and must become an int and a boolean.
            Files.write(f.toPath(), "name=${io.test.home}/conf\ncount=42\non=true\n".getBytes());
            assertEquals("/opt/app/conf", PropertiesUtil.getProperties(f.getPath()).getProperty("name"));
            Target t = new Target();
            PropertiesInfuser.infuse(f.getPath(), t);
            assertEquals("/opt/app/conf", t.name);
            assertEquals(42, t.count);
            assertTrue(t.on);
        } finally {
            System.clearProperty("io.test.home");
        }
    }

    @Test
    public void blankNameGivesNull() throws Exception {
        assertNull(PropertiesUtil.getProperties(" "));
    }

    // an empty char value leaves the field and the other fields are still infused
    @Test
    public void emptyCharValueKeepsInfusing() throws Exception {
        File f = tmp.newFile("c.properties");
        // sep has an empty value, so sep stays at the char default 0 while size still becomes 7.
        Files.write(f.toPath(), "sep=\nsize=7\n".getBytes());
        Target t = new Target();
        PropertiesInfuser.infuse(f.getPath(), t);
        assertEquals(0, t.sep);
        assertEquals(7, t.size);
    }
}
