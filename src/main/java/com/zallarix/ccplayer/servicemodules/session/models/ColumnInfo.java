/*
 * Mutable column width and per-row count, both starting at zero, with a toString showing both.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

/**
 * ColumnInfo.
 */
public class ColumnInfo {
    public int width = 0, countInRow = 0;

    @Override
    public String toString() {
        return "ColumnInfo [width=" + width + ", countInRow="
                + countInRow + "]";
    }
}
