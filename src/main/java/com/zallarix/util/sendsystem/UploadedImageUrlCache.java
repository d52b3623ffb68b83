/*
 * Keeps a process-wide map from local image path to uploaded URL. It is loaded from AppCache on
 * first use and written back only when save is called.
 */
package com.zallarix.util.sendsystem;

import com.zallarix.lib.file.StoragePaths;
import com.zallarix.util.cache.AppCache;

import java.util.HashMap;

public class UploadedImageUrlCache {

    private static final String CACHE_FILE = StoragePaths.getTempDir() + "uploaded_imageurls.cache";

    private static HashMap<String, String> cacheMap;

    public static synchronized void put(String path, String url) {
        HashMap<String, String> map = getCacheMap();
        if (map != null) map.put(path, url);
    }

    public static synchronized String get(String path) {
        HashMap<String, String> map = getCacheMap();
        return map != null ? map.get(path) : null;
    }

    public static void save() {
        AppCache.saveUploadImageUrls(cacheMap);
    }

    private static void load() {
        cacheMap = AppCache.getUploadImageUrls();
    }

    /**
     * Never returns null: a null load result is replaced by an empty map, and the class lock
     * serializes the lazy load with put and get.
     */
    private static synchronized HashMap<String, String> getCacheMap() {
        if (cacheMap == null) {
            load();
        }
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        return cacheMap;
    }
}
