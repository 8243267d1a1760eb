/*
 * Contract for watching files: listeners register or unregister by one file name or an array of
 * names, and the polling interval can be read and changed.
 */
package com.nv.framework.util.io;

public interface FileChangeTracker {

    public void register(FileChangeListener listener, String fileToWatch);

    public void register(FileChangeListener listener, String[] filesToWatch);

    public void unregister(FileChangeListener listener, String fileToWatch);

    public void unregister(FileChangeListener listener, String[] filesToWatch);

    public void setTrackingInterval(long trackingInterval);

    public long getTrackingInterval();
}
