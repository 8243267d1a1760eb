/*
 * Tests NioFileOperations against a fresh temporary folder, and each test first points the
 * operations object at that folder so every relative folder argument lands beneath it. The helpers
 * write and read files directly through java.nio, so the assertions check the disk without going
 * through the class under test. The tests cover saving from a file, an input stream and a byte
 * buffer, copying a file and a whole tree, counting and listing, lookup by name, removal, and how
 * a read failure reaches the caller.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class NioFileOperationsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * One instance serves all the steps of a test, and setUp gives it the base path before any
     * call.
     */
    private final NioFileOperations ops = new NioFileOperations();
    private String base;

    @Before
    public void setUp() {
        // The trailing slash keeps base usable as a directory prefix for the path handed to
        // setPath.
        base = tmp.getRoot().getPath() + "/";
        ops.setPath(base);
    }

    private File write(String name, String text) throws IOException {
        File f = new File(base, name);
        // Creates any missing parent folders, so names such as "d/README" can be written in one
        // call.
        f.getParentFile().mkdirs();
        return Files.write(f.toPath(), text.getBytes()).toFile();
    }

    private String read(String name) throws IOException {
        // Decodes with the platform default charset, which is the same one write uses to encode.
        return new String(Files.readAllBytes(new File(base, name).toPath()));
    }

    // save from each source, copy file and tree, count, list, remove
    @Test
    public void savesCopiesCountsAndRemoves() throws IOException {
        File src = write("src.bin", "abc");
        ops.saveFile(src, "f1.txt", "out");
        try (FileInputStream in = new FileInputStream(src)) {
            ops.saveFile(in, "f2.txt", "out");
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos.write('x');
        // This overload writes a ByteArrayOutputStream's contents into the nested folder out/sub.
        ops.saveFile(bos, "f3.txt", "out/sub");
        ops.makeDirectory("out/subB");
        ops.makeDirectory("out/other");
        assertEquals("abc", read("out/f1.txt"));
        assertEquals("abc", read("out/f2.txt"));
        List<String> names = ops.getFileNames("out");
        Collections.sort(names);
        // Only the two files are listed, not the folders, and sorting removes any dependence on
        // directory order.
        assertEquals(Arrays.asList("f1.txt", "f2.txt"), names);
        // At its top level, out holds f1.txt, f2.txt and the folders sub, subB and other, five
        // entries in all.
        assertEquals(5, ops.getFileCount("out"));
        // Of the three folders, only sub and subB have names starting with "sub", which gives the
        // expected 2.
        assertEquals(2, ops.getFolderCount("out", "sub"));
        // A single file lands inside c1 under its own name, while the folder out is copied with
        // its subfolders, as the c2/sub/f3.txt check shows.
        ops.copyFile(src, "c1");
        ops.copyFile("out", "c2");
        assertEquals("abc", read("c1/src.bin"));
        assertEquals("abc", read("c2/f2.txt"));
        assertEquals("x", read("c2/sub/f3.txt"));
        ops.removeFile("out", "f1.txt");
        assertFalse(ops.getFileState("out", "f1.txt"));
        assertTrue(ops.getFileState("out", "f2.txt"));
        // The folder is expected to go even though it still holds files and subfolders.
        ops.removeDirectory("out");
        assertFalse(new File(base, "out").exists());
    }

    // line breaks kept, dotless names compared whole, same base name replaced
    @Test
    public void keepsLinesHandlesDotlessNamesAndReplacesSameBaseName() throws IOException {
        // This overload also takes the base path explicitly.
        ops.saveFile(new ByteArrayInputStream("l1\nl2\n".getBytes()), "l.txt", "in", base);
        // readAllLines drops the terminators, so this confirms both lines arrive in order and are
        // split where they were.
        assertEquals(Arrays.asList("l1", "l2"), Files.readAllLines(new File(base, "in/l.txt").toPath()));
        write("d/README", "r");
        write("d/notes.txt", "n");
        assertTrue(ops.getFileState("d", "README"));
        // A dotless name must match whole: READ, which is a prefix of README, is not found.
        assertFalse(ops.getFileState("d", "READ"));
        assertTrue(ops.getFileState("d", "notes.txt"));
        ops.removeFile("d", "README");
        assertEquals(Collections.singletonList("notes.txt"), ops.getFileNames("d"));
        // a.csv and the a.txt saved next share the base name "a", so the save replaces a.csv and
        // only a.txt remains, holding the new text.
        write("r/a.csv", "old");
        ops.saveFile(write("new.txt", "new"), "a.txt", "r");
        assertEquals(Collections.singletonList("a.txt"), ops.getFileNames("r"));
        assertEquals("new", read("r/a.txt"));
    }

    // a stream is saved byte for byte, a read error reaches the caller
    @Test
    public void savesStreamBytesAndReportsReadError() throws IOException {
        // A zero byte, 0xff and CR LF would all be altered by any text decoding or line-ending
        // translation.
        byte[] data = {0, (byte) 0xff, '\r', '\n', 'a'};
        ops.saveFile(new ByteArrayInputStream(data), "b.bin", "in", base);
        assertArrayEquals(data, Files.readAllBytes(new File(base, "in/b.bin").toPath()));
        // Every read throws, which stands for a source that fails mid-copy.
        InputStream bad = new InputStream() {
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        };
        assertThrows(FileOperationException.class, () -> ops.saveFile(bad, "e.bin", "in", base));
    }
}
