/*
 * Holds a rectangle's x, y, width and height, parsed from a comma-separated string.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.util.AppLogger;

/**
 * 由逗号分隔的字符串解析出的矩形区域.
 */
public class PointRect {

    public int x;

    public int y;

    public int width;

    public int height;

    /**
     * Example: "10,20,300,40" sets x 10, y 20, width 300 and height 40. A failure, such as null
     * input, fewer than four parts, or a part with spaces like " 20", is logged; fields parsed
     * before it keep their values and the rest stay 0. Parts after the fourth are ignored.
     */
    public static PointRect getPointRect(String content) {
        PointRect pointRect = new PointRect();
        try {
            String[] strs = content.split(",");
            pointRect.x = Integer.valueOf(strs[0]);
            pointRect.y = Integer.valueOf(strs[1]);
            pointRect.width = Integer.valueOf(strs[2]);
            pointRect.height = Integer.valueOf(strs[3]);

        } catch (Exception e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.warn("PointRect", "Exception=" + e.getMessage());
            }
        }
        return pointRect;
    }
}
