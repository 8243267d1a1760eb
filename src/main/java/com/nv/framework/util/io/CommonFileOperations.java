/*
 * Contract for basic file-store operations. It covers saving content from a file, stream or byte
 * buffer under a name in a target directory, copying files, removing files and directories,
 * counting and listing entries, checking a file's state, and creating directories and files.
 */
package com.nv.framework.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;

public interface CommonFileOperations {

    public void saveFile(File fromFile,
                         String fileName, String remoteDirectory);


    public void saveFile(FileInputStream fis, String fileName, String remoteDirectory);

    public void saveFile(ByteArrayOutputStream out, String fileName, String remoteDirectory);

    /**
     * Unlike the other saveFile variants, this one takes an extra path argument next to the target
     * directory.
     */
    public void saveFile(InputStream is, String fileName, String remoteDirectory, String path);

    public void copyFile(File fromFile, String remoteDirectory);


    public void copyFile(String fromFileWithPath, String toFilePathName);


    public void removeFile(String filePathName, String fileName);


    public int getFileCount(String filePathName);


    public void removeDirectory(String dir);


    public boolean getFileState(String filePathName, String fileName);


    public List<String> getFileNames(String filePathName);


    public File makeDirectory(String newdirectory);


    public File createFile(String path, String fileName);


    public int getFolderCount(String dir, String filter);


}
