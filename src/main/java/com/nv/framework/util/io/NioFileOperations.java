/*
 * Performs local file-system work (making directories, saving, copying, deleting, counting and
 * listing) with every relative path resolved by prefixing the path field, which is empty unless
 * setPath sets it. Most save and copy methods go through the same steps: createFile makes the
 * target directory, removeFile deletes files that share the target's base name, and a FileChannel
 * transfer then writes the new file. The inChannel, outChannel and buffer fields are reassigned on
 * each call rather than carried between calls. File matching compares names only up to the first
 * dot, so "report.pdf" and "report.txt" count as the same file.
 */
package com.nv.framework.util.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Nio file operations implementation.
 * 
 */
public class NioFileOperations implements CommonFileOperations {


	/** in channel. */
	private FileChannel inChannel;

	/** out channel. */
	private FileChannel outChannel;

	/** buffer. */
	private ByteBuffer buffer;


	/** path. */
	private String path = "";

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#createFile(java.lang.String, java.lang.String)
	 */
	public File createFile(String relativePath, String fileName)
	{
		// mkdirs creates the directory and any missing parents; its result is ignored, so an
		// existing directory is fine. The returned File itself is not created on disk.
		new File(path + relativePath).mkdirs();
		return new File(path + relativePath, fileName);
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#makeDirectory(java.lang.String)
	 */
	public File makeDirectory(String relativePath)
	{
		File dir = new File(path + relativePath);
		// mkdirs returns true only when it created the directory; the File is returned either way,
		// so removeDirectory and getFileNames can rely on getting it back.
		if (dir.mkdirs()) {
			System.out.println("Make directory successfully");
		} else {
			System.out.println("dir already exists");
		}
		return dir;
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#saveFile(java.io.InputStream, java.lang.String, java.lang.String, java.lang.String)
	 */
	public void saveFile(InputStream contentToWrite, String fileName, String remoteDirectory, String path)
	{
		// The path parameter hides the field here, so the configured prefix is not applied and the
		// caller supplies the whole base.
		new File(path + remoteDirectory).mkdirs();
		File destination = new File(path + remoteDirectory, fileName);
		// Try-with-resources closes both the caller's stream and the output file, even when the
		// transfer fails; an existing destination is overwritten.
		try(InputStream inStream = contentToWrite; FileOutputStream writer = new FileOutputStream(destination)){
			inStream.transferTo(writer);
		}catch(IOException e){
			throw new FileOperationException("Error while saving file - IO exception", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#saveFile(java.io.File, java.lang.String, java.lang.String)
	 */
	public void saveFile(File source, String fileName, String remoteDirectory)
	{
		try
		{

			File destination = createFile(remoteDirectory, fileName);
			// After createFile ensures the directory, any file whose base name matches is deleted.
			// For example, saving "a.txt" removes "a.pdf" and "a.tar.gz", since both have base
			// "a".
			removeFile(remoteDirectory, fileName);
			inChannel = new FileInputStream(source).getChannel();
			outChannel = new FileOutputStream(destination).getChannel();
			// Copies inChannel.size() bytes into the freshly created, empty output, starting at
			// position 0.
			outChannel.transferFrom(inChannel, 0, inChannel.size());

			inChannel.close();
			outChannel.close();
		}
		catch (FileNotFoundException e) {
			throw new FileOperationException("Error while saving file  - File not found exception", e);
		}
		catch (IOException e) {
			throw new FileOperationException("Error while saving file - IO exception", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#saveFile(java.io.FileInputStream, java.lang.String, java.lang.String)
	 */
	public void saveFile(FileInputStream fileInputStream, String fileName, String remoteDirectory)
	{
		try
		{
			System.out.println("in saveFile");
			System.out.println("fileInputStream:"+fileInputStream+"   fileName:"+fileName+"       remoteDirectory:"+remoteDirectory);

			File destination = createFile(remoteDirectory, fileName);

			System.out.println("destination:"+destination.getAbsolutePath());

			removeFile(remoteDirectory, fileName);
			// The channel comes from the caller's stream, so reading starts at that stream's
			// current position, and closing the channel also closes the caller's stream.
			inChannel = fileInputStream.getChannel();
			outChannel = new FileOutputStream(destination).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());

			inChannel.close();
			outChannel.close();
		}
		catch (FileNotFoundException e) {
			throw new FileOperationException("Error while saving file  - File not found exception", e);
		}
		catch (IOException e) {
			throw new FileOperationException("Error while saving file - IO exception", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#saveFile(java.io.ByteArrayOutputStream, java.lang.String, java.lang.String)
	 */
	public void saveFile(ByteArrayOutputStream out, String fileName, String remoteDirectory)
	{
		try
		{

			// Unlike the other saveFile overloads, this one calls no removeFile, so files sharing
			// the base name stay; FileOutputStream truncates the destination.
			File destination = createFile(remoteDirectory, fileName);
			buffer = ByteBuffer.wrap(out.toByteArray());
			outChannel = new FileOutputStream(destination).getChannel();

			outChannel.write(buffer);

			outChannel.close();
		}
		catch (FileNotFoundException e) {
			throw new FileOperationException("Error while saving file  - File not found exception", e);
		}
		catch (IOException e) {
			throw new FileOperationException("Error while saving file - IO exception", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#copyFile(java.io.File, java.lang.String)
	 */
	public void copyFile(File in, String remoteDirectory)
	{
		try
		{
			// The copy keeps the source file's own name inside remoteDirectory, which is resolved
			// against path.
			File out = createFile(remoteDirectory, in.getName());
			removeFile(remoteDirectory, in.getName());
			inChannel = new FileInputStream(in).getChannel();
			outChannel = new FileOutputStream(out).getChannel();
			outChannel.transferFrom(inChannel, 0, inChannel.size());

			inChannel.close();
			outChannel.close();
		}
		catch (FileNotFoundException e) {
			throw new FileOperationException("Error while copying file  - File not found exception", e);
		}
		catch (IOException e) {
			throw new FileOperationException("Error while copying file - IO exception", e);
		}
	}


	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#copyFile(java.lang.String, java.lang.String)
	 */
	public void copyFile(String source, String destination)
	{
		try
		{
			File sourceFile = new File(path + source);
			if (sourceFile.exists()) {
				if (sourceFile.isDirectory()) {
					File[] listOfFiles = sourceFile.listFiles();
					// Files go straight into destination, and each subdirectory recurses with both
					// paths extended by its name. For example, "a/x.txt" and "a/b/y.txt" become
					// "dest/x.txt" and "dest/b/y.txt".
					for (int i = 0; i < listOfFiles.length; i++) {
						if (listOfFiles[i].isFile()) {
							saveFile(listOfFiles[i], listOfFiles[i].getName(), destination);
						} else if (listOfFiles[i].isDirectory()) {
							copyFile(source + "/" + listOfFiles[i].getName(), destination + "/" +
									listOfFiles[i].getName());
						}
					}
				} else {
					copyFile(sourceFile, destination);
				}
			} else {
				// A missing source is raised here and then wrapped by the catch below like any
				// other failure.
				throw new FileNotFoundException(path + source);
			}
		}
		catch (Exception e) {
			// Every exception is wrapped, including FileOperationExceptions from recursive calls,
			// so a nested failure comes back wrapped once per level.
			throw new FileOperationException("Error while copying file - ", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#removeFile(java.lang.String, java.lang.String)
	 */
	public void removeFile(String remoteDirectory, String fileName)
	{
		try
		{
			File folder = new File(path + remoteDirectory);
			if (!folder.exists()) return;
			File[] listOfFiles = folder.listFiles();

			// Only base names are compared, so the extension of either name is ignored.
			fileName = baseName(fileName);
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					String fname = baseName(listOfFiles[i].getName());

					if (fileName.equals(fname)) {
						listOfFiles[i].delete();
					}
				}
			}
		}
		catch (Exception e) {
			throw new FileOperationException("Error while removing file", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#getFileCount(java.lang.String)
	 */
	public int getFileCount(String directoryPath)
	{

		File dir = new File(path + directoryPath);
		if (dir.exists()) {
			// list counts subdirectories as well as files.
			return dir.list().length;
		}
		return 0;

	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#removeDirectory(java.lang.String)
	 */
	public void removeDirectory(String directoryPath)
	{
		try
		{
			// makeDirectory creates the folder if it is missing, so removing an absent directory
			// creates it and then deletes it.
			File folder = makeDirectory(directoryPath);
			File[] listOfFiles = folder.listFiles();
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					listOfFiles[i].delete();
				} else if (listOfFiles[i].isDirectory()) {
					// Subdirectories are emptied first because delete only succeeds on an empty
					// directory, which the folder must be by the time it is deleted below.
					removeDirectory(directoryPath + "/" + listOfFiles[i].getName());
				}
			}
			folder.delete();

		}
		catch (Exception e) {
			throw new FileOperationException("Error while removing directory", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#getFileState(java.lang.String, java.lang.String)
	 */
	public boolean getFileState(String directoryPath, String fileName)
	{
		try
		{
			File folder = new File(path + directoryPath);
			if (!folder.exists()) return false;
			File[] listOfFiles = folder.listFiles();

			fileName = baseName(fileName);
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					String fname = baseName(listOfFiles[i].getName());
					// Uses the same base-name match as removeFile, so asking for "a.txt" returns
					// true when only "a.pdf" exists.
					if (fileName.equals(fname)) {
						return true;
					}
				}
			}
			return false;

		}
		catch (Exception e) {
			throw new FileOperationException("Error while removing file", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#getFileNames(java.lang.String)
	 */
	public List<String> getFileNames(String directoryPath)
	{
		List<String> fileNames = new ArrayList<String>();
		// Creates the directory as a side effect; only regular files are listed, with their full
		// names including extensions.
		File folder = makeDirectory(directoryPath);
		File[] listOfFiles = folder.listFiles();

		if (listOfFiles.length > 0) {
			for (int i = 0; i < listOfFiles.length; i++) {
				if (listOfFiles[i].isFile()) {
					fileNames.add(listOfFiles[i].getName());
				}
			}
		}
		return fileNames;
	}



	/* (non-Javadoc)
	 * @see com.nv.framework.util.io.CommonFileOperations#getFolderCount(java.lang.String, java.lang.String)
	 */
	public int getFolderCount(String directoryPath, String filter)
	{
		File dir = new File(path + directoryPath);
		if (dir.exists()) {
			int count = 0;
			File[] listOfFiles = dir.listFiles();
			if (listOfFiles.length > 0) {
				for (int i = 0; i < listOfFiles.length; i++) {
					if (listOfFiles[i].isDirectory()) {
						String folderNm = listOfFiles[i].getName();
						// Counts only direct child directories whose name starts with filter; an
						// empty filter counts all of them.
						if (folderNm.startsWith(filter)) {
							count++;
						}
					}
				}
			}
			return count;
		}
		return 0;
	}


	/** the name before the first dot, or the whole name when it has none. */
	private static String baseName(String fileName)
	{
		// Because the first dot is used, "archive.tar.gz" gives "archive" and ".hidden" gives an
		// empty string.
		int dot = fileName.indexOf(".");
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * Gets the path.
	 * 
	 * @return the path
	 */
	public String getPath()
	{
		return path;
	}

	/**
	 * Sets the path.
	 * 
	 * @param path the new path
	 */
	public void setPath(String path)
	{
		// The prefix is joined to relative paths without a separator, so it needs a trailing one:
		// "/data/" + "in" gives "/data/in", but "/data" + "in" gives "/datain".
		this.path = path;
	}
}
