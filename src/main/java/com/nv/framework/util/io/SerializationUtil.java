package com.nv.framework.util.io;

import com.nv.framework.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

/**
 * SerializationUtil deals with serialization concerns.
 * 
 */
public final class SerializationUtil
{


	/**
	 * Classname of the current class.
	 */
	private static final String CLASSNAME = SerializationUtil.class.getName();

	/**
	 * Logger used for current class logging.
	 */
	private static final Logger logger = Logger.getLogger(CLASSNAME);

	/**
	 * Private constructor.
	 */
	private SerializationUtil()
	{
	}

	/**
	 * Serialize <code>object</code> to <code>fileLocation</code>.
	 * 
	 * @param fileLocation file location to store the <code>object</code>.
	 * @param objectId Object id.
	 * @param object Object to serialize.
	 * 
	 * @throws NotSerializableException if <code>object</code> could not be written.
	 */
	public static void saveToDisk(String fileLocation, String objectId, Object object)
			throws NotSerializableException
	{
		// A missing id, location or object is logged and skipped without writing or throwing.
		if (StringUtil.isBlank(objectId))
		{
			logger.warn("Object not serialized because object id was not specified.");
			return;
		}

		if (StringUtil.isBlank(fileLocation))
		{
			logger.warn("Object [" + objectId
					+ "] not serialized because file location was not specified.");
			return;
		}

		if (object == null)
		{
			logger.warn("Object [" + objectId + "] not serialized because serialized target is null.");
			return;
		}

		// prepare path
		FileOperator.createDirectory(FileUtil.getPath(fileLocation));

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		try
		{
			// An existing file at fileLocation is overwritten.
			fos = new FileOutputStream(new File(fileLocation));
			oos = new ObjectOutputStream(fos);
			oos.writeObject(object);
		}
		catch (IOException e)
		{
			logger.warn("Object [" + objectId + "] is not serializable: " + e.toString());
			// Any I/O failure, opening the file included, surfaces as NotSerializableException
			// carrying only the original's text.
			throw new NotSerializableException(e.toString());
		}
		finally
		{
			// just making sure that we close the output stream
			if (oos != null)
			{
				try
				{
					oos.close();
				}
				catch (IOException e)
				{
				}
			}

			// Closing oos already closes fos, so this second close does no harm.
			if (fos != null)
			{
				try
				{
					fos.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}


	/**
	 * Load serialized object from <code>fileLocation</code> to an object. Null is returned if
	 * <code>fileLocation</code> does not exists.
	 * 
	 * @param fileLocation file location of the serialize object.
	 * @param objectId Object id.
	 * @param objectType type of object to get. This method will attempt to typecheck the
	 * deserialized object.
	 * 
	 * @return deserialized object or null when no object found.
	 */
	public static Object loadFromDisk(String fileLocation, String objectId, Class objectType)
	{
		// Every failure below, such as an unreadable file, an unknown class or a wrong type,
		// returns null with a warning instead of an exception.
		if (StringUtil.isBlank(objectId))
		{
			logger.warn("Object not loaded because object id was not specified.");
			return null;
		}

		if (StringUtil.isBlank(fileLocation))
		{
			logger.warn("Object [" + objectId
					+ "] not loaded because file location was not specified.");
			return null;
		}

		if (objectType == null)
		{
			logger.warn("Object [" + objectId
					+ "] not loaded because serialized object type was not defined.");
			return null;
		}

		// check for the location
		if (FileUtil.isFileExists(fileLocation) == false)
		{
			logger.warn("No serialized file (" + fileLocation + ") found for " + objectId);
			return null;
		}

		FileInputStream fis = null;
		ObjectInputStream ois = null;
		try
		{
			fis = new FileInputStream(new File(fileLocation));
			ois = new ObjectInputStream(fis);
			Object referenceObject = ois.readObject();
			// A file holding a serialized null is treated like a missing object.
			if (referenceObject == null)
			{
				logger.warn("No serialized object found in " + fileLocation);
				return null;
			}
			// typecheck object
			Class referenceClass = referenceObject.getClass();
			// Subtypes pass: asking for Map returns a stored HashMap.
			if (objectType.isAssignableFrom(referenceClass) == false)
			{
				logger.warn("Wrong object type (" + referenceClass.getName() + ") found in "
						+ fileLocation);
				return null;
			}
			return referenceObject;
		}
		catch (Exception e)
		{
			logger.warn("Unable to deserialized from " + fileLocation + ": " + e.toString());
			return null;
		}
		finally
		{
			// just making sure that we close the input stream
			if (ois != null)
			{
				try
				{
					ois.close();
				}
				catch (IOException e)
				{
				}
			}

			if (fis != null)
			{
				try
				{
					fis.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

}
