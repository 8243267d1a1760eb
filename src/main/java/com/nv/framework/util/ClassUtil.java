/*
 * Inspects classes and instances by reflection: loads classes by name, splits a class name into
 * its simple name and package, finds resources, and dumps an instance's own declared fields either
 * into one text line or into a properties file. Both dumps render each field value through
 * fieldValueToString, so arrays and nulls print the same way in each. Nothing here keeps state
 * between calls.
 */
package com.nv.framework.util;

import com.nv.framework.util.collection.ArrayConverter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Properties;

/**
 * Helper methods for loading classes and inspecting instances.
 */
public final class ClassUtil
{
	/**
	 * Relative directory prefix, so the one-argument instanceToProperties writes into the
	 * process's working directory.
	 */
	private static final String DEFAULT_PERSIST_INSTANCE_BASE = "./";

	private ClassUtil()
	{
	}

	//////////////////////////
	// Public methods
	/////////////////////////
	public static Object getInstance(String classname) throws ClassNotFoundException, InstantiationException, IllegalAccessException
	{
		return loadClass(classname).newInstance();
	}

	public static Class loadClass(String classname) throws ClassNotFoundException
	{
		// A blank name yields null rather than an exception.
		if (StringUtil.isBlank(classname)) {
			return null;
		}
		// The thread context loader comes first so classes visible to the calling thread resolve;
		// ClassUtil's own loader is the fallback when no context loader is set.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader == null) {
			loader = ClassUtil.class.getClassLoader();
		}
		return loader.loadClass(classname);
	}

	public static String getName(Class thisClass)
	{
		return getName(thisClass.getName());
	}

	public static String getName(Object thisObject)
	{
		return getName(thisObject.getClass().getName());
	}

	public static String getName(String className)
	{
		if (StringUtil.isBlank(className)) {
			return null;
		}
		// Example: "com.a.Foo" gives "Foo", "Foo" with no dot is returned as is, and "com.a."
		// ending in a dot gives "".
		int indexDot = className.lastIndexOf(".");
		if (indexDot == -1) {
			return className;
		}
		if (indexDot == className.length() - 1) {
			return "";
		}
		return className.substring(indexDot + 1);
	}

	public static String getPackage(Class thisClass)
	{
		return getPackage(thisClass.getName());
	}

	public static String getPackage(Object thisObject)
	{
		return getPackage(thisObject.getClass().getName());
	}

	public static String getPackage(String classname)
	{
		if (StringUtil.isBlank(classname)) {
			return null;
		}
		// Example: "com.a.Foo" gives "com.a"; a name with no dot gives "" instead of null.
		int lastDot = classname.lastIndexOf(".");
		if (lastDot == -1) {
			return "";
		}
		return classname.substring(0, lastDot);
	}

	/**
	* This method finds a resource using the thread context class loader.
	* If it fails to find the resource, will try system class loader.
	**/
	public static URL findResourceLocation(String resourceName)
	{
		// find reference for a resource
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		URL resourceLocator = classLoader.getResource(resourceName);
		// Only a null from the context loader triggers the system class loader lookup.
		if (resourceLocator == null) {
			// no resource found, will try with system class loader
			classLoader = ClassLoader.getSystemClassLoader();
			return classLoader.getResource(resourceName);
		}

		return resourceLocator;
	}

	public static String instanceToString(Object object)
	{
		try {
			Class instanceClass = object.getClass();
			StringBuffer sb = new StringBuffer(instanceClass.getName());
			sb.append(" [");
			// getDeclaredFields covers only the runtime class itself, so inherited fields are not
			// printed.
			Field[] fields = instanceClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				// Fields whose type is the instance's own class are skipped, e.g. a next link in a
				// node, so self-typed references are not rendered.
				if (!field.getType().equals(instanceClass)) {
					String name = field.getName();
					if (!name.startsWith("class$")) { // skip synthetic class literal fields
						// An inaccessible field is opened only for the read and closed again
						// afterward.
						if (!field.isAccessible()) {
							field.setAccessible(true);
							sb.append(name).append("=").append(fieldValueToString(field.get(object))).append("; ");
							field.setAccessible(false);
						}
						else {
							sb.append(name).append("=").append(fieldValueToString(field.get(object))).append("; ");
						}
					}
				}
			}
			sb.append("]");
			return sb.toString();
		}
		catch (Exception e) {
			// Any reflection failure is reported in the returned text instead of thrown.
			return "Unable to introspect fields of " + object.getClass() + ": " + e;
		}
	}

	public static void instanceToProperties(Object object) throws IOException
	{
		long rightNow = System.currentTimeMillis();
		// Example: an instance of com.a.Foo is written to "./Foo.<current millis>.properties".
		String filename = DEFAULT_PERSIST_INSTANCE_BASE + getName(object) + "." + rightNow + ".properties";
		instanceToProperties(object, filename);
	}

	public static void instanceToProperties(Object object, String filename) throws IOException
	{
		Properties prop = new Properties();
		Field[] fields = object.getClass().getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			String name = fields[i].getName();
			if (!name.startsWith("class$")) {
				fields[i].setAccessible(true);
				try {
					prop.setProperty(name, fieldValueToString(fields[i].get(object)));
				}
				catch (Exception e) {
					// A field that cannot be read gets an error marker as its value so the
					// remaining fields are still stored.
					prop.setProperty(name, "!!! ERROR !!! " + e);
				}
			}
		}

		FileOutputStream output = null;
		PrintStream printStream = null;
		try {
			output = new FileOutputStream(filename);
			printStream = new PrintStream(output);
			prop.store(printStream, null);
		}
		catch (FileNotFoundException e) {
			throw e;
		}
		finally {
			if (output != null) {
				output.close();
			}
			if (printStream != null) {
				printStream.close();
			}
		}

	}

	private static String fieldValueToString(Object value)
	{
		if (value != null) {
			// Arrays, primitive ones included, are boxed element by element through
			// java.lang.reflect.Array and joined with commas by ArrayConverter; a null value
			// prints as "null".
			if (value.getClass().isArray()) {
				Object[] values = new Object[Array.getLength(value)];
				for (int i = 0; i < values.length; i++)
					values[i] = Array.get(value, i);
				return ArrayConverter.toString(values, ",");
			}
			else
				return value.toString();
		}
		else
			return "null";
	}
}
