/*
 * Carries the post tab data and a game id for a game-page refresh; unlike the Parcelable events,
 * it does not extend BaseEB.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.PostTabModel;

/**
 * Description 游戏详情页刷新的事件载体EventBus
 */

public class EBRefreshGameFragment {

    /**
     * 帖子标签数据;
     */
    private PostTabModel mPostTabModel;

    /**
     * 指定游戏id;
     */
    private int mGid;

    public int getGid() {
        return mGid;
    }

    /**
     * Sets only the tab data; mGid stays 0 unless the object is built through getInstance.
     */
    public EBRefreshGameFragment(PostTabModel postTabModel) {
        mPostTabModel = postTabModel;
    }

    public static EBRefreshGameFragment getInstance(PostTabModel postTabModel, int gid) {
        EBRefreshGameFragment eb = new EBRefreshGameFragment(postTabModel);
        eb.mGid = gid;
        return eb;
    }

    public PostTabModel getPostTabModel() {
        return mPostTabModel;
    }

}
