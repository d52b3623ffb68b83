/*
 * Sums and empties the app's cache folder plus any given folders, walking each tree recursively.
 * Sizes come back as short text with one decimal place.
 */
package com.zallarix.util.files;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Size and clearing of the app's cache folders: the given folders plus the app's own cache folder.
 */
public class CacheUtil {

    /** The total size of the folders, e.g. "0B", "12.5KB", "3.2MB". */
    public static String getCacheSize(Context context, String[] dirs) {
        // The app's own cache folder is always counted, and null entries in dirs are skipped.
        long size = sizeOf(context.getCacheDir());
        for (String dir : dirs) {
            if (dir != null) {
                size += sizeOf(new File(dir));
            }
        }
        return formatSize(size);
    }

    /** Deletes what the folders hold; the folders themselves stay. */
    public static void clearCacheDirs(Context context, String[] dirs) {
        clear(context.getCacheDir());
        for (String dir : dirs) {
            if (dir != null) {
                clear(new File(dir));
            }
        }
    }

    /**
     * Each unit is used below 1024 of the next. For example, 800 gives "800B", and 12800 / 1024 =
     * 12.5 gives "12.5KB". Locale.US keeps the decimal mark a dot on every device.
     */
    static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024f);
        }
        if (size < 1024L * 1024 * 1024) {
            return String.format(Locale.US, "%.1fMB", size / (1024f * 1024));
        }
        return String.format(Locale.US, "%.1fGB", size / (1024f * 1024 * 1024));
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for a folder it cannot read, which then counts as 0.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void clear(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Children are emptied before their own delete, because File.delete fails on a folder
            // that still holds files.
            clear(child);
            child.delete();
        }
    }
}
