/*
 * Collects timings in memory under integer keys and appends them as one fixed-width row to
 * test.txt in the app's storage directory. writeReport reads the last recorded network type from
 * the nettype file. When the current type differs, it first writes a blank-line gap, a summary
 * line with the quantity, network, OS release, model, package and version name, and a 16-column
 * header, then saves the new type. Keys with no recorded value print as 0.
 */
package com.zallarix.util.stats;

import android.os.Build;
import android.util.SparseArray;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.network.api.NetworkUtils;
import com.zallarix.util.AppInfoUtil;
import com.jiajiu.yxdm.R;

/**
 * 
 * @ClassName: PerfStatsReporter
 * @PackageName: com.zallarix.util.stats
 * @Description:测试相关
 */
public class PerfStatsReporter {
    /**
     * Only used as the number printed after 数量 in each header line.
     */
    public static int quantity = 50;

    private static PerfStatsReporter instance;

    /**
     * Created by the first recordTiming, so writeReport writes nothing until a timing is recorded;
     * entries are never cleared, so each report repeats the latest value for every key.
     */
    private SparseArray<Long> timings;

    /**
     * Lazily creates the single shared reporter on first call.
     */
    public static PerfStatsReporter getInstance() {
        if (instance == null) {
            instance = new PerfStatsReporter();
        }
        return instance;
    }

    /**
     * Recording the same key again overwrites the earlier value.
     */
    public void recordTiming(int key, long value) {
        if (this.timings == null) {
            timings = new SparseArray<Long>(6);
        }
        this.timings.put(key, Long.valueOf(value));
    }

    public void writeReport() {
        if (this.timings != null && this.timings.size() != 0) {
            final StringBuilder builder = new StringBuilder(10);
            String prevNetype = "";
            String tmPath = StoragePaths.getYouxinDir() + "nettype";
            // When readObject gives null, prevNetype stays empty, so any non-empty network name
            // differs and the header is written.
            Object tmPath1 = FileUtil.readObject(tmPath);
            if (tmPath1 != null) {
                prevNetype = (String) tmPath1;
            }
            String nt = NetworkUtils.getNetworkTypeName();
            if (!nt.equals(prevNetype)) {
                builder.append("\n\n");
                builder.append("数量：").append(quantity).append(" | ").append("网络类型：").append(nt)
                        .append(" | ").append(Build.VERSION.RELEASE).append(" | ")
                        .append(Build.MODEL).append(" | ")
                        .append(AppContext.getInstance().getPackageName()).append(" | ")
                        .append(AppInfoUtil.getString2(R.string.app_ver_name)).append("\n")
                        .append("CN      ").append("FP      ").append("FF      ").append("FG      ")
                        .append("FC      ").append("SF      ").append("SG      ").append("BEFORE  ")
                        .append("SAVE_F  ").append("SAVE_G  ").append("SAVE_U  ")
                        .append("SAVE_GM ").append("QUERY   ").append("SAVE    ").append("OFF     ")
                        .append("ALL   \n");
                // Saving the type here means the header is written again only after the network
                // type changes.
                FileUtil.saveObject(tmPath, nt);
            }
            // Missing keys default to 0 so all 16 columns always get a value.
            long fetchPage = this.timings.get(0) == null ? 0L : timings.get(0).longValue();
            long fetchFirst = this.timings.get(1) == null ? 0L : timings.get(1)
                    .longValue();
            long firstFriends = this.timings.get(2) == null ? 0L : timings.get(2)
                    .longValue();
            long firstGroups = this.timings.get(3) == null ? 0L : timings.get(3)
                    .longValue();
            long sharedFetch = this.timings.get(6) == null ? 0L : timings.get(6)
                    .longValue();
            long savePage = this.timings.get(5) == null ? 0L : timings.get(5).longValue();
            long uptGmt = this.timings.get(4) == null ? 0L : timings.get(4).longValue();

            long uptChat = this.timings.get(7) == null ? 0L : timings.get(7).longValue();

            long befSave = this.timings.get(8) == null ? 0L : timings.get(8).longValue();
            long befLoaded = this.timings.get(9) == null ? 0L : timings.get(9).longValue();

            // Order matches the header columns: key 10 under CN, 8 FP, 0 FF, 1 FG, 9 FC, 2 SF, 3
            // SG, 6 BEFORE, 11 to 15 under SAVE_F, SAVE_G, SAVE_U, SAVE_GM and QUERY, 5 SAVE, 4
            // OFF, 7 ALL.
            long[] arr = new long[] {
                    this.timings.get(10) == null ? 0L : timings.get(10).longValue(),
                    befSave, fetchPage, fetchFirst, befLoaded, firstFriends,
                    firstGroups,
                    sharedFetch,
                    this.timings.get(11) == null ? 0L : timings.get(11).longValue(),
                    this.timings.get(12) == null ? 0L : timings.get(12).longValue(),
                    this.timings.get(13) == null ? 0L : timings.get(13).longValue(),
                    this.timings.get(14) == null ? 0L : timings.get(14).longValue(),
                    this.timings.get(15) == null ? 0L : timings.get(15).longValue(),
                    savePage, uptGmt, uptChat, };
            // Each column is 8 characters wide, the width of a padded header label.
            int len = "CN      ".length();
            StringBuilder buffer = new StringBuilder();
            builder.append("\n");
            long[] values = arr;
            int count = arr.length;

            for (int index = 0; index < count; ++index) {
                long val = values[index];
                // pad each value to the column width
                int width = len - String.valueOf(val).length();
                buffer.delete(0, buffer.length());
                buffer.append(val);

                // Example: 1234 has 4 characters, so 4 spaces follow to fill 8; a value of 8 or
                // more characters gets no padding and runs into the next column.
                for (int i = 0; i < width; ++i) {
                    buffer.append(" ");
                }
                builder.append(buffer.toString());
            }
            builder.append("\n");
            String file = StoragePaths.getYouxinDir() + "test.txt";
            // true appends, so each call adds one row, preceded by a header when the network
            // changed, to the existing file.
            FileUtil.writeTextFile(file, true, builder.toString());

        }
    }

}
