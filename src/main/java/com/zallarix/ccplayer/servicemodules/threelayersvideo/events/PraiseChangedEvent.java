package com.zallarix.ccplayer.servicemodules.threelayersvideo.events;

import com.adapter.base.list.ViewHolder;

/**
 * Posted when a video's praise changed. With a target, the lists refresh that item's row (id is
 * the video); without one, they refresh all rows.
 */
public class PraiseChangedEvent {
    private final int id;
    private final ViewHolder target;

    public PraiseChangedEvent() {
        // id 0 with no target is the form that refreshes every row.
        this(0, null);
    }

    public PraiseChangedEvent(int id, ViewHolder target) {
        this.id = id;
        this.target = target;
    }

    public int getId() {
        return id;
    }

    public ViewHolder getTarget() {
        return target;
    }
}
