/*
 * Stores bitmaps as JPEG files in one directory and tracks them in an access-ordered map from key
 * to file path, so iteration starts at the least recently used entry. put writes a file only for a
 * new key, then evicts from the oldest end while the file count or the summed size is over its
 * limit. get and contains also adopt a file already on disk at the computed path. put and get do
 * their compound steps while holding the map's lock.
 */
package com.zallarix.lib.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppLogger;
import com.zallarix.util.HashUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskBitmapCache {

    private static final FilenameFilter CACHE_FILE_FILTER = new CacheFileFilter();

    /**
     * Mirrors entries.size() after each record or eviction.
     */
    private int fileCount = 0;

    /**
     * The sum of recorded file lengths in bytes, kept as an int.
     */
    private int totalSize = 0;

    private final int maxFiles = 1000;

    /**
     * 104857600 bytes is 100 MiB; the constructor replaces it with the maxSize given to open.
     */
    private long maxSize = 104857600L;

    private final File directory;

    private Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

    /**
     * The 0 to 100 quality passed to Bitmap.compress.
     */
    private int quality = 75;

    /**
     * 40960 bytes, the write buffer used for each file.
     */
    private final int bufferSize = 40960;

    /**
     * With accessOrder true, get and put move a key to the end, so the first entry is the least
     * recently used; the synchronized wrapper is itself the lock that put and get hold.
     */
    public final Map<String, String> entries = Collections.synchronizedMap(new LinkedHashMap<String, String>(32, 0.75F, true));

    private DiskBitmapCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskBitmapCache open(Context context, File directory, long maxSize) {
        // Returns null when the directory is missing and cannot be created, is not a directory, or
        // is not writable; context is not used.
        if (!directory.exists() && !directory.mkdirs() || !directory.isDirectory() || !directory.canWrite()) {
            return null;
        }
        DiskBitmapCache cache = new DiskBitmapCache(directory, maxSize);
        return cache;
    }


    public void put(String key, Bitmap bitmap) {
        synchronized (entries) {
            // An existing key is left alone, so a new bitmap under the same key does not replace
            // its file.
            if (entries.get(key) == null) {
                try {
                    String path = buildPath(directory, key);
                    // A key with no separator has no path and is skipped, and the entry is
                    // recorded only when compress reports success.
                    if (!TextUtils.isEmpty(path) && compressTo(bitmap, path)) {
                        recordEntry(key, path);
                        evict();
                    }
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
    }

    private void recordEntry(String key, String path) {
        entries.put(key, path);
        fileCount = entries.size();
        totalSize += new File(path).length();
    }

    private void evict() {
        // Removes at most four entries per call, so one put can leave the cache over its limits
        // until later puts. Example: 1003 files against maxFiles 1000 drops the three oldest; 1010
        // drops four and leaves 1006.
        for (int i = 0; i < 4 && (fileCount > maxFiles || totalSize > maxSize); i++) {
            Map.Entry<String, String> eldest = entries.entrySet().iterator().next();
            File file = new File(eldest.getValue());
            long size = file.length();
            entries.remove(eldest.getKey());
            file.delete();
            fileCount = entries.size();
            totalSize = (int) (totalSize - size);
        }
    }

    public Bitmap get(String key) {
        synchronized (entries) {
            try {
                // Reading through the access-ordered map also marks the key as recently used.
                String data = entries.get(key);
                if (data != null) {
                    return ImageDecoder.decodeFileStream(data);
                }
                String path = buildPath(directory, key);
                if (TextUtils.isEmpty(path)) {
                    return null;
                }
                File file = new File(path);
                // A file written earlier at the same computed path is adopted into the map and
                // counted in the totals.
                if (file.exists()) {
                    recordEntry(key, path);
                    return ImageDecoder.decodeFileStream(path);
                }
            } catch (OutOfMemoryError e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                // When decoding runs out of memory, it asks the VM to collect garbage and returns
                // null.
                Runtime.getRuntime().gc();
                return null;
            }
        }
        return null;
    }

    public boolean contains(String key) {
        boolean containsKey;
        containsKey = entries.containsKey(key);
        if (!containsKey) {
            String path = buildPath(directory, key);
            if (TextUtils.isEmpty(path)) {
                return false;
            }
            File file = new File(path);
            // Adopts a matching file on disk so that later get and getPath calls find it.
            if (file.exists()) {
                recordEntry(key, path);
                containsKey = true;
            }
        }
        return containsKey;
    }

    /**
     * Keeps the part after the last separator, inside directory, behind the MD5 of the whole key,
     * so keys that end in the same name get files of their own. Returns null when key has no
     * separator. Example: a/b.jpg gives dir/&lt;MD5 of a/b.jpg&gt;_b.jpg.
     */
    public static String buildPath(File directory, String data) {
        String path = null;
        int index = data.lastIndexOf(File.separator);
        if (index != -1) {
            path = directory.getAbsolutePath() + File.separator + HashUtil.md5(data) + "_" + data.substring(index + 1, data.length());
        }
        return path;
    }

    /**
     * Only a path that cannot be opened throws; flush or close failures are logged and the
     * compress result is still returned.
     */
    private boolean compressTo(Bitmap bitmap, String path) throws FileNotFoundException {
        OutputStream output = null;
        try {
            output = new BufferedOutputStream(new FileOutputStream(path), bufferSize);
            return bitmap.compress(format, quality, output);
        } finally {
            if (output != null) {
                try {
                    output.flush();
                    output.close();
                } catch (IOException e) {
                    if (AppLogger.isLogEnabled()) {
                        AppLogger.debugWithStack("HomeActivity", e);
                    }
                }
            }
        }
    }

    /**
     * Returns a path only for keys already recorded, without looking on disk; the read also
     * refreshes the key's recency.
     */
    public String getPath(String data) {
        return entries.get(data);
    }

}
