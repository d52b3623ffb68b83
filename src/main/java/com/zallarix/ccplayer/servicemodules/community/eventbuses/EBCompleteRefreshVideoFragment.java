/*
 * Field-less signal event, built by getInstance after posting, asking the video module list to
 * refresh.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description:发帖回调之后刷新视频模块列表的eb
 */

public class EBCompleteRefreshVideoFragment {
    public static EBCompleteRefreshVideoFragment getInstance() {
        return new EBCompleteRefreshVideoFragment();
    }
}
