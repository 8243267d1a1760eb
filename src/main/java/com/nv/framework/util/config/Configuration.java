/*
 * Read-side contract for named configuration values: typed getters by key, key listing, existence
 * and value-type checks, and merging another configuration into this one.
 */
package com.nv.framework.util.config;

import java.util.Date;
import java.util.Iterator;

public interface Configuration {

    public boolean getBoolean(String name);

    public int getInt(String name);

    public long getLong(String name);

    public double getDouble(String name);

    public String getString(String name);

    public Date getDate(String name);

    public String[] getKeys();

    public Iterator keys();

    public boolean isValidValueType(Class valueType);

    public boolean isExists(String name);

    public void merge(Configuration configuration);
}
