package com.nv.framework.util.io;

import com.nv.framework.util.StringUtil;
import com.nv.framework.util.SystemProperties;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;

/**
 * Utility for properties.
 * 
 */
public final class PropertiesUtil
{
	/** Helper constants. */
	private static final int STREAM_BUFFER_SIZE = 4096;

	/**
	 * Private constructor.
	 */
	private PropertiesUtil()
	{
	}

	/**
	 * Obtain properties located in the property file in context Class. If <code>contextClass</code>
	 * is not defined, the default classloader will be used to load
	 * <code>propertiesFile</code>.
	 * 
	 * @param contextClass class that will be used as context to access
	 * <code>propertiesFile</code>. If <code>contextClass</code> is defined, property resource
	 * is expected to be in path as the class.
	 * @param propertiesFile resource or filesystem properties file.
	 * 
	 * @return populated properties object.
	 * 
	 * @throws IOException when there is issue getting the properties
	 */
	public static Properties getProperties(Class contextClass, String propertiesFile)
			throws IOException
	{
		// A blank name gives null, not an empty Properties, so callers must check.
		if (StringUtil.isBlank(propertiesFile)) return null;

		if (contextClass == null) return getProperties(propertiesFile);

		// A name without a leading slash is resolved against the class's package.
		return getProperties(contextClass.getResourceAsStream(propertiesFile));
	}

	/**
	 * Obtain properties from the resource or filesystem.
	 * 
	 * @param propertiesFile resource or filesystem properties file.
	 * 
	 * @return populated properties object.
	 * 
	 * @throws IOException when there is issue getting the properties
	 */
	public static Properties getProperties(String propertiesFile) throws IOException
	{
		if (StringUtil.isBlank(propertiesFile)) return null;

		// check file
		if (FileUtil.isFileExists(propertiesFile))
		{
			// A filesystem file wins over a class path resource of the same name.
			FileInputStream in = new FileInputStream(new File(propertiesFile));
			return getProperties(in);
		}

		// access resource using current thread
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		// A name found in neither place gives null.
		return getProperties(classLoader.getResourceAsStream(propertiesFile));
	}


	/**
	 * Get properties object from an input stream.
	 * 
	 * @param in input stream of the properties.
	 * 
	 * @return Properties object containing content from the input stream.
	 * 
	 * @throws IOException when there is issue getting the properties
	 */
	public static Properties getProperties(InputStream in) throws IOException
	{
		if (in == null) return null;

		BufferedInputStream bis = new BufferedInputStream(in, STREAM_BUFFER_SIZE);

		Properties prop = new Properties();
		// The stream, the caller's included, is closed even when load fails; errors while closing
		// are ignored.
		try
		{
			prop.load(bis);
		}
		finally
		{
			// close input stream
			try
			{
				bis.close();
			}
			catch (IOException e)
			{
				// no-op
			}
		}

		// expand variables
		Enumeration enumeration = prop.keys();
		while (enumeration.hasMoreElements())
		{
			String key = (String)enumeration.nextElement();
			// Only values of existing keys are replaced, so no keys are added while enumerating.
			prop.put(key, SystemProperties.expandVariable(prop.getProperty(key)));
		}

		return prop;
	}
}
