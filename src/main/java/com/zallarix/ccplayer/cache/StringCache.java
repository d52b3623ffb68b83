/*
 * Int-keyed strings held in memory; load replaces them with AppCache's comic marks, or an empty
 * map when none are stored, and save writes them back.
 */
package com.zallarix.ccplayer.cache;

import android.annotation.SuppressLint;

import com.zallarix.util.cache.AppCache;

import java.util.HashMap;

public class StringCache {
    @SuppressLint("UseSparseArrays")
    HashMap<Integer, String> values = new HashMap<Integer, String>();

    public void put(int key, String value) {
        values.put(key, value);
    }

    /**
     * Null for a key never stored.
     */
    public String get(int key) {
        return values.get(key);
    }

    public void clear() {
        values.clear();
    }

    public void save() {
        AppCache.saveComicMarks(values);
    }

    public void load() {
        values = AppCache.getComicMarks();
        if (values == null)
            values = new HashMap<Integer, String>();
    }

}
