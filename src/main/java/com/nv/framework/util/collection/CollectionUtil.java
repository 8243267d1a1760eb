/*
 * Null-tolerant collection helpers: an emptiness check that treats null as empty, and an append of
 * array elements to a list.
 */
package com.nv.framework.util.collection;

import java.util.Collection;
import java.util.List;

public final class CollectionUtil {

    private CollectionUtil() {
    }

    public static boolean isEmpty(Collection data) {
        return data == null || data.isEmpty();
    }

    public static void addTo(List data, Object[] elements) {
        // A null list or array leaves everything unchanged.
        if (data == null || elements == null) {
            return;
        }

        for (int i = 0; i < elements.length; i++) {
            data.add(elements[i]);
        }
    }
}
