/*
 * Carries the refreshed list of top posts; the private constructor means instances come only from
 * getInstance.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.recommend.model.BaseRecommend;

import java.util.List;

/**
 * Description 置顶帖子列表刷新的事件载体EventBus
 */

public class EBTopPostListRefresh {

    private List<BaseRecommend> mTopPostList;

    private EBTopPostListRefresh() {

    }

    public static EBTopPostListRefresh getInstance(List<BaseRecommend> topPostList) {
        EBTopPostListRefresh eb = new EBTopPostListRefresh();
        // Keeps the caller's list reference, so later changes to that list show through
        // getTopPostList.
        eb.mTopPostList = topPostList;
        return eb;
    }


    public List<BaseRecommend> getTopPostList() {
        return mTopPostList;
    }

    public void setTopPostList(List<BaseRecommend> topPostList) {
        mTopPostList = topPostList;
    }
}
