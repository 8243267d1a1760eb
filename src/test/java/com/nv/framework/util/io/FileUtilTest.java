/*
 * Checks FileUtil's text and binary file writing and reading, reading from a Reader or stream up
 * to a count or a delimiter, listing files, folders and class-path resources, and splitting paths
 * into folder, name and extension.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.io.*;
import java.net.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class FileUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // text and binary write/read, listing, name helpers
    @Test
    public void writesReadsListsAndNames() throws Exception {
        String root = tmp.getRoot().getPath();
        // Folders a and b do not exist yet; writeTextToFile creates them.
        String f = root + "/a/b/t.txt";
        FileUtil.writeTextToFile(f, "x1\n");
        // appendToFile adds a line break after the text, so the content ends "x2;y\n".
        FileUtil.appendToFile(f, "x2;y");
        assertEquals("x1\nx2;y\n", FileUtil.getContent(f).toString());
        // getText returns the lines without their terminators.
        assertEquals(Arrays.asList("x1", "x2;y"), FileUtil.getText(f));
        try (Reader r = FileUtil.getReader(f)) {
            // getString reads 4 characters, "x1\nx"; readUntil then reads up to the ';' without
            // returning it, giving "2".
            assertEquals("x1\nx", FileUtil.getString(r, 4));
            assertEquals("2", FileUtil.readUntil(r, ';'));
        }
        List<Integer> data = new ArrayList<>(Arrays.asList(1, 2));
        // The list goes through Java serialization, and the missing bin folder is created.
        FileUtil.writeBinaryToFile(root + "/bin/o.ser", data);
        assertEquals(data, FileUtil.readBinaryFromFile(root + "/bin/o.ser"));
        FileUtil.writeTextToFile(root + "/a/u.txt", "u");
        FileUtil.writeTextToFile(root + "/a/v.dat", "v");
        // The recursive search finds t.txt in a/b and u.txt in a; v.dat is skipped.
        assertEquals(2, FileUtil.listFiles(root, new FileUtil.FileExtentionFilter(".txt"), true).size());
        // Without recursion only u.txt directly in a is returned, not a/b/t.txt.
        assertArrayEquals(new String[] {root + "/a/u.txt"}, FileUtil.listFiles(root + "/a", ".txt", false));
        // Subfolders are listed at every depth, and order is not fixed, so sets are compared.
        assertEquals(new HashSet<>(Arrays.asList(root + "/a", root + "/a/b", root + "/bin")),
                new HashSet<>(Arrays.asList(FileUtil.getSubDirectories(root))));
        // Only the part after the last dot counts: gz, not tar.gz; no dot gives null.
        assertEquals("gz", FileUtil.getFileExtension("/x/y.tar.gz"));
        assertNull(FileUtil.getFileExtension("/x/y"));
        assertEquals("y.txt", FileUtil.getFilename("/x/y.txt", true));
        assertEquals("/x", FileUtil.getPath("/x/y.txt"));
        // getCurrentPath gives the name of the file's parent folder, not its full path.
        assertEquals("x", FileUtil.getCurrentPath("/x/y.txt"));
    }

    // a dot in a folder name is not the extension
    @Test
    public void filenameWithoutExtensionIgnoresDotInFolder() {
        assertNull(FileUtil.getFileExtension("/tmp/a.b/file"));
        assertEquals("file", FileUtil.getFilename("/tmp/a.b/file", false));
        assertEquals("file", FileUtil.getFilename("/tmp/a.b/file.txt", false));
    }

    @Test(expected = IOException.class)
    public void contentOfMissingFileThrows() throws IOException {
        FileUtil.getContent(tmp.getRoot().getPath() + "/missing.txt");
    }

    // the caller's reader or stream keeps what follows the part read; resources under a folder with a space
    @Test
    public void readsLeaveTheRestAndListsResourcesUnderSpacedFolder() throws Exception {
        Reader r = new StringReader("ab;cdef");
        // readUntil consumes the ';', so the next reads start at "cd" and then 'e'.
        assertEquals("ab", FileUtil.readUntil(r, ';'));
        assertEquals("cd", FileUtil.getString(r, 2));
        assertEquals('e', r.read());
        File f = tmp.newFile("f.txt");
        FileUtil.writeTextToFile(f.getPath(), "x;y;");
        try (FileInputStream in = new FileInputStream(f)) {
            // The stream version also stops just past each ';', so two calls return x then y.
            assertEquals("x", FileUtil.readUntil(in, ';'));
            assertEquals("y", FileUtil.readUntil(in, ';'));
        }
        // A folder URL encodes the space as %20, so listResources must turn it back into a real
        // file path for the comparison to hold.
        File spaced = tmp.newFolder("a b");
        File dir = new File(spaced, "com/nv/framework/util/io");
        assertTrue(dir.mkdirs());
        Files.copy(getClass().getResourceAsStream("FileChangeListener.class"), new File(dir, "FileChangeListener.class").toPath());
        // With a null parent the class can be found only in the spaced folder, not on the test
        // class path.
        try (URLClassLoader cl = new URLClassLoader(new URL[] {spaced.toURI().toURL()}, null)) {
            Class<?> c = cl.loadClass(FileChangeListener.class.getName());
            assertArrayEquals(new String[] {new File(dir, "FileChangeListener.class").getPath()}, FileUtil.listResources(c, ".class"));
        }
    }
}
