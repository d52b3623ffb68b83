package com.zallarix.ccplayer.servicemodules.home.eventbuses;

import com.zallarix.ccplayer.servicemodules.multiprocess.BaseEB;

/**
 * Posted on the event bus when an article, post or video is collected or uncollected, so every
 * list that shows it updates its collect id.
 */
public class EBCollect extends BaseEB {
    /** Content type of the collected item. */
    public int type;
    /** Id of the collected item. */
    public int targetId;
    /** Id of the collection entry; 0 once uncollected. */
    public int collectId;
    /**
     * True when the item was just collected, false when it was uncollected.
     */
    public boolean isCollected;

    /**
     * The argument order is collectId then targetId, the reverse of the field order; both are int,
     * so a swap compiles without warning.
     */
    public static EBCollect getInstance(int type, int collectId, int targetId, boolean isCollected) {
        EBCollect collect = new EBCollect();
        collect.type = type;
        collect.collectId = collectId;
        collect.targetId = targetId;
        collect.isCollected = isCollected;
        return collect;
    }
}
