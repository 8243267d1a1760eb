/*
 * Converts a list to a String array through String.valueOf, so null elements become "null"; a null
 * list gives null.
 */
package com.nv.framework.util.collection;

import java.util.List;

public final class ListConverter {

    private ListConverter() {
    }

    public static String[] toStringArray(List data) {
        if (data == null) {
            return null;
        }

        String[] strings = new String[data.size()];
        for (int i = 0; i < strings.length; i++) {
            strings[i] = String.valueOf(data.get(i));
        }
        return strings;
    }
}
