/*
 * Builds paths under the web application's real root path taken from a request, then creates
 * directories there, moves a file into them, or deletes a file. saveFile calls makeDirectories
 * first, so the target folder exists before the image is moved. Errors while creating or saving
 * are logged at fatal level and rethrown. removeFile only logs its problems and never throws for a
 * failed delete.
 */
package com.nv.framework.util;

import java.io.File;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ImageUtil {
	private static final Log log = LogFactory.getLog(ImageUtil.class);
	
	public void makeDirectories(HttpServletRequest request, String destinationDirectory) throws Exception{
		
		try{
			String remoteDirectory = makeDirectoryName(request, destinationDirectory);
			File file = new File(remoteDirectory);
			if(!file.exists()){
				log.debug("No such directory exists: "+remoteDirectory);				
				// mkdirs returns false if another caller created the directory in the meantime, so
				// the isDirectory check below throws only when the path is still not a directory.
				boolean success = (new File(remoteDirectory)).mkdirs();
				if(success)
				log.info("Directories: "+remoteDirectory+" created");
				else if(!file.isDirectory())
				throw new IOException("Directories: "+remoteDirectory+" could not be created");
			}
		}catch(Exception e){
			log.fatal("There is an error occured while creating directory: ", e);			
			throw e;
		}
	}
	public void saveFile(HttpServletRequest request,String remoteDirectory,String fileName,File image) throws Exception{
		File theSavingFile =null;
		String imageFileName = null;
		try{
			makeDirectories(request, remoteDirectory);
			imageFileName = makeFileName(request,remoteDirectory,fileName);
			theSavingFile = new File(imageFileName);
			// renameTo moves the given file rather than copying it, so the source no longer exists
			// afterwards. It reports failure by returning false instead of throwing.
			boolean saveStatus=image.renameTo(theSavingFile);
			if(!saveStatus)
				throw new IOException("Image could not be saved as " + imageFileName);
			log.info("Image saved successfully status is " + saveStatus);
		}catch(Exception e){
			log.fatal("There is an error occured while saving image: ", e);
			throw e;
		}
	
	}
	public void removeFile(HttpServletRequest request,String destinationDirectory,String fileName) throws Exception{
		String remoteDirectory = makeFileName(request, destinationDirectory, fileName);
		File file = new File(remoteDirectory);
		// These checks only log. The delete below is attempted in every case.
		if(!file.exists()){
			log.debug("Delete: no such file or directory: " +fileName);			
		}
		if(!file.canWrite()){
			log.debug("Delete: write protected: "+fileName);
		}
		if(file.isDirectory()){
			String[] files = file.list();
			if(files.length >0){
				log.debug("Delete: directory not empty: "+fileName);
			}
		}
		// A directory that still holds entries is not removed. A failure is logged at info level,
		// so the caller cannot tell it happened.
		boolean success = file.delete();
		if(!success){
			log.info("Delete: deletion failed");
		}
	}
	/**
	 * Joins root, directory and name with slashes, so root "/srv/app", directory "img" and name
	 * "a.png" give "/srv/app/img/a.png".
	 */
	private String makeFileName(HttpServletRequest request,String remoteDirectory,String fileName){
		StringBuffer buffer = new StringBuffer();		
		buffer.append(request.getRealPath("/"));
		buffer.append("/");
		buffer.append(remoteDirectory);
		buffer.append("/");
		buffer.append(fileName);
		return buffer.toString();
	}
	private String makeDirectoryName(HttpServletRequest request,String remoteDirectory){
		StringBuffer buffer = new StringBuffer();
		buffer.append(request.getRealPath("/"));
		buffer.append("/");
		buffer.append(remoteDirectory);
		
		return buffer.toString();
	}
}
