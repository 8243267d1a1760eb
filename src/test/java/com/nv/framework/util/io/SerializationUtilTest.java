/*
 * Tests a SerializationUtil round trip: an object saved under an id into folders that don't exist
 * yet loads back equal, while asking for the wrong class or for a missing file gives null instead
 * of an exception.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.util.HashMap;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class SerializationUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // save into a new subfolder and load back; wrong type or missing file give null
    @Test
    public void savesAndLoadsBack() throws Exception {
        // Neither new nor sub exists yet, so saveToDisk has to create them.
        String loc = tmp.getRoot().getPath() + "/new/sub/obj.ser";
        HashMap<String, Integer> m = new HashMap<>();
        m.put("a", 1);
        SerializationUtil.saveToDisk(loc, "id", m);
        assertEquals(m, SerializationUtil.loadFromDisk(loc, "id", HashMap.class));
        assertNull(SerializationUtil.loadFromDisk(loc, "id", String.class));
        assertNull(SerializationUtil.loadFromDisk(loc + ".none", "id", HashMap.class));
    }
}
