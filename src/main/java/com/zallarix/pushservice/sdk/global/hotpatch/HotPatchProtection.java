/*
 * Crash guard around loading a hot patch. start raises a per-process launch counter kept in
 * multi-process shared preferences, and end sets it back to zero. If start runs more than TIMES
 * (3) times with no end in between, the patch directories on external storage and in the app files
 * directory are deleted and the counter restarts. Both paths also record a (patch version, status)
 * pair, OK after end and ERROR after a wipe, but only when the stored patch version is newer than
 * the installed version. The statistic helpers use the same preference file and keys as
 * HotPatchStatistics.
 */
package com.zallarix.pushservice.sdk.global.hotpatch;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class HotPatchProtection {
    private static final String TAG = "HotPatchProtection";
    static final String DOMAIN = "hotPatchProtection";
    static final String KEY_COUNT = "count_";
    static final String KEY_STATISTICS_VERSION = "statisticVersion";
    static final String KEY_STATISTICS_STATUS = "statisticStatus";
    static final int TIMES = 3;
    static final String PATCH_NAME = "dycache";
    private static final boolean ENABLED = true;

    public static final int STATUS_OK = 0;
    public static final int STATUS_ERROR = 1;
    public static final int STATUS_CHECKED = 2;
    public static final int STATUS_NOT_DEF = -1;

    public static void start(final Context con) {
        // MODE_MULTI_PROCESS reloads the file, so counts written by other processes are seen.
        final SharedPreferences sp = con.getSharedPreferences(DOMAIN, Context.MODE_MULTI_PROCESS);
        String prcName = getProcessName(con);
        // Keyed by process name, so each process of the app counts on its own; when the name
        // cannot be found, "" is used and those processes share the plain "count_" key.
        int count = sp.getInt(KEY_COUNT + prcName, 0);
        count++;
        // Trace: counts 1, 2 and 3 are stored; a fourth start with no end sees 4 > 3 and wipes the
        // patch.
        if (count <= TIMES) {
            Log.d(TAG, "HotPatchProtection counting to " + count + " [" + prcName + "]");
            sp.edit().putInt(KEY_COUNT + prcName, count).commit();
        } else {
            // The patch directory is removed from both external storage and internal files,
            // whichever exists.
            File eCache = Environment.getExternalStorageDirectory();
            File cache = null;
            if (eCache != null) {
                cache = new File(eCache, PATCH_NAME);
                if (cache.exists()) {
                    delete(cache);
                }
            }
            File file = con.getFilesDir();
            if (file != null) {
                cache = new File(file, PATCH_NAME);
                if (cache.exists()) {
                    delete(cache);
                }
            }
            Log.e(TAG, "HotPatchProtection reach to PROTECTION LEVEL, clear patch.");
            // Back to 0, so the next start counts from 1 again.
            sp.edit().putInt(KEY_COUNT + prcName, 0).commit();
            // false records STATUS_ERROR for the current patch version.
            updateStatistics(con, false);
        }
    }

    /**
     * Clears this process's counter, so the next start counts from 1, and records STATUS_OK for
     * the patch version.
     */
    public static void end(final Context con) {
        final SharedPreferences sp = con.getSharedPreferences(DOMAIN, Context.MODE_MULTI_PROCESS);
        String prcName = getProcessName(con);
        Log.i(TAG, "HotPatchProtection, reset Count. [" + prcName + "]");
        sp.edit().putInt(KEY_COUNT + prcName, 0).commit();
        updateStatistics(con, true);
    }

    public static int getPatchCode(final Context con) {
        // Returns 0 when no patch version has been stored in the private "hotFix" file.
        final SharedPreferences sp = con.getSharedPreferences("hotFix", Context.MODE_PRIVATE);
        return sp.getInt("patchVersionCode", 0);
    }

    private static void updateStatistics(final Context con, final boolean end) {
        int patchCode = getPatchCode(con);
        int curCode = getCurrentVersionCode(con);

        // Records only when the patch is newer than the installed app. Example: patchCode 0 (none
        // stored) and curCode 5 return here; a failed version lookup gives -1 and also returns.
        if (patchCode < 0 || curCode < 0 || patchCode <= curCode) {
            Log.i(TAG, "HotPatchProtection, updateStatistics, fail to updateStatistics, curCode=" + curCode + ", patchCode=" + patchCode);
            return;
        }

        int end_i = end ? STATUS_OK : STATUS_ERROR;
        int[] status = getStatistic(con);

        // Keeps the stored pair when it is for a newer version, or for the same version and
        // already CHECKED or equal to the new status. Example: stored {12, OK}, patch 12, end
        // false gives end_i 1, which matches neither, so {12, ERROR} is written; a stored {13,
        // ...} is kept.
        if (isValid(status) && (status[0] > patchCode || (status[0] == patchCode && (status[1] == STATUS_CHECKED || status[1] == end_i)))) {
            // 已经检测过了， 不必在检测了。
            Log.i(TAG, "HotPatchProtection, updateStatistics, no need to updateStatistics, ori=" + status[0] + "," + status[1] + ", cur=" + patchCode + "," + end_i);
        } else {
            Log.i(TAG, "HotPatchProtection, updateStatistics, set, " + patchCode + ": " + end_i);
            setStatistic(con, new int[]{patchCode, end_i});
        }
    }

    /**
     * Finds the entry whose pid matches this process; returns "" if the list is null or empty, the
     * lookup throws, or nothing matches.
     */
    private static String getProcessName(Context con) {
        ActivityManager manager = (ActivityManager) con.getSystemService(Context.ACTIVITY_SERVICE);
        int pid = android.os.Process.myPid();
        try {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
            if (runningProcesses == null || runningProcesses.size() == 0) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo p : runningProcesses) {
                if (pid == p.pid) {
                    return p.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";

    }

    /**
     * Depth-first: children are deleted before their parent, because deleting a directory only
     * succeeds once it is empty.
     */
    public static void delete(File folder) {
        if (!folder.exists()) {
            return;
        }
        if (folder.isFile()) {
            folder.delete();
            return;
        }
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files == null || files.length == 0) {
                folder.delete();
                return;
            }
            for (int i = 0; i < files.length; i++) {
                delete(files[i]);
            }
            folder.delete();
        }
    }

    public static int getCurrentVersionCode(Context cx) {
        // Stays -1 if the package lookup throws.
        int v = -1;
        try {
            v = cx.getPackageManager().getPackageInfo(cx.getApplicationInfo().packageName, 0).versionCode;
        } catch (Exception e) {
        }
        return v;
    }

    /**
     * Valid means exactly two entries, a non-negative version and a status of 0, 1 or 2; the {-1,
     * -1} defaults from getStatistic fail.
     */
    public static boolean isValid(int[] status) {
        boolean ret = true;
        if (status == null || status.length != 2
                || status[0] < 0
                || (status[1] != HotPatchProtection.STATUS_OK
                && status[1] != HotPatchProtection.STATUS_ERROR
                && status[1] != HotPatchProtection.STATUS_CHECKED)) {
            ret = false;
        }
        return ret;
    }

    public static int[] getStatistic(final Context con) {
        final SharedPreferences sp = con.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
        // -1 marks a key that has never been written.
        return new int[]{sp.getInt(KEY_STATISTICS_VERSION, -1), sp.getInt(KEY_STATISTICS_STATUS, -1)};
    }

    public static void setStatistic(final Context con, final int[] status) {
        // Invalid pairs are logged and dropped, leaving the stored values unchanged.
        if (!isValid(status)) {
            Log.w(TAG, "setStatistic, invalid statistic, " + (status == null ? "null" : Arrays.toString(status)));
            return;
        }
        final SharedPreferences sp = con.getSharedPreferences("hotPatchStatistic", Context.MODE_MULTI_PROCESS);
        sp.edit().putInt(KEY_STATISTICS_VERSION, status[0]).commit();
        sp.edit().putInt(KEY_STATISTICS_STATUS, status[1]).commit();
    }

}
