/*
 * Callback that a FileChangeTracker invokes for each notifying file change.
 */
package com.nv.framework.util.io;

public interface FileChangeListener {

    public void onFileChange(FileChangeEvent event);
}
