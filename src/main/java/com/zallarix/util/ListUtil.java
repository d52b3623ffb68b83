package com.zallarix.util;

import java.util.List;

/**
 * Reads list items without index errors.
 */
public class ListUtil {

    /** The item at the index, or null when the list is null or the index is out of range. */
    public static <T> T getItem(List<T> list, int index) {
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /** The last item, or null for a null or empty list. */
    public static <T> T getLastItem(List<T> list) {
        // An empty list gives index -1, which getItem turns into null.
        return list == null ? null : getItem(list, list.size() - 1);
    }
}
