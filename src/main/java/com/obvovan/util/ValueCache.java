/*
 * Holds two static string-to-integer maps and clears both together under the class lock.
 */
package com.obvovan.util;

import java.util.HashMap;
import java.util.Map;

public final class ValueCache {
    private static Map<String, Integer> idMap = new HashMap();
    private static Map<String, Integer> indexMap = new HashMap();

    public static synchronized void clearAll() {
        idMap.clear();
        indexMap.clear();
    }
}
