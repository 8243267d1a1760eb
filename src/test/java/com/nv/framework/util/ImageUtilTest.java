/*
 * Points a mock request at a servlet context rooted in a temporary folder, then checks that
 * ImageUtil creates directories, moves an uploaded file into place and deletes it again, all
 * resolved against that folder.
 */
package com.nv.framework.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockServletContext;

public class ImageUtilTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test // directories, save (move) and remove under the web app's real path
    public void saveAndRemove() throws Exception {
        File web = tmp.newFolder("web");
        // The file: base path makes the mock context resolve real paths inside the temporary web
        // folder, so the assertions can look there with plain File objects.
        MockHttpServletRequest req = new MockHttpServletRequest(new MockServletContext("file:" + web.getAbsolutePath()));
        ImageUtil u = new ImageUtil();
        u.makeDirectories(req, "img/a");
        assertTrue(new File(web, "img/a").isDirectory());
        File src = tmp.newFile("up.tmp");
        Files.write(src.toPath(), new byte[] {1, 2, 3});
        // The file is moved rather than copied: the saved bytes match and the source no longer
        // exists afterwards.
        u.saveFile(req, "img/b", "p.png", src);
        File saved = new File(web, "img/b/p.png");
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(saved.toPath()));
        assertFalse(src.exists());
        // The source was already moved away, so a second save from it has to fail.
        assertThrows(Exception.class, () -> u.saveFile(req, "img/b", "q.png", src));
        u.removeFile(req, "img/b", "p.png");
        assertFalse(saved.exists());
        u.removeFile(req, "img/b", "p.png"); // missing file: only logged
    }
}
