/*
 * Starts an in-process Apache FtpServer on a free port with one write-enabled user, loads a Spring
 * context that provides FtpFileOperations, its NvFtpClient and an EventRecorder, and checks files
 * on the server's home folder after uploads, listings, copies and removals. Each operation is
 * expected to publish FTPEvents whose statuses the recorder collects; assertEvents compares and
 * clears them. The other tests cover logins left open after failures, a refused login and a
 * stopped server.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nv.eventmanager.FTPEvent;
import com.nv.eventmanager.WorkflowManagement.EventStatus;
import com.nv.framework.core.ftp.NvFtpClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpStatistics;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.context.ApplicationListener;
import org.springframework.context.support.ClassPathXmlApplicationContext;

// FtpFileOperations wired in Spring against Apache FtpServer, the stand-in for the company's FTP server
public class FtpFileOperationsTest {

    /**
     * Collects the status of every FTPEvent the Spring context publishes, in the order received.
     */
    public static class EventRecorder implements ApplicationListener<FTPEvent> {
        final List<EventStatus> statuses = new ArrayList<EventStatus>();

        public void onApplicationEvent(FTPEvent event) {
            statuses.add(event.getStatus());
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private FtpServer server;
    private ClassPathXmlApplicationContext context;
    private FtpFileOperations ops;
    private EventRecorder events;
    private File root;

    @Before
    public void start() throws Exception {
        // The server user's home folder; assertions read uploaded files straight from it.
        root = tmp.newFolder("ftp-root");
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName("nv");
        user.setPassword("secret");
        user.setHomeDirectory(root.getAbsolutePath());
        // Without write permission the user could not upload, create folders or delete.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 takes a free port; the actual port is known only after start and is set as the
        // ftp.port system property before the Spring context is created.
        listener.setPort(0);
        FtpServerFactory factory = new FtpServerFactory();
        factory.setUserManager(users);
        factory.addListener("default", listener.createListener());
        server = factory.createServer();
        server.start();
        System.setProperty("ftp.port", String.valueOf(factory.getListener("default").getPort()));

        context = new ClassPathXmlApplicationContext("com/nv/framework/util/io/ftp-context.xml");
        ops = context.getBean(FtpFileOperations.class);
        events = context.getBean(EventRecorder.class);
    }

    @After
    public void stop() {
        // The context is closed before the server stops.
        context.close();
        server.stop();
    }

    /**
     * Creates parent folders as needed; paths under ftp-root plant files directly on the server
     * side.
     */
    private File localFile(String name, String content) throws Exception {
        File file = new File(tmp.getRoot(), name);
        file.getParentFile().mkdirs();
        FileUtil.writeTextToFile(file.getPath(), content);
        return file;
    }

    /**
     * Clearing after the check means each call sees only the events since the previous one.
     */
    private void assertEvents(EventStatus... expected) {
        assertEquals(Arrays.asList(expected), events.statuses);
        events.statuses.clear();
    }

    @Test
    public void savesReadsCopiesAndRemovesFilesOnTheServer() throws Exception {
        // Each operation yields two events: NO, then YES when it succeeds.
        ops.saveFile(localFile("a.txt", "A"), "a.txt", "docs");
        assertEvents(EventStatus.NO, EventStatus.YES);
        // A b.csv is planted on the server; after b.txt is saved it is gone, so a file with the
        // same base name is replaced.
        localFile("ftp-root/docs/b.csv", "old");
        ops.saveFile(new FileInputStream(localFile("b.txt", "B")), "b.txt", "docs");
        assertEvents(EventStatus.NO, EventStatus.YES);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("C".getBytes());
        // The sub folder does not exist yet and is created for the upload.
        ops.saveFile(out, "c.txt", "docs/sub");
        assertEvents(EventStatus.NO, EventStatus.YES);
        assertEquals("A", FileUtil.getContent(root + "/docs/a.txt").toString().trim());
        assertFalse(new File(root, "docs/b.csv").exists());
        assertEquals("C", FileUtil.getContent(root + "/docs/sub/c.txt").toString().trim());

        // Listing order is not guaranteed, so the names are sorted; the sub folder is not among
        // them.
        List<String> names = new ArrayList<String>(ops.getFileNames("docs"));
        Collections.sort(names);
        assertEquals(Arrays.asList("a.txt", "b.txt"), names);
        // Three entries where two names were listed, so the sub folder is counted too.
        assertEquals(3, ops.getFileCount("docs"));
        // True for a.pdf although only a.txt is there, false for z.txt, so the lookup matches on
        // the name without its extension.
        assertTrue(ops.getFileState("docs", "a.pdf"));
        assertFalse(ops.getFileState("docs", "z.txt"));
        // The four queries above each publish NO then YES.
        assertEvents(EventStatus.NO, EventStatus.YES, EventStatus.NO, EventStatus.YES,
                EventStatus.NO, EventStatus.YES, EventStatus.NO, EventStatus.YES);

        localFile("local/x.txt", "X");
        localFile("local/inner/y.txt", "Y");
        // The whole local folder is copied, keeping inner/y.txt in its place.
        ops.copyFile(new File(tmp.getRoot(), "local").getPath(), "copy");
        ops.copyFile(new File(tmp.getRoot(), "local/x.txt"), "single");
        assertTrue(new File(root, "copy/x.txt").isFile());
        assertEquals("Y", FileUtil.getContent(root + "/copy/inner/y.txt").toString().trim());
        assertTrue(new File(root, "single/x.txt").isFile());

        ops.removeFile("docs", "a.txt");
        // The copy folder goes together with its inner folder and files.
        ops.removeDirectory("copy");
        assertFalse(new File(root, "docs/a.txt").exists());
        assertTrue(new File(root, "docs/b.txt").exists());
        assertFalse(new File(root, "copy").exists());
        // Two copies and two removals, each NO then YES.
        assertEvents(EventStatus.NO, EventStatus.YES, EventStatus.NO, EventStatus.YES,
                EventStatus.NO, EventStatus.YES, EventStatus.NO, EventStatus.YES);
    }

    @Test
    public void failedOperationsDoNotUseUpTheServersLogins() throws Exception {
        // Twelve removals of a missing file, each failing on the server.
        for (int i = 0; i < 12; i++) {
            ops.removeFile("docs", "missing.txt");
        }
        FtpStatistics stats = ((DefaultFtpServer) server).getServerContext().getFtpStatistics();
        // Logouts are handled by the server asynchronously, so this waits up to 2 seconds for the
        // login count to reach 0.
        for (int i = 0; i < 100 && stats.getCurrentLoginNumber() > 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(0, stats.getCurrentLoginNumber());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("E".getBytes());
        // A save after all those failures must still log in and succeed.
        ops.saveFile(out, "e.txt", "docs");
        assertEquals("E", FileUtil.getContent(root + "/docs/e.txt").toString().trim());
    }

    @Test
    public void refusedLoginReturnsAndStillPublishesItsEvents() throws Exception {
        // The client bean is shared with ops, so the wrong password applies to the next login.
        context.getBean(NvFtpClient.class).setPassword("wrong");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("D".getBytes());
        // The refused login makes saveFile return without throwing, write nothing and publish NO
        // twice.
        ops.saveFile(out, "d.txt", "docs");
        assertFalse(new File(root, "docs/d.txt").exists());
        assertEvents(EventStatus.NO, EventStatus.NO);
    }

    @Test
    public void failuresPublishNoAsTheirLastEventAndLocalFilesAreClosed() throws Exception {
        // With the server down every call fails: four calls give eight NO events, a count of 0 and
        // no names.
        server.stop();
        File b = localFile("b.txt", "B");
        ops.saveFile(b, "b.txt", "docs");
        ops.copyFile(b, "docs");
        assertEquals(0, ops.getFileCount("docs"));
        assertTrue(ops.getFileNames("docs").isEmpty());
        assertEvents(EventStatus.NO, EventStatus.NO, EventStatus.NO, EventStatus.NO,
                EventStatus.NO, EventStatus.NO, EventStatus.NO, EventStatus.NO);
        // /proc/self/fd lists this process's open descriptors on Linux; none may still point at
        // b.txt.
        for (File fd : new File("/proc/self/fd").listFiles()) {
            assertFalse(fd.getCanonicalPath().equals(b.getCanonicalPath()));
        }
    }
}
