package com.nv.framework.util.config;

import com.nv.framework.util.StringUtil;
import com.nv.framework.util.text.DateConverter;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Values are resolved once at construction: "<%key%>" is replaced by the value of key. Missing
 * names and unparsable numbers give the type's default instead of an exception.
 */
public class DefaultConfiguration implements Configuration {

    /**
     * Return types of every Configuration getter: boolean, int, long, double, String, Date and
     * String[]. Primitive classes are listed, so Integer.class is not valid.
     */
    private static final List VALID_VALUE_TYPES = initValidConfiguration();
    private static final boolean DEFAULT_BOOLEAN = false;
    private static final int DEFAULT_INT = 0;
    private static final long DEFAULT_LONG = 0;
    private static final double DEFAULT_DOUBLE = 0.0;
    private static final String DEFAULT_STRING = "";
    private static final Date DEFAULT_DATE = DateConverter.toDate("01/01/1980", "MM/dd/yyyy");
    private static final String TOKEN_START = "<%";
    private static final String TOKEN_END = "%>";
    protected volatile Map vault;

    /**
     * The given Properties becomes the backing map and its values are rewritten in place; every
     * value must be a String or the cast throws.
     */
    DefaultConfiguration(Properties prop) {
        if (prop == null) {
            throw new IllegalArgumentException("Properties object cannot be null!");
        }
        this.vault = prop;

        // substitute values.
        Object[] allkeys = this.vault.keySet().toArray();
        for (int i = 0; i < allkeys.length; i++) {
            this.vault.put(allkeys[i], substitute((String) this.vault.get(allkeys[i])));
        }
    }

    private String substitute(String originalValue) {
        if (StringUtil.isBlank(originalValue)) {
            return originalValue;
        }

        int startIndex = 0;
        int endIndex = 0;
        int lastPosition = 0;

        if ((startIndex = originalValue.indexOf(TOKEN_START)) == -1) {
            return originalValue;
        }
        if ((endIndex = originalValue.indexOf(TOKEN_END, startIndex + TOKEN_START.length() - 1)) == -1) {
            return originalValue;
        }

        StringBuffer buffer = new StringBuffer();

        while (startIndex != -1) {
            if (startIndex > 0) {
                // append the value before the start token
                buffer.append(originalValue.substring(lastPosition, startIndex));
            }

            String substitutionKey = originalValue.substring(startIndex + TOKEN_START.length(), endIndex);
            if (vault.containsKey(substitutionKey)) {
                // The referenced value is resolved in turn, so nested tokens expand even if that
                // key is processed later.
                buffer.append(substitute((String) vault.get(substitutionKey)));
            } else {
                buffer.append(originalValue.substring(startIndex, endIndex + TOKEN_END.length()));
            }

            lastPosition = (endIndex + TOKEN_END.length());
            // Stops at the first start token with no end token after it; the rest of the value is
            // copied as is below.
            if ((startIndex = originalValue.indexOf(TOKEN_START, lastPosition)) == -1 || (endIndex = originalValue.indexOf(TOKEN_END, startIndex + TOKEN_START.length())) == -1) {
                break;
            }
        }

        if (lastPosition < originalValue.length()) {
            buffer.append(originalValue.substring(lastPosition));
        }

        return buffer.toString();
    }

    private static List<Object> initValidConfiguration() {
        List<Object> validValueList = new ArrayList<Object>();
        Method[] methods = Configuration.class.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("get")) {
                validValueList.add(methods[i].getReturnType());
            }
        }
        return validValueList;
    }

    /**
     * False for a blank name or an absent key; the getters then return their default.
     */
    private boolean sanityCheck(String name) {
        return !StringUtil.isBlank(name) && vault.containsKey(name);
    }

    /**
     * Reads the configuration value by name and returns corresponding boolean value. If no key found by name, then default value
     * will be returned.
     *
     * @param name key
     * @return boolean value corresponding to name
     * @see DefaultConfiguration#DEFAULT_BOOLEAN
     */
    public boolean getBoolean(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_BOOLEAN;
        }

        String value = (String) vault.get(name);
        try {
            // Never throws; any text other than "true", ignoring case, gives false.
            return Boolean.valueOf(value).booleanValue();
        } catch (Exception e) {
            return DEFAULT_BOOLEAN;
        }
    }

    /**
     * Reads the configuration value by name and returns corresponding integer value. If no key found by name, then default value
     * will be returned.
     *
     * @param name key
     * @return int value corresponding to name
     * @see DefaultConfiguration#DEFAULT_INT
     */
    public int getInt(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_INT;
        }

        String value = (String) vault.get(name);
        try {
            // Surrounding spaces, decimals or values beyond the int range, such as "2147483648",
            // throw here and give 0.
            return Integer.valueOf(value).intValue();
        } catch (Exception e) {
            return DEFAULT_INT;
        }
    }

    /**
     * Reads the configuration value by name and returns corresponding long value. If no key found by name, then default value
     * will be returned.
     *
     * @param name key
     * @return long value corresponding to name
     * @see DefaultConfiguration#DEFAULT_LONG
     */
    public long getLong(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_LONG;
        }

        String value = (String) vault.get(name);
        try {
            return Long.valueOf(value).longValue();
        } catch (Exception e) {
            return DEFAULT_LONG;
        }
    }

    public String[] getKeys() {
        return (String[]) vault.keySet().toArray(new String[]{});
    }

    public Iterator keys() {
        // Walks the map current at call time; a reload assigns a new map that this iterator does
        // not see.
        return vault.keySet().iterator();
    }

    /**
     * Reads the configuration value by name and returns corresponding double value. If no key found by name, then default value
     * will be returned.
     *
     * @param name key
     * @return double value corresponding to name
     * @see DefaultConfiguration#DEFAULT_DOUBLE
     */
    public double getDouble(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_DOUBLE;
        }

        String value = (String) vault.get(name);
        try {
            return Double.valueOf(value).doubleValue();
        } catch (Exception e) {
            return DEFAULT_DOUBLE;
        }
    }

    /**
     * Reads the configuration value by name and returns corresponding String value. If no key found by name, then default {@link
     * DefaultConfiguration#DEFAULT_STRING} value will be returned.
     *
     * @param name key
     * @return String value corresponding to name
     * @see DefaultConfiguration#DEFAULT_STRING
     */
    public String getString(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_STRING;
        }
        return (String) vault.get(name);
    }

    public Date getDate(String name) {
        if (!sanityCheck(name)) {
            return DEFAULT_DATE;
        }
        // Unlike the numeric getters, no exception is caught here.
        return DateConverter.toDate((String) vault.get(name));
    }

    public boolean isValidValueType(Class valueType) {
        return VALID_VALUE_TYPES.contains(valueType);
    }

    public boolean isExists(String name) {
        return vault.containsKey(name);
    }

    /**
     * Incoming values come through getString, already substituted, and are not resolved against
     * this configuration. A reload replaces the whole map and drops merged entries.
     */
    public void merge(Configuration configuration) {
        String[] keys = configuration.getKeys();

        for (int i = 0; i < keys.length; i++) {
            if (vault.containsKey(keys[i])) {
            }

            // values of the merged configuration override existing ones
            vault.put(keys[i], configuration.getString(keys[i]));
        }
    }
}
