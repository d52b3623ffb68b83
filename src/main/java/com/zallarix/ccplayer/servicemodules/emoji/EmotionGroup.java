package com.zallarix.ccplayer.servicemodules.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of the emotion keyboard: its emotions, laid out rows by columns a page. Small emotion
 * pages end with a delete key.
 */
public class EmotionGroup {

    public final String name;
    public final List<Emotion> emotions = new ArrayList<Emotion>();
    public final int rows;
    public final int columns;
    public final boolean withDelete;

    public EmotionGroup(String name, int rows, int columns, boolean withDelete) {
        this.name = name;
        this.rows = rows;
        this.columns = columns;
        this.withDelete = withDelete;
    }

    /** Emotions a page holds, not counting the delete key. */
    public int getPageSize() {
        // Example: 3 rows by 7 columns with a delete key hold 20 emotions a page, and 2 by 4
        // without one hold 8.
        return rows * columns - (withDelete ? 1 : 0);
    }
}
