/*
 * Creates directories and deletes files by path; a null path does nothing.
 */
package com.nv.framework.util.io;

import java.io.File;

public final class FileOperator {

    private FileOperator() {
    }

    public static void createDirectory(String directory) {
        if (directory == null) {
            return;
        }
        // mkdirs also creates any missing parent folders.
        new File(directory).mkdirs();
    }

    public static void delete(String filename) {
        if (filename == null) {
            return;
        }
        new File(filename).delete();
    }
}
