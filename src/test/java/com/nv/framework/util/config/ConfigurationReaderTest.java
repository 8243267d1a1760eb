/*
 * Reads configuration files into a Configuration, with <%key%> substitution, typed getters with
 * defaults for missing keys, and merging; a second test checks that readAndWatchConfiguration
 * picks up edits to the file while it is watched.
 */
package com.nv.framework.util.config;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigurationReaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String write(String name, String text) throws IOException {
        // Writes the text as ISO-8859-1 under the temporary root and returns the file path as a
        // string.
        return Files.write(new File(tmp.getRoot(), name).toPath(), text.getBytes("ISO-8859-1")).toString();
    }

    @Test // read, <%key%> substitution, typed getters, defaults (date 01/01/1980 00:00), merge
    public void readsTypedValuesAndMerges() throws Exception {
        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm");
        // Midnight is used because the default date format keeps only the date, so the value
        // parsed back equals this Date only at 00:00.
        Date day = f.parse("03/15/2020 00:00");
        // log refers to home, so it is read as /opt/log.
        Configuration c = ConfigurationReader.readConfiguration(write("a.properties", "home=/opt\nlog=<%home%>/log\n"
                + "n=42\nbig=9000000000\nd=2.5\non=true\nday=" + DateFormat.getDateInstance().format(day) + "\n"));
        assertEquals("/opt/log", c.getString("log"));
        assertEquals(42, c.getInt("n"));
        // 9000000000 is beyond the int range, so it can only be read with getLong.
        assertEquals(9000000000L, c.getLong("big"));
        assertEquals(2.5, c.getDouble("d"), 0);
        assertTrue(c.getBoolean("on"));
        assertEquals(day, c.getDate("day"));
        // Missing keys give 0, false, an empty string and, for dates, 01/01/1980 00:00 in the
        // default time zone, never an exception.
        assertEquals(0, c.getInt("none"));
        assertEquals(0L, c.getLong("none"));
        assertEquals(0.0, c.getDouble("none"), 0);
        assertFalse(c.getBoolean("none"));
        assertEquals("", c.getString("none"));
        assertEquals(f.parse("01/01/1980 00:00"), c.getDate("none"));
        // Merging replaces n with 7 and adds extra, while keys only in the first file, such as
        // log, keep their values.
        c.merge(ConfigurationReader.readConfiguration(write("b.conf", "n=7\nextra=x\n")));
        assertEquals(7, c.getInt("n"));
        assertEquals("x", c.getString("extra"));
        assertEquals("/opt/log", c.getString("log"));
        // A .txt name is refused with IOException, while the .properties and .conf files above are
        // read.
        assertThrows(IOException.class, () -> ConfigurationReader.readConfiguration(write("c.txt", "k=v")));
    }

    @Test // the watchdog reloads an edited file
    public void watchReloadsEditedFile() throws Exception {
        String path = write("w.properties", "k=old\n");
        Configuration c = ConfigurationReader.readAndWatchConfiguration(path);
        assertEquals("old", c.getString("k"));
        write("w.properties", "k=new\n");
        // Moving the timestamp 10 seconds ahead makes the change visible even when the rewrite
        // lands within the file system's timestamp resolution.
        new File(path).setLastModified(System.currentTimeMillis() + 10000);
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds; a reload that never happens ends the loop and fails the
        // assertion.
        while (!"new".equals(c.getString("k")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals("new", c.getString("k"));
    }
}
