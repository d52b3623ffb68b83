/*
 * Wraps a Community result for the recommend feeds and returns the inherited getPostList result
 * from getRecommendList, typed as a list of Recommend. Its constants hold the ids 1 to 4 of the
 * home page tabs.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

import com.zallarix.ccplayer.servicemodules.community.models.Community;

import java.util.List;

public class RecommendResult extends Community {

    /**
     * 1： 广场推荐
     */
    public static final int HOME_PAGE_RECOMMEND_ID = 1;

    /**
     * 2：广场最新
     */
    public static final int HOME_PAGE_NEWEST_ID = 2;

    /**
     * 3: 广场活动
     */
    public static final int HOME_PAGE_CAMPAIGN_ID = 3;

    /**
     * 4： 关注
     */
    public static final int HOME_PAGE_ATTENTION_ID = 4;

    private static final long serialVersionUID = -6112613576546853474L;

    public List<Recommend> getRecommendList() {
        return getPostList();
    }
}
