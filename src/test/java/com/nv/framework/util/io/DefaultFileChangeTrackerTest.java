package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DefaultFileChangeTrackerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<FileChangeEvent.EventType> events = new CopyOnWriteArrayList<>();

    private void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
    }

    // F4 mends: untouched file silent, one edit reported once, deletion reported
    @Test
    public void reportsEditOnceAndDeletion() throws Exception {
        File f = tmp.newFile("w.txt");
        Files.write(f.toPath(), "a".getBytes());
        FileChangeListener l = e -> events.add(e.getType());
        FileChangeTracker t = DefaultFileChangeTracker.newInstance("io-test-" + System.nanoTime());
        t.setTrackingInterval(10);
        t.register(l, f.getPath());
        try {
            Thread.sleep(150);
            assertTrue(events.isEmpty());
            // prepare the edit aside so the tracker sees it in one step
            File next = tmp.newFile("w.next");
            Files.write(next.toPath(), "abc".getBytes());
            assertTrue(next.setLastModified(f.lastModified() - 60000));
            Files.move(next.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            await();
            Thread.sleep(150);
            assertEquals(Collections.singletonList(FileChangeEvent.EventType.LAST_MODIFIED_TS_CHANGED), events);
            events.clear();
            assertTrue(f.delete());
            await();
            assertEquals(FileChangeEvent.EventType.DELETED, events.get(0));
        } finally {
            t.unregister(l, f.getPath());
        }
    }
}
