/*
 * Copies a list into a typed array whose runtime element class is cls.
 */
package com.quararen.yum.huanjiang.utils;

import java.lang.reflect.Array;
import java.util.List;

public class CollectionUtil {

    /**
     * A null list gives an empty array.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List<T> list, Class<T> cls) {
        // Sized to the list, so toArray fills this array instead of allocating another.
        T[] array = (T[]) Array.newInstance(cls, list == null ? 0 : list.size());
        return list == null ? array : list.toArray(array);
    }
}
