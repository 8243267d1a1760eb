package com.nv.framework.util.io;

import com.nv.eventmanager.FTPEvent;
import com.nv.eventmanager.WorkflowManagement;
import com.nv.framework.core.ftp.NvFtpClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * This class implements the CommonFileOperations interface to read, write, transfer and
 * delete files from an FTP server.
 * 
 * 
 */
public class FtpFileOperations implements CommonFileOperations,
		ApplicationContextAware
{

	/** Logger to log debug messages. */
	private static final Log log = LogFactory.getLog(FtpFileOperations.class);

	
	/** Application Context instance from Spring */
	private ApplicationContext context;

	/** FTP Client instance from Spring */
	private NvFtpClient ftpClient;

	/**
	 * Copies a file from a local file path to a remote directory in an FTP
	 * server.
	 * 
	 * @param in the File object to be transferred
	 * @param remoteDirectory remote directory name
	 */
	@Override
	public void copyFile(File in, String remoteDirectory)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		// Every operation publishes a NO event before starting, then a second event: YES on
		// success, or NO on any failure. The application context must be set before the first
		// call.
		context.publishEvent(ftpEvent);	
		
		try
		{
			// One client is shared by all calls. The lock stops concurrent calls from interleaving
			// commands, and each call opens and closes its own connection inside it.
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					ftpClient.copyFile(in, remoteDirectory);
				}
				finally
				{
					// Closed in finally so a failed operation still releases the connection.
					ftpClient.close();
				}
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			// Failures are not rethrown; callers learn the outcome only from the event.
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

		
	}

	/**
	 * Copies files between the given source directory and remote directory.
	 * 
	 * @param sourceDirectory source directory path
	 * @param remoteDirectory remote directory name
	 */
	@Override
	public void copyFile(String sourceDirectory, String remoteDirectory)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		try
		{
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					ftpClient.copyFile(sourceDirectory, remoteDirectory);
				}
				finally
				{
					ftpClient.close();
				}
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

	}

	/**
	 * Returns the file count in an FTP directory.
	 * 
	 * @param directoryPath to be searched
	 * @return file count integer value
	 */
	@Override
	public int getFileCount(String directoryPath)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		// Stays 0 on failure, which looks the same as an empty directory.
		int count = 0;
		
		try
		{
			
			
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();	
					count = ftpClient.getFileCount(directoryPath);
				}
				finally
				{
					ftpClient.close();
				}
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return count;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

		return count;
	}

	/**
	 * Removes an FTP directory.
	 * 
	 * @param directoryPath directory to be removed
	 */
	@Override
	public void removeDirectory(String directoryPath)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		try
		{
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					ftpClient.removeDirectory(directoryPath);
				}
				finally
				{
					ftpClient.close();
				}
				
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

	}

	/**
	 * Removes a specific file in an FTP directory.
	 * 
	 * @param remoteDirectory path to the file
	 * @param fileName file name to be deleted
	 */
	@Override
	public void removeFile(String remoteDirectory, String fileName)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		try
		{
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					// The client takes the file name before the directory, the reverse of this
					// method's parameter order.
					ftpClient.removeFile(fileName, remoteDirectory);
				}
				finally
				{
					ftpClient.close();
				}
				
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

	}

	/**
	 * Saves a file to an FTP directory using a File object.
	 * 
	 * @param source File object to be saved
	 * @param fileName file name to be saved as
	 * @param remoteDirectory name of the remote directory
	 */
	@Override
	public void saveFile(File source, String fileName, String remoteDirectory)
	{
		// try-with-resources closes the stream after the upload. The FileInputStream overload
		// never closes a stream it is given; its caller owns it.
		try (FileInputStream fileInputStream = new FileInputStream(source))
		{
			saveFile(fileInputStream, fileName, remoteDirectory);
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			// Only a source that cannot be opened surfaces as an exception. Upload failures are
			// reported only through events.
			throw new FileOperationException(
					"Error while saving file  - File not found exception", e);
		}
		catch (IOException e)
		{
			throw new FileOperationException("Error while saving file - IO exception", e);
		}
	}

	/**
	 * Saves a file to an FTP directory using a FileInputStream object,
	 * replacing any existing files of that name.
	 * 
	 * @param fileInputStream FileInputStream object to be saved
	 * @param fileName file name to be saved as
	 * @param remoteDirectory name of the remote directory
	 */
	@Override
	public void saveFile(FileInputStream fileInputStream, String fileName,
			String remoteDirectory)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		try
		{
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					// Existing remote files with this name are removed first, and the working
					// directory is reset to the root before the put.
					ftpClient.removeAllFiles(remoteDirectory, fileName);
					ftpClient.changeRemoteDirectory("/");
					ftpClient.putFile(fileName, remoteDirectory, fileInputStream);
				}
				finally
				{
					ftpClient.close();
				}
				
			}
			
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

	}

	/**
	 * Saves a file to an FTP directory using a ByteArrayOutputStream object.
	 * 
	 * @param out ByteArrayOutputStream object to be saved
	 * @param fileName file name to be saved as
	 * @param remoteDirectory name of the remote directory
	 */
	@Override
	public void saveFile(ByteArrayOutputStream out, String fileName,
			String remoteDirectory)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		// The bytes are copied before connecting, so later writes to out are not sent.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(out
				.toByteArray());
		
		try
		{
			
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					ftpClient.changeDirectoryTo(remoteDirectory);
					ftpClient.putFile(fileName, inputStream);
				}
				finally
				{
					ftpClient.close();
				}
				
			}
			
		}
		catch (Exception e)
		{
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

	}

	/**
	 * checks for the presence of a marker file in an FTP directory.
	 * 
	 * @param sourceDirectory name of the remote directory
	 * @param fileName name of the remote file
	 * @return true if the FTP client reports the file state as "true"
	 */
	@Override
	public boolean getFileState(String sourceDirectory, String fileName)
	{
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
		
		// Stays "false" when the call fails.
		String retValue = "false";
		
		try
		{
			
			
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();
					retValue = ftpClient
						.getFileState(sourceDirectory, fileName) ;
				}
				finally
				{
					ftpClient.close();
				}
				
				
			}
		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return false;
		}
		
		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);

		// Only the exact string "true" counts. Any other reply, or a failure, gives false.
		if (retValue.equals("true"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Returns the filenames from a remote FTP directory path.
	 * 
	 * @param directoryPath FTP directory path
	 * @return a list of Strings representing file names
	 */
	
	@Override
	@SuppressWarnings("unchecked")
	public List<String> getFileNames(String directoryPath){
		
		//Event Manager implementation
		FTPEvent ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
		context.publishEvent(ftpEvent);
				
		// Returned unchanged, and so empty, when the listing fails, which looks the same as a
		// directory with no files.
		List<String> fileNames = new ArrayList<String>();
	
		try
		{	
			synchronized(ftpClient)
			{
				try
				{
					ftpClient.openConnection();	
					fileNames = ftpClient.getFileNames(directoryPath);
				}
				finally
				{
					ftpClient.close();
				}
			}

		}
		catch (Exception e)
		{
			//Event Manager implementation
			ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.NO);
			context.publishEvent(ftpEvent);
			return fileNames;
		}

		//Event Manager implementation
		ftpEvent = new FTPEvent(this, WorkflowManagement.EventStatus.YES);
		context.publishEvent(ftpEvent);
		
		return fileNames;		
	}
	
	/**
	 * Returns the FTP client instance for this FTP. 
	 * 
	 * @return an NvFtpClient instance
	 */
	public NvFtpClient getFtpClient() 
	{
		return ftpClient;
	}

	/**
	 * Sets the FTP client instance for this FTP. 
	 * 
	 * @param ftpClient an NvFtpClient instance
	 */
	public void setFtpClient(NvFtpClient ftpClient) 
	{
		this.ftpClient = ftpClient;
	}

	/**
	 * Method that sets the currently available ApplicationContext as an instance variable in the class.
	 * Method from the ApplicationContextAware interface.
	 *
	 * @param context ApplicationContext available
	 * 
	 * @throws BeansException if Spring framework tosses one
	 */
	public void setApplicationContext(ApplicationContext context)
			throws BeansException 
	{
		// Every operation publishes its events through this context, so it must be set before any
		// call.
		this.context = context;

	}

	@Override
	public File makeDirectory(String relativePath)
	{
		return null;
	}

	@Override
	public void saveFile(InputStream contentToWrite, String fileName, String remoteDirectory, String path) {

	}

	@Override
	public int getFolderCount(String directoryPath, String filter) {
		return 0;
	}

	@Override
	public File createFile(String relativePath, String fileName) {
		return null;
	}
}
