/*
 * Registers a listener with a DefaultFileChangeTracker on short intervals and checks which events
 * arrive: none for an untouched file, exactly one per edit, one for a deletion, continued watching
 * of the remaining files after some are unregistered, renewed watching after all were
 * unregistered, and that FileChangeEvent survives Java serialization.
 */
package com.nv.framework.util.io;

import static org.junit.Assert.*;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class DefaultFileChangeTrackerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The listener adds from the tracker's thread while the test reads and clears from its own, so
     * a copy-on-write list is used.
     */
    private final List<FileChangeEvent.EventType> events = new CopyOnWriteArrayList<>();

    /**
     * Returns at the first event or after 5 seconds; the caller's assertion then reports a timeout
     * as a failure.
     */
    private void await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (events.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5);
        }
    }

    // untouched file silent, one edit reported once, deletion reported
    @Test
    public void reportsEditOnceAndDeletion() throws Exception {
        File f = tmp.newFile("w.txt");
        Files.write(f.toPath(), "a".getBytes());
        FileChangeListener l = e -> events.add(e.getType());
        // nanoTime gives each tracker a name differing between tests and runs.
        FileChangeTracker t = DefaultFileChangeTracker.newInstance("io-test-" + System.nanoTime());
        t.setTrackingInterval(10);
        t.register(l, f.getPath());
        try {
            // 150 ms spans many tracking intervals, so any report for an unchanged file would show
            // up here.
            Thread.sleep(150);
            assertTrue(events.isEmpty());
            // prepare the edit aside so the tracker sees it in one step
            File next = tmp.newFile("w.next");
            Files.write(next.toPath(), "abc".getBytes());
            // The replacement gets a timestamp 60 seconds older, so the tracker sees a timestamp
            // that differs from the one it recorded.
            assertTrue(next.setLastModified(f.lastModified() - 60000));
            // The atomic replace changes content and timestamp together, so the tracker cannot
            // catch half of the edit.
            Files.move(next.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
            await();
            // Waiting on after the first event catches any duplicate report of the same edit.
            Thread.sleep(150);
            assertEquals(Collections.singletonList(FileChangeEvent.EventType.LAST_MODIFIED_TS_CHANGED), events);
            events.clear();
            assertTrue(f.delete());
            await();
            assertEquals(FileChangeEvent.EventType.DELETED, events.get(0));
        } finally {
            // Unregistering in finally stops the watch even when an assertion fails.
            t.unregister(l, f.getPath());
        }
    }

    // other files stay watched when one is dropped, watching resumes after all were dropped, events serialize
    @Test
    public void keepsWatchingAfterUnregisterAndEventsSerialize() throws Exception {
        File a = tmp.newFile("a.txt");
        File b = tmp.newFile("b.txt");
        FileChangeListener l = e -> events.add(e.getType());
        FileChangeTracker t = DefaultFileChangeTracker.newInstance("io-test-" + System.nanoTime());
        t.setTrackingInterval(10);
        t.register(l, new String[] {a.getPath(), b.getPath()});
        Thread.sleep(150);
        // Dropping a must leave b watched: b's changed timestamp is still reported.
        t.unregister(l, a.getPath());
        assertTrue(b.setLastModified(b.lastModified() - 60000));
        await();
        assertEquals(FileChangeEvent.EventType.LAST_MODIFIED_TS_CHANGED, events.get(0));
        t.unregister(l, b.getPath());
        Thread.sleep(150);
        events.clear();
        // After every file was dropped, registering again must start watching anew.
        t.register(l, a.getPath());
        Thread.sleep(150);
        assertTrue(a.setLastModified(a.lastModified() - 60000));
        await();
        t.unregister(l, a.getPath());
        assertEquals(FileChangeEvent.EventType.LAST_MODIFIED_TS_CHANGED, events.get(0));
        // Java serialization round trip; the event type must survive it.
        FileChangeEvent e = new FileChangeEvent("x");
        e.setType(FileChangeEvent.EventType.DELETED);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        new ObjectOutputStream(bos).writeObject(e);
        Object back = new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        assertEquals(FileChangeEvent.EventType.DELETED, ((FileChangeEvent) back).getType());
    }
}
