package com.nv.framework.util.io;

import com.nv.framework.util.StringUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class add capability to infuse any field with external information.
 * 
 */
public final class PropertiesInfuser
{

	/** Default infusion property file name. */
	public static final String DEFAULT_INFUSION_PROPERTIES = "infusion.properties";

	/** key to retrieve error message. */
	public static final String MSG_INFUSION_ERROR			= "infusion.infuse-errorMsg";

	/**
	 * Private constructor.
	 */
	private PropertiesInfuser()
	{
	}

	/**
	 * Infuse all static fields of the class passed in, using the infusion.properties
	 * resource of its package.
	 * 
	 * @param infuseClass Class object to infuse.
	 */
	public static void infuseStatic(Class infuseClass)
	{

		// infuse instance
		String externalInfuseFile = getExternalByPackage(infuseClass);
		// Uses the package-wide file, e.g. com/example/infusion.properties for
		// com.example.Framework, tried as a filesystem path first and then on the context class
		// loader.
		infuseStatic(externalInfuseFile, infuseClass);
	}

	/**
	 * Infuse all static field of the class with propertiesName context class provided.
	 * 
	 * @param propertiesName with path information that will be used to infuse the fields
	 * @param exactClassType class definition to infuse
	 */
	public static void infuseStatic(String propertiesName, Class exactClassType)
	{

		if (exactClassType == null) return;

		// infuse all declared field
		Field[] fields = exactClassType.getDeclaredFields();
		// Only fields declared by this class are seen; inherited fields are never infused.
		if (fields == null || fields.length < 1) return;

		// list for error encountered during infuse
		List errors = new ArrayList();

		try
		{
			// load properties
			Map externalValues = PropertiesUtil.getProperties(propertiesName);
			// A missing or empty file leaves every field untouched and reports nothing.
			if (externalValues == null || externalValues.size() < 1) return;

			// infuse using reflection
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				// Final fields are never written.
				if (Modifier.isFinal(field.getModifiers())) continue;

				// infuse only static field
				if (!Modifier.isStatic(field.getModifiers())) continue;

				// The target is null because only static fields reach this call.
				infuseField(null, field, externalValues, errors);
			}
		}
		catch (IOException e)
		{
			errors.add(e);
		}

		reportInfusionOutcome(errors);
	}

	/**
	 * Infuse all field of the object passed in. This method will read default
	 * infusion.properties file located within the same package as the object passed in.
	 * 
	 * @param objectToInfuse object to infuse. This cannot be null.
	 */
	public static void infuse(Object objectToInfuse)
	{
		// A Class argument means its static fields, through the package-wide file.
		if (objectToInfuse instanceof Class)
		{
			infuseStatic((Class)objectToInfuse);
			return;
		}

		// prepare classname of the object to get the external values
		Class exactClassType = objectToInfuse.getClass();

		// infuse all declared field
		Field[] fields = exactClassType.getDeclaredFields();
		if (fields == null || fields.length < 1) return;

		// list for error encountered during infuse
		List errors = new ArrayList();

		try
		{
			// load properties
			Map externalValues = getExternalValues(exactClassType);
			// The file here is infusion.properties found relative to the object's class; a missing
			// or empty one leaves the object untouched.
			if (externalValues == null || externalValues.size() < 1) return;

			// infuse using reflection
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				if (Modifier.isFinal(field.getModifiers())) continue;

				// Static non-final fields of the class are set as well, since only final ones are
				// skipped.
				infuseField(objectToInfuse, field, externalValues, errors);
			}
		}
		catch (IOException e)
		{
			errors.add(e);
		}

		reportInfusionOutcome(errors);
	}

	/**
	 * Infuse all field of the object passed in.
	 * 
	 * @param propertiesName with path information that will be used to infuse the fields
	 * @param objectToInfuse object to infuse. This cannot be null.
	 */
	public static void infuse(String propertiesName, Object objectToInfuse)
	{
		if (objectToInfuse instanceof Class)
		{
			infuseStatic(propertiesName, (Class)objectToInfuse);
			return;
		}

		Class exactClassType = objectToInfuse.getClass();

		// infuse all declared field
		Field[] fields = exactClassType.getDeclaredFields();
		if (fields == null || fields.length < 1) return;

		// list for error encountered during infuse
		List errors = new ArrayList();

		try
		{
			// load properties
			Map externalValues = PropertiesUtil.getProperties(propertiesName);
			if (externalValues == null || externalValues.size() < 1) return;

			// infuse using reflection
			for (int i = 0; i < fields.length; i++)
			{
				Field field = fields[i];
				if (Modifier.isFinal(field.getModifiers())) continue;

				infuseField(objectToInfuse, field, externalValues, errors);
			}
		}
		catch (IOException e)
		{
			errors.add(e);
		}

		reportInfusionOutcome(errors);
	}

	/**
	 * Get by-package properties file name. If com.example.Framework is the class name of the class
	 * to infuse, then the properties file name will be com/example/infusion.properties
	 * 
	 * @param infuseClass class to infuse.
	 * @return resource name where the properties for infusion is located.
	 */
	public static String getExternalByPackage(Class infuseClass)
	{
		String packageName = infuseClass.getPackage().getName();
		return StringUtil.replace(packageName, ".", "/") + "/" + DEFAULT_INFUSION_PROPERTIES;
	}

	/**
	 * Get by-class properties file name. If com.example.Framework is the class name of the class
	 * to infuse, then the properties file name will be com/example/Framework_infusion.properties
	 * 
	 * @param infuseClass class to infuse.
	 * @return resource name where the properties for infusion is located.
	 */
	public static String getExternalByClassName(Class infuseClass)
	{
		String classname = infuseClass.getName();
		return StringUtil.replace(classname, ".", "/") + "_" +
				DEFAULT_INFUSION_PROPERTIES;
	}


	/**
	 * get external values.
	 * 
	 * @param infuseClass the infuse class
	 * 
	 * @return the external values
	 * 
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private static Map getExternalValues(Class infuseClass) throws IOException
	{
		// try to look for default properties name
		return PropertiesUtil.getProperties(infuseClass, DEFAULT_INFUSION_PROPERTIES);
	}

	/**
	 * infuse field.
	 * 
	 * @param objectToInfuse the object to infuse
	 * @param field the field
	 * @param externalValues the external values
	 * @param errors the errors
	 */
	private static void infuseField(Object objectToInfuse, Field field, Map externalValues,
			List errors)
	{
		// Properties match fields by exact field name; fields without a key keep their value.
		Object externalValue = externalValues.get(field.getName());
		// skip if no external values were found
		if (externalValue == null) return;

		boolean accessibilityChanged = false;
		if (!field.isAccessible())
		{
			accessibilityChanged = true;
			field.setAccessible(true);
		}

		Class type = field.getType();
		try
		{
			if (type == String.class)
			{
				field.set(objectToInfuse, externalValue);
			}
			else if (type == boolean.class)
			{
				// Any text other than true, in any letter case, sets false rather than failing.
				field.setBoolean(objectToInfuse, new Boolean(externalValue.toString()).booleanValue());
			}
			else if (type == byte.class)
			{
				// Non-numeric or out-of-range text, e.g. 200 for a byte, throws
				// NumberFormatException, which is an IllegalArgumentException, so it is collected
				// and the field keeps its value.
				field.setByte(objectToInfuse, Byte.parseByte(externalValue.toString()));
			}
			else if (type == char.class)
			{
				// Only the first character is used; an empty value lands in errors.
				field.setChar(objectToInfuse, externalValue.toString().charAt(0));
			}
			else if (type == double.class)
			{
				field.setDouble(objectToInfuse, Double.parseDouble(externalValue.toString()));
			}
			else if (type == float.class)
			{
				field.setFloat(objectToInfuse, Float.parseFloat(externalValue.toString()));
			}
			else if (type == int.class)
			{
				field.setInt(objectToInfuse, Integer.parseInt(externalValue.toString()));
			}
			else if (type == long.class)
			{
				field.setLong(objectToInfuse, Long.parseLong(externalValue.toString()));
			}
			else if (type == short.class)
			{
				field.setShort(objectToInfuse, Short.parseShort(externalValue.toString()));
			}
			else
			{
				// Other types receive the raw property value; a field type that cannot hold it
				// lands in errors.
				field.set(objectToInfuse, externalValue);
			}
		}
		catch (IllegalArgumentException e)
		{
			errors.add(e);
		}
		catch (IllegalAccessException e)
		{
			errors.add(e);
		}
		catch (StringIndexOutOfBoundsException e)
		{
			errors.add(e);
		}

		// Accessibility is restored only when this method changed it.
		if (accessibilityChanged) field.setAccessible(false);
	}

	/**
	 * Hook for reporting errors collected during infusion; currently reports nothing.
	 * 
	 * @param errors the errors
	 */
	private static void reportInfusionOutcome(List errors)
	{
	}

}
