package com.nv.framework.util;

/**
 * Provide a thin layer on java.lang.System. Upon an invalid property value, a default value
 * will be returned.
 * 
 */
public final class SystemProperties {
	/**
	 * The starting tag of a system variable
	 */
	public static final String ENV_OPEN_TAG = "${";

	/**
	 * The end tag of a system variable
	 */
	public static final String ENV_CLOSE_TAG = "}";
	
	/**
	 * Returns boolean value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the boolean value or the default.
	 * trapped the exception and return false
	 */
	public static boolean getBoolean(final String propertyName, final String defaultValue) {
		// Boolean.valueOf never throws; any value other than "true" (in any case) gives false. The
		// catch is reached only when getProperty rejects a null or empty name, and then the
		// default is parsed instead.
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			return Boolean.valueOf(property).booleanValue();
		} catch (Exception e) {
			try {
				return Boolean.valueOf(defaultValue).booleanValue();
			} catch (Exception ne) {
				return false;
			}
		}
	}
	
	/**
	 * Returns byte value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the byte value or the default.
	 */
	public static byte getByte(final String propertyName, final String defaultValue) {
		// Tries the property (or the default if the property is unset), then the default, then
		// Byte.MIN_VALUE. An out-of-range value such as "200" takes the fallback path. Only
		// NumberFormatException is caught, so a null or empty name throws out of this method.
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			return Byte.parseByte(property);
		} catch (NumberFormatException e) {
			try {
				return Byte.parseByte(defaultValue);
			} catch (NumberFormatException ne) {
				return Byte.MIN_VALUE;
			}
		}
	}
	
	/**
	 * Returns int value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the int value or the default.
	 */
	public static int getInt(final String propertyName, final String defaultValue) {
		try {
			String property = System.getProperty(propertyName, defaultValue);
			// parseInt does not trim, so " 5" fails and falls back to the default.
			return Integer.parseInt(property);
		} catch (NumberFormatException e) {
			try {
				return Integer.parseInt(defaultValue);
			} catch (NumberFormatException ne) {
				return Integer.MIN_VALUE;
			}
		}
	}
	
	/**
	 * Returns short value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the short value or the default.
	 */
	public static short getShort(final String propertyName, final String defaultValue) {
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			return Short.parseShort(property);
		} catch (NumberFormatException e) {
			try {
				return Short.parseShort(defaultValue);
			} catch (NumberFormatException ne) {
				return Short.MIN_VALUE;
			}
		}
	}
	
	/**
	 * Returns long value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the long value or the default.
	 */
	public static long getLong(final String propertyName, final String defaultValue) {
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			return Long.parseLong(property);
		} catch (NumberFormatException e) {
			try {
				return Long.parseLong(defaultValue);
			} catch (NumberFormatException ne) {
				return Long.MIN_VALUE;
			}
		}
	}
	
	/**
	 * Returns float value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the float value or the default.
	 */
	public static float getFloat(final String propertyName, final String defaultValue) {
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			// Unlike the integer parsers, parseFloat trims whitespace and throws
			// NullPointerException for null. An unset property with a null default therefore
			// throws instead of falling back.
			return Float.parseFloat(property);
		} catch (NumberFormatException e) {
			try {
				return Float.parseFloat(defaultValue);
			} catch (NumberFormatException ne) {
				// Float.MIN_VALUE is the smallest positive float, about 1.4e-45, not a negative
				// sentinel like the integer getters use.
				return Float.MIN_VALUE;
			}
		}
	}
	
	/**
	 * Returns double value of a property or a default if property value is invalid
	 * @param propertyName, the name of the system property
	 * @param defaultValue, the default value
	 * @return the double value or the default.
	 */
	public static double getDouble(final String propertyName, final String defaultValue) {
		try {
			final String property = System.getProperty(propertyName, defaultValue);
			return Double.parseDouble(property);	
		} catch (NumberFormatException e) {
			try {
				return Double.parseDouble(defaultValue);
			} catch (NumberFormatException ne) {
				// Double.MIN_VALUE is the smallest positive double, about 4.9e-324.
				return Double.MIN_VALUE;
			}
		}
	}	
	
	/**
	 * Returns string value of a property or a default
	 * @param propertyName
	 * @param defaultValue
	 * @return the string value or the default.
	 */
	public static String getString(final String propertyName, final String defaultValue) {
		return System.getProperty(propertyName, defaultValue);
	}
	
	/**
	 * Find and expand all system variables in the form ${VariableName} with the
	 * java system property
	 * @param variable
	 * @return the expanded variable. Replace the variable name with an empty String if not found 
	 * the variabel
	 */
	public static String expandVariable(String variable) {
		// With user.home set to "/home/u", "${user.home}/conf" gives "/home/u/conf". An unknown
		// name becomes "", and blank input gives "". References do not nest: "${a${b}}" reads the
		// name "a${b" and keeps the trailing "}". An empty reference "${}" makes getProperty throw
		// IllegalArgumentException.
		if (StringUtil.isBlank(variable)) {
			return "";
		}
		
		StringBuffer newVariable = new StringBuffer();
		int lastIndex = 0;
		int startIndex;
		int endIndex;
		
		// loop to check for all the variable references
		while ((startIndex = variable.indexOf(ENV_OPEN_TAG, lastIndex)) != -1) {
			endIndex = variable.indexOf(ENV_CLOSE_TAG, 
					startIndex + ENV_OPEN_TAG.length());
			if (endIndex != -1) {
				// When startIndex is 0, lastIndex is also 0, so there is no literal text to copy.
				if (startIndex > 0) {
					newVariable.append(variable.substring(lastIndex, startIndex));
				}
				String envVariable = variable.substring(
						startIndex + ENV_OPEN_TAG.length(), endIndex);
				// NORMAL case for system property
				newVariable.append(System.getProperty(envVariable,""));
				lastIndex = endIndex + ENV_CLOSE_TAG.length();
			} else {
				// unterminated reference, keep the rest as it is
				break;
			}
		}
		// Copies the text after the last reference, or everything from an unterminated "${"
		// onward.
		if (lastIndex < variable.length()) {
			newVariable.append(variable.substring(lastIndex));
		}
		
		return newVariable.toString();
	}
	
	
	/**
	 * Set if there is no value defined (previously). The content expansion will be taken.
	 * e.g. ${LinksHome}/resources/classes/
	 * @param systemPropertyName
	 * @param defaultValue
	 */
	public static void setIfNone(String systemPropertyName, String defaultValue) {
		String projectName = System.getProperty(systemPropertyName);
		// Only an absent property counts as none; an existing empty value is kept. The default is
		// expanded only here, and a null or blank default sets the property to "".
		if (projectName == null) {
			System.setProperty(systemPropertyName, expandVariable(defaultValue));
		}
	}
	/**
	 * Uninstantiable
	 *
	 */
	private SystemProperties() {
		super();
	}
}
