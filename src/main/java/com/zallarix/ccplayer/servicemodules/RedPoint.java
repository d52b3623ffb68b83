package com.zallarix.ccplayer.servicemodules;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.database.ConfigDao;

import java.util.Map;

/**
 * A red point on a tab or an item: its display mode (0 hidden, 1 a plain dot, 2 the count) and
 * count. The static side keeps the account's counts by type: 0 private messages, 1 replies,
 * 2 candies, 3 notifications, 4 new fans, 5 timeline news, 6 photo wall, 7 the time (s) the
 * sign-in point was last cleared. They are saved in the account's config table.
 */
public class RedPoint {

    private static final String CONFIG_KEY = "redpoints";
    private static final int TYPE_COUNT = 8;
    /**
     * Static and shared across threads. Every read and write happens under the RedPoint class
     * lock.
     */
    private static final int[] counts = new int[TYPE_COUNT];

    private int displayMode;
    private int redPointCount;

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public int getRedPointCount() {
        return redPointCount;
    }

    public void setRedPointCount(int redPointCount) {
        this.redPointCount = redPointCount;
    }

    public static synchronized int getRedPointCount(int type) {
        return type >= 0 && type < TYPE_COUNT ? counts[type] : 0;
    }

    public static synchronized void updateRedPoint(int type, int count) {
        if (type >= 0 && type < TYPE_COUNT) {
            // Negative counts are stored as 0. Out-of-range types are ignored.
            counts[type] = Math.max(count, 0);
        }
    }

    /**
     * Takes the counts that a push brought, by type; types it doesn't name keep theirs.
     */
    public static synchronized void updateRedPoints(Map<Integer, Integer> redPoints) {
        if (redPoints != null) {
            for (Map.Entry<Integer, Integer> entry : redPoints.entrySet()) {
                // A null value counts as 0 and clears that type.
                updateRedPoint(entry.getKey(), entry.getValue() == null ? 0 : entry.getValue());
            }
        }
    }

    /**
     * Unread messages: private messages, replies and notifications (the desktop badge count).
     */
    public static synchronized int getAllRedPointCount() {
        // Types 0, 1 and 3 only. For example, 2 private messages, 5 replies and 1 notification
        // give 8. Candies, fans and timeline news are left out.
        return counts[0] + getAllRedPointsCountReplyAndNotification();
    }

    public static synchronized int getAllRedPointsCountReplyAndNotification() {
        return counts[1] + counts[3];
    }

    /**
     * The count the "me" tab shows as a number: new fans.
     */
    public static synchronized int getMeRedPointCount() {
        return counts[4];
    }

    public static synchronized void cleanWhenLogout() {
        for (int i = 0; i < TYPE_COUNT; i++) {
            counts[i] = 0;
        }
        // Also deletes the stored value, so the next account to log in does not read these counts
        // back.
        ConfigDao.delete(CONFIG_KEY);
    }

    /**
     * Saves the counts as "c0,c1,...,c7" in the account's config table.
     */
    public static void saveAllRedPoints() {
        StringBuilder sb = new StringBuilder();
        // Builds the string under the lock, so the eight values come from one consistent moment.
        // The database write happens outside the lock.
        synchronized (RedPoint.class) {
            for (int i = 0; i < TYPE_COUNT; i++) {
                if (i > 0) {
                    sb.append(',');
                }
                sb.append(counts[i]);
            }
        }
        ConfigDao.delete(CONFIG_KEY);
        ConfigDao.save(CONFIG_KEY, sb.toString());
    }

    /**
     * Reads back what saveAllRedPoints stored; a missing or broken value leaves every count at 0.
     */
    public static void initAllRedPoints() {
        // Loads outside the lock so the database read does not block other count updates.
        String saved = ConfigDao.load(CONFIG_KEY);
        synchronized (RedPoint.class) {
            for (int i = 0; i < TYPE_COUNT; i++) {
                // Resets first, so types the saved string lacks end up at 0.
                counts[i] = 0;
            }
            if (TextUtils.isEmpty(saved)) {
                return;
            }
            String[] values = saved.split(",");
            // A shorter string leaves the later types at 0, and extra values are ignored. For
            // example, "3,0,2" sets types 0 to 2.
            for (int i = 0; i < values.length && i < TYPE_COUNT; i++) {
                try {
                    counts[i] = Integer.parseInt(values[i].trim());
                } catch (NumberFormatException e) {
                    // A bad entry zeroes only its own type; the rest still load.
                    counts[i] = 0;
                }
            }
        }
    }

    /**
     * Mode 2 shows the count (99+ above 99), mode 1 an empty dot; both only while the count is
     * above 0. Otherwise the view is hidden.
     */
    public static void handleRedPointView(TextView view, RedPoint redPoint) {
        if (view == null) {
            return;
        }
        if (redPoint == null || redPoint.getDisplayMode() == 0 || redPoint.getRedPointCount() <= 0) {
            view.setVisibility(View.GONE);
        } else if (redPoint.getDisplayMode() == 1) {
            // Clears the text so only the dot's background shows.
            view.setText("");
            view.setVisibility(View.VISIBLE);
        } else {
            handleRedPointView(view, redPoint.getRedPointCount());
        }
    }

    public static void handleRedPointView(TextView view, int count) {
        if (view == null) {
            return;
        }
        if (count > 0) {
            // For example, 100 shows as "99+" and 99 as "99".
            view.setText(count > 99 ? "99+" : String.valueOf(count));
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }
}
