/*
 * Polls registered files on one daemon thread per tracker and tells each file's listeners when the
 * file is deleted or its timestamp or length changes. newInstance keeps one tracker per context
 * name in a shared weak map. register groups listeners per file in ListenerCollection entries and
 * starts the Tracker thread on first use. On each pass the thread snapshots the collections, works
 * out a new state from File metadata, and notifies listeners for states whose shouldNotify is
 * true. Registration changes and the thread's snapshots lock on the same tracker instance.
 */
package com.nv.framework.util.io;

import com.nv.framework.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class DefaultFileChangeTracker implements FileChangeTracker {

    private static final String CLASSNAME = DefaultFileChangeTracker.class.getName();
    private static final Logger logger = Logger.getLogger(CLASSNAME);
    /**
     * This static lock is used only by setTrackingInterval, so every tracker shares it.
     */
    private static final Boolean SYNC_OBJ = new Boolean(true);
    /**
     * Maps each context name to its tracker. Weak keys let an entry drop once its key string is no
     * longer strongly referenced elsewhere.
     */
    private static final Map TRACKERS = new WeakHashMap(10);
    private final List LISTENERS = new ArrayList(10);
    /**
     * The number of milliseconds slept between passes, one minute by default. A value of -1 makes
     * the thread leave its loop at the next check.
     */
    private volatile long trackingInterval = 1000 * 60;
    /**
     * A Thread can be started only once, so this flag tells register whether the current Tracker
     * still needs starting. It is read and written only under the instance lock.
     */
    private boolean trackerStarted = false;
    /**
     * The thread keeps polling only while this field still refers to it. Replacing the field stops
     * the old thread after its current pass or sleep.
     */
    private volatile Tracker tracker = null;
    private String contextName = null;

    /**
     * Holds the listeners for one file and remembers the file's last seen timestamp, length and
     * event state; the timestamp and length start at -1. Equality and hash use only the file name,
     * and equals also accepts a plain String, which is how indexOfFile finds a collection by name.
     */
    private final class ListenerCollection extends ArrayList {

        private String filename;
        private long lastModifiedTs = -1;
        private long fileLength = -1;
        private FileChangeEvent.EventType state = FileChangeEvent.EventType.UNKNOWN;

        public ListenerCollection(String filename) {
            if (StringUtil.isBlank(filename)) {
                throw new IllegalArgumentException("[" + filename + "] is not valid filename.");
            }
            this.filename = filename;
        }

        public String getFilename() {
            return this.filename;
        }

        public boolean equals(Object listenerCollection) {
            if (listenerCollection == null) {
                return false;
            }

            if (listenerCollection instanceof ListenerCollection) {
                return equals((ListenerCollection) listenerCollection);
            } else if (listenerCollection instanceof String) {
                return equals((String) listenerCollection);
            }

            return false;
        }

        private boolean equals(ListenerCollection listenerCollection) {
            String comparingFilename = listenerCollection.getFilename();
            return comparingFilename.equals(getFilename());
        }

        private boolean equals(String comparingFilename) {
            return comparingFilename.equals(getFilename());
        }

        public int hashCode() {
            return this.filename.hashCode();
        }

        public long getLastModifiedTs() {
            return lastModifiedTs;
        }

        public void setLastModifiedTs(long lastModifiedTs) {
            this.lastModifiedTs = lastModifiedTs;
        }

        public long getFileLength() {
            return fileLength;
        }

        public void setFileLength(long fileLength) {
            this.fileLength = fileLength;
        }

        public FileChangeEvent.EventType getState() {
            return state;
        }

        public void setState(FileChangeEvent.EventType state) {
            this.state = state;
        }
    }

    private final class Tracker extends Thread {

        public Tracker() {
            super("file-change-tracker for " + contextName);
            setDaemon(true);
        }

        public void run() {
            // This check runs before every pass. The loop exits when the interval is set to -1 or
            // when unregister has installed a new Tracker in place of this one.
            while (trackingInterval != -1 && tracker == this) {
                // The pass works on a snapshot taken under the tracker's lock, so register and
                // unregister can change LISTENERS during a pass without disturbing the loop.
                Object[] collections = toArray(LISTENERS);
                for (int i = 0; i < collections.length; i++) {
                    ListenerCollection listenerCollection = (ListenerCollection) collections[i];
                    FileChangeEvent.EventType newState = updateState(listenerCollection);
                    if (newState.shouldNotify()) {
                        notifyChanges(listenerCollection, newState);
                    }
                }

                // The interval is checked again here so that a -1 set during the pass ends the
                // loop at once. Otherwise sleep would receive -1 and throw
                // IllegalArgumentException.
                if (trackingInterval == -1) {
                    break;
                }

                try {
                    sleep(trackingInterval);
                } catch (InterruptedException e) {
                    logger.debug("while sleeping: " + e.getMessage());
                    break;
                }
            }
        }

        private void notifyChanges(ListenerCollection listenerCollection, FileChangeEvent.EventType newState) {
            // The event's source is the Tracker thread itself.
            FileChangeEvent event = new FileChangeEvent(this);
            event.setFilename(listenerCollection.getFilename());
            event.setType(newState);

            // Listeners are copied under the lock before notifying. A listener that throws is
            // logged, and the rest still get the event.
            Object[] listeners = toArray(listenerCollection);
            for (int j = 0; j < listeners.length; j++) {
                FileChangeListener listener = (FileChangeListener) listeners[j];
                try {
                    listener.onFileChange(event);
                } catch (Throwable tx) {
                    logger.info("Error occured while notifying 'onFileChange' event to " + listener, tx);
                }
            }
        }

        /**
         * The first time an existing file is seen (state UNKNOWN), its timestamp and length are
         * recorded but UNCHANGED is reported, so registering alone fires no event. Example: the
         * timestamp stays at 1000 while the length goes from 10 to 12, giving LENGTH_CHANGED. If
         * the timestamp then moves to 2000, the result is LAST_MODIFIED_TS_CHANGED.
         */
        private FileChangeEvent.EventType updateState(ListenerCollection listenerCollection) {
            String filename = listenerCollection.getFilename();
            File file = new File(filename);
            // This stays false when a SecurityException blocks the check, so a file that can't be
            // checked is handled as missing.
            boolean fileExists = false;
            try {
                fileExists = file.exists();
            } catch (SecurityException se) {
                logger.debug("Not allowed to check existence, file:[" + filename + "].");
            }

            FileChangeEvent.EventType currentState = listenerCollection.getState();
            FileChangeEvent.EventType newState = FileChangeEvent.EventType.UNKNOWN;

            if (fileExists) {
                // check old and new last modified
                long lastModifiedTs = -1;
                try {
                    lastModifiedTs = file.lastModified();
                } catch (SecurityException se) {
                    logger.debug("Not allowed to check last modified ts, file:[" + filename + "].");
                }

                long fileLength = -1;
                try {
                    fileLength = file.length();
                } catch (Exception e) {
                    logger.debug("Not allowed to check file length, file:[" + filename + "].");
                }

                // A timestamp change takes precedence over a length change and also refreshes the
                // stored length, so one edit yields one event.
                if (listenerCollection.getLastModifiedTs() != lastModifiedTs) {
                    listenerCollection.setLastModifiedTs(lastModifiedTs);
                    listenerCollection.setFileLength(fileLength);
                    newState = FileChangeEvent.EventType.LAST_MODIFIED_TS_CHANGED;
                } else if (listenerCollection.getFileLength() != fileLength) {
                    listenerCollection.setFileLength(fileLength);
                    newState = FileChangeEvent.EventType.LENGTH_CHANGED;
                } else {
                    newState = FileChangeEvent.EventType.UNCHANGED;
                }

                if (currentState == FileChangeEvent.EventType.UNKNOWN) {
                    newState = FileChangeEvent.EventType.UNCHANGED;
                }
            } else {
                // A missing file reports DELETED only if it was seen before. A file that is
                // missing from the start stays UNKNOWN and never notifies.
                if (currentState != FileChangeEvent.EventType.UNKNOWN) {
                    newState = FileChangeEvent.EventType.DELETED;
                }
            }

            listenerCollection.setState(newState);
            if (currentState == FileChangeEvent.EventType.DELETED && newState == currentState) {
                // a file that stays missing was reported already
                return FileChangeEvent.EventType.UNCHANGED;
            }
            return newState;
        }
    }

    /**
     * The thread is created here but only started by the first register call.
     */
    private DefaultFileChangeTracker(String contextName) {
        this.contextName = contextName;
        this.tracker = new Tracker();
        this.tracker.setPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Returns the same tracker for a context name for as long as the weak map still holds it. A
     * blank name is rejected.
     */
    public static FileChangeTracker newInstance(String contextName) {
        if (StringUtil.isBlank(contextName)) {
            throw new IllegalArgumentException("contextName is not valid.");
        }

        synchronized (TRACKERS) {
            FileChangeTracker tracker = (FileChangeTracker) TRACKERS.get(contextName);
            if (tracker == null) {
                tracker = new DefaultFileChangeTracker(contextName);
                TRACKERS.put(contextName, tracker);
            }

            return tracker;
        }
    }

    /**
     * Synchronized on this tracker, so a snapshot never overlaps changes that register or
     * unregister make to the lists.
     */
    private synchronized Object[] toArray(List list) {
        return list.toArray();
    }

    // looks up the listener collection watching the given file
    private int indexOfFile(String fileToWatch) {
        // Relies on ListenerCollection.equals accepting a String. Both callers hold the instance
        // lock.
        for (int i = 0; i < LISTENERS.size(); i++) {
            if (LISTENERS.get(i).equals(fileToWatch)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Registering the same listener twice for one file stores it twice, so it receives each event
     * twice. Each unregister call removes one occurrence.
     */
    public synchronized void register(FileChangeListener listener, String fileToWatch) {
        if (StringUtil.isBlank(fileToWatch)) {
            return;
        }

        int index = indexOfFile(fileToWatch);
        if (index == -1) {
            ListenerCollection lc = new ListenerCollection(fileToWatch);
            lc.add(listener);
            LISTENERS.add(lc);
        } else {
            ((ListenerCollection) LISTENERS.get(index)).add(listener);
        }

        // The thread is started only once per Tracker object.
        if (!this.trackerStarted) {
            this.tracker.start();
            this.trackerStarted = true;
        }
    }

    /**
     * This method is not synchronized itself. Each file is registered under its own lock
     * acquisition, so the array as a whole is not added in one step.
     */
    public void register(FileChangeListener listener, String[] filesToWatch) {
        if (filesToWatch == null || filesToWatch.length < 1 || listener == null) {
            return;
        }

        for (int i = 0; i < filesToWatch.length; i++) {
            String fileToWatch = filesToWatch[i];
            register(listener, fileToWatch);
        }
    }

    public void unregister(FileChangeListener listener, String[] filesToWatch) {
        if (filesToWatch == null || filesToWatch.length < 1 || listener == null) {
            return;
        }

        for (int i = 0; i < filesToWatch.length; i++) {
            String fileToWatch = filesToWatch[i];
            unregister(listener, fileToWatch);
        }
    }

    public synchronized void unregister(FileChangeListener listener, String fileToWatch) {
        if (StringUtil.isBlank(fileToWatch)) {
            return;
        }

        int index = indexOfFile(fileToWatch);
        if (index == -1) {
            return;
        }

        ListenerCollection collection = (ListenerCollection) LISTENERS.get(index);
        // Removal uses the listener's equals. Only a successful removal can drop the file's
        // collection or replace the thread.
        if (collection.remove(listener)) {
            if (collection.size() < 1) {
                LISTENERS.remove(index);
            }
            // The old thread notices the swap only after its current sleep, so it may run for up
            // to one more interval.
            if (LISTENERS.isEmpty() && this.trackerStarted) {
                // the running tracker ends; the next registration starts this one
                this.tracker = new Tracker();
                this.tracker.setPriority(Thread.MIN_PRIORITY);
                this.trackerStarted = false;
            }
        }
    }

    /**
     * Takes effect after the thread's current sleep. A value of -1 ends tracking for this Tracker
     * for good: the loop exits, and register will not restart a thread already marked as started.
     */
    public void setTrackingInterval(long trackingInterval) {
        synchronized (SYNC_OBJ) {
            this.trackingInterval = trackingInterval;
        }
    }

    public long getTrackingInterval() {
        return this.trackingInterval;
    }
}
