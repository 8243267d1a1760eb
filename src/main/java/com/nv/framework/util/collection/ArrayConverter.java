/*
 * Static helpers that turn an object array into a list or into a delimited string, returning null
 * for a null array.
 */
package com.nv.framework.util.collection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayConverter {

    private ArrayConverter() {
    }

    public static List toList(Object[] data) {
        if (data == null) {
            return null;
        }
        // Copies into an ArrayList so the result can grow, unlike the fixed-size view from
        // Arrays.asList.
        return new ArrayList(Arrays.asList(data));
    }

    public static String toString(Object[] data, String delimiter) {
        if (data == null) {
            return null;
        }

        // {1,2,3} with "," gives "1,2,3", and with null gives "123"; null elements append "null".
        String delim = (delimiter == null) ? "" : delimiter;
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            buffer.append(data[i]);
            if (i < data.length - 1) {
                buffer.append(delim);
            }
        }
        return buffer.toString();
    }
}
