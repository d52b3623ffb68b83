/*
 * Reads and writes the stored hot-patch statistic, a pair of patch version and status, in the
 * multi-process "hotPatchStatistic" preferences. It uses the same file, keys and status codes as
 * the statistic helpers in HotPatchProtection, so a pair written through either class can be read
 * through the other.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Arrays;

public class HotPatchStatistics {
    private static final String TAG = "HotPatchStatistics";
    static final String KEY_STATISTICS_VERSION = "statisticVersion";
    static final String KEY_STATISTICS_STATUS = "statisticStatus";
    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_CHECKED = 2;
    public static final int STATUS_NOT_DEF = -1;

    public static int[] getStatistic(final Context con) {
        final SharedPreferences sp = con.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
        // A file with neither key gives {-1, -1}, which isValid rejects.
        return new int[]{sp.getInt(KEY_STATISTICS_VERSION, -1), sp.getInt(KEY_STATISTICS_STATUS, -1)};
    }

    /**
     * Only pairs that isValid accepts are written; anything else is logged and the stored values
     * stay unchanged.
     */
    public static void setStatistic(final Context con, final int[] status) {
        if (!isValid(status)) {
            Log.w(TAG, "setStatistic, invalid statistic, " + (status == null ? "null" : Arrays.toString(status)));
            return;
        }
        final SharedPreferences sp = con.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(KEY_STATISTICS_VERSION, status[0]).commit();
        sp.edit().putInt(KEY_STATISTICS_STATUS, status[1]).commit();
    }

    /**
     * Example: {7, 2} is valid, while {7, -1}, {-1, 0}, null or a three-element array is rejected.
     */
    public static boolean isValid(int[] status) {
        boolean ret = true;
        if (status == null || status.length != 2
                || status[0] < 0
                || (status[1] != HotPatchStatistics.STATUS_OK
                && status[1] != HotPatchStatistics.STATUS_ERROR
                && status[1] != HotPatchStatistics.STATUS_CHECKED)) {
            ret = false;
        }
        return ret;
    }

}
