/*
 * Null-tolerant emptiness check, where null and an empty collection both yield true.
 */
package com.quarobex.oldschoolgrandexchange.utils;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isNullOrEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }
}
