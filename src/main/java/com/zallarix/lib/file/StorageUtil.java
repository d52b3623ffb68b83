/*
 * Reports free space on the external storage root and formats byte counts as text, truncated to
 * two decimals.
 */
package com.zallarix.lib.file;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageUtil {

    /**
     * 是否有足够的空间
     */
    public static boolean hasEnoughFreeSpace() {
        final long availableSize = getAvailableSize();
        // True only above 100 MiB (104,857,600 bytes). The -1 returned when storage is unmounted
        // therefore gives false.
        return availableSize > 100 * 1024 * 1024;
    }

    /**
     * 获取可用空间(b)
     */
    public static long getAvailableSize() {
        long sdcardSizeAvail = -1;
        if (isSdCardMounted()) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());
            // The block count and block size are multiplied as long values, so large volumes do
            // not overflow an int.
            long blockSize = sf.getBlockSize();
            long availCount = sf.getAvailableBlocks();
            sdcardSizeAvail = availCount * blockSize;
        }
        return sdcardSizeAvail;
    }

    /**
     * SD卡是否挂载
     *
     * @return true 已挂载, else 未挂载
     */
    private static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String formatSize(long size) {
        // Values are truncated, not rounded, to two decimals. For example, 1500 bytes gives
        // 1.4648… → 146 → "1.46KB", 1,572,864 bytes gives "1.5M", and -1 becomes "0.0KB".
        if (size < 1024 * 1024) {
            double temp = size / 1024.0;
            temp = (int) (temp * 100) / 100.0;
            return temp + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            double temp = size / (1024.0 * 1024);
            temp = (int) (temp * 100) / 100.0;
            return temp + "M";
        } else {
            double temp = size / (1024.0 * 1024 * 1024);
            temp = (int) (temp * 100) / 100.0;
            return temp + "G";
        }
    }
}
