/*
 * Two-level string map (outer key, then inner key, then value) that load fills from AppCache's
 * common drafts store and save writes back to it.
 */
package com.zallarix.ccplayer.cache;

import com.zallarix.util.cache.AppCache;

import java.util.HashMap;

public class NestedStringCache {
    private HashMap<String, HashMap<String, String>> nestedMap = new HashMap<String, HashMap<String, String>>();

    public void put(String outerKey, String innerKey, String value) {
        HashMap<String, String> inner = getOrCreateMap(outerKey);
        inner.put(innerKey, value);
        // Storing back is what keeps a new inner map created by getOrCreateMap; for an existing
        // one it changes nothing.
        nestedMap.put(outerKey, inner);
    }

    public String get(String outerKey, String innerKey) {
        // A missing outer key yields a fresh empty map that get does not store, so reads never add
        // entries and simply return null.
        HashMap<String, String> inner = getOrCreateMap(outerKey);
        String value = inner.get(innerKey);
        return value;
    }

    private HashMap<String, String> getOrCreateMap(String outerKey) {
        HashMap<String, String> inner = nestedMap.get(outerKey) == null ? new HashMap<String, String>() : nestedMap.get(outerKey);
        return inner;
    }

    public void save() {
        AppCache.saveCommonDrafts(nestedMap);
    }

    public void load() {
        nestedMap = AppCache.getCommonDrafts();
        if (nestedMap == null)
            nestedMap = new HashMap<String, HashMap<String, String>>();
    }

}
