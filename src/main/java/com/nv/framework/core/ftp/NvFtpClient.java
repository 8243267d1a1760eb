/*
 * Wraps one Apache Commons FTPClient connection for uploading, listing and deleting files on an
 * FTP server. Host, port, username and password are set first through the setters; openConnection
 * then makes a fresh client, logs in and selects binary, passive transfers. The other methods work
 * on that connection until close. Uploads first create any missing remote folders, and a refused
 * server operation becomes an IOException carrying the server's reply. removeAllFiles and
 * getFileState match files by name without extension.
 */
package com.nv.framework.core.ftp;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * FTP client used by FtpFileOperations, configured as a Spring bean.
 */
public class NvFtpClient {

	private String host;

	/**
	 * FTP.DEFAULT_PORT is 21 unless setPort changes it.
	 */
	private int port = FTP.DEFAULT_PORT;

	private String username;

	private String password;

	/**
	 * null until the first openConnection; each call to openConnection replaces it.
	 */
	private FTPClient ftp;

	public void openConnection() throws IOException {
		// a connection left open by an operation that failed before close()
		if (ftp != null && ftp.isConnected()) {
			ftp.disconnect();
		}
		ftp = new FTPClient();
		ftp.connect(host, port);
		// A refused login disconnects first so the socket is not left open, then throws.
		if (!ftp.login(username, password)) {
			ftp.disconnect();
			throw new IOException("FTP login refused for " + username + "@" + host);
		}
		// Binary type copies files byte for byte; passive mode makes the client open each data
		// connection.
		ftp.setFileType(FTP.BINARY_FILE_TYPE);
		ftp.enterLocalPassiveMode();
	}

	public void close() throws IOException {
		ftp.logout();
		ftp.disconnect();
	}

	public void copyFile(File file, String remoteDirectory) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			putFile(file.getName(), remoteDirectory, in);
		} finally {
			in.close();
		}
	}

	public void copyFile(String sourceDirectory, String remoteDirectory) throws IOException {
		// listFiles returns null when the path is not a directory or cannot be read.
		File[] listOfFiles = new File(sourceDirectory).listFiles();
		if (listOfFiles == null) {
			throw new IOException(sourceDirectory + " is not a directory");
		}
		for (File file : listOfFiles) {
			if (file.isDirectory()) {
				// Subfolders are mirrored, e.g. local a/b/x.txt copied from "a" to "out" is stored
				// as out/b/x.txt.
				copyFile(file.getPath(), remoteDirectory + "/" + file.getName());
			} else {
				copyFile(file, remoteDirectory);
			}
		}
	}

	public int getFileCount(String directory) throws IOException {
		// Counts every listed entry, folders included.
		return ftp.listFiles(directory).length;
	}

	public void removeDirectory(String directory) throws IOException {
		// Depth first: the contents are deleted before the directory itself, so it is empty when
		// it is removed.
		for (FTPFile file : ftp.listFiles(directory)) {
			String path = directory + "/" + file.getName();
			if (file.isDirectory()) {
				removeDirectory(path);
			} else {
				check(ftp.deleteFile(path), path);
			}
		}
		check(ftp.removeDirectory(directory), directory);
	}

	public void removeFile(String fileName, String remoteDirectory) throws IOException {
		String path = remoteDirectory + "/" + fileName;
		check(ftp.deleteFile(path), path);
	}

	public void removeAllFiles(String remoteDirectory, String fileName) throws IOException {
		for (FTPFile file : ftp.listFiles(remoteDirectory)) {
			// Compares base names, so "report.csv" also removes "report.txt" and "report.csv.bak";
			// folders are skipped.
			if (file.isFile() && baseName(file.getName()).equals(baseName(fileName))) {
				removeFile(file.getName(), remoteDirectory);
			}
		}
	}

	public void changeRemoteDirectory(String directory) throws IOException {
		check(ftp.changeWorkingDirectory(directory), directory);
	}

	public void changeDirectoryTo(String directory) throws IOException {
		makeDirectories(directory);
		changeRemoteDirectory(directory);
	}

	public void putFile(String fileName, String remoteDirectory, InputStream in) throws IOException {
		makeDirectories(remoteDirectory);
		putFile(remoteDirectory + "/" + fileName, in);
	}

	public void putFile(String fileName, InputStream in) throws IOException {
		// fileName is a remote path, resolved against the current remote directory if it is
		// relative.
		check(ftp.storeFile(fileName, in), fileName);
	}

	public String getFileState(String directory, String fileName) throws IOException {
		for (FTPFile file : ftp.listFiles(directory)) {
			if (file.isFile() && baseName(file.getName()).equals(baseName(fileName))) {
				// Returns the strings "true" or "false", not a boolean.
				return "true";
			}
		}
		return "false";
	}

	public List<String> getFileNames(String directory) throws IOException {
		List<String> fileNames = new ArrayList<String>();
		for (FTPFile file : ftp.listFiles(directory)) {
			if (file.isFile()) {
				fileNames.add(file.getName());
			}
		}
		return fileNames;
	}

	// creates each missing folder of the path; existing ones are left as they are
	private void makeDirectories(String directory) throws IOException {
		// A leading slash keeps the path absolute: "/a/b" creates "/a" then "/a/b"; empty segments
		// from "//" are skipped.
		String path = directory.startsWith("/") ? "/" : "";
		for (String folder : directory.split("/")) {
			if (folder.length() > 0) {
				path += folder;
				ftp.makeDirectory(path);
				path += "/";
			}
		}
	}

	// the name before the extension, as NioFileOperations compares files
	private static String baseName(String fileName) {
		// Cuts at the first dot, so "a.tar.gz" gives "a" and ".profile" gives "".
		int dot = fileName.indexOf(".");
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	private void check(boolean done, String path) throws IOException {
		if (!done) {
			// getReplyString holds the server's last reply, which explains the refusal.
			throw new IOException("FTP operation failed on " + path + ": " + ftp.getReplyString());
		}
	}

	public void setHost(String host) {
		this.host = host;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
