/*
 * Joins a map's entries into one string as key, key-value delimiter, value, with the entry
 * delimiter only between entries. For example, a map iterating as a=1 then b=2, with "=" and ";",
 * gives "a=1;b=2". A null map yields null, and an empty map yields "".
 */
package com.nv.framework.util.collection;

import java.util.Map;

public final class MapConverter {

    private MapConverter() {
    }

    public static String toString(Map data, String keyValueDelimiter, String delimiter) {
        if (data == null) {
            return null;
        }

        // A null delimiter is treated as empty, so a null entry delimiter with {a=1, b=2} gives
        // "a=1b=2".
        String nameValueDelim = (keyValueDelimiter == null) ? "" : keyValueDelimiter;
        String delim = (delimiter == null) ? "" : delimiter;
        StringBuffer buffer = new StringBuffer();
        Object[] names = data.keySet().toArray();
        for (int i = 0; i < names.length; i++) {
            buffer.append(names[i]);
            buffer.append(nameValueDelim);
            buffer.append(data.get(names[i]));
            if (i < names.length - 1) {
                buffer.append(delim);
            }
        }
        return buffer.toString();
    }
}
