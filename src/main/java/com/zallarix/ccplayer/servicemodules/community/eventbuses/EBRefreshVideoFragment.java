/*
 * Carries one id for a video-page refresh; calling getInstance is the same as calling the
 * constructor.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * Description 视频详情页刷新的事件载体EventBus
 */

public class EBRefreshVideoFragment {

    private int mId;

    public EBRefreshVideoFragment(int id) {
        mId = id;
    }

    public static EBRefreshVideoFragment getInstance(int id) {
        return new EBRefreshVideoFragment(id);
    }

    public int getId() {
        return mId;
    }
}
