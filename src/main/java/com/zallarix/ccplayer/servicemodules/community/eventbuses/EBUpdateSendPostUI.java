/*
 * Carries the Recommend whose item view on the edit screen should be refreshed.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

/**
 * Description 把编辑界面的 RecommendItemView 给刷新;
 */

public class EBUpdateSendPostUI {

    private Recommend mPost;

    public Recommend getPost() {
        return mPost;
    }


    public static EBUpdateSendPostUI getInstance(Recommend post) {

        EBUpdateSendPostUI eb = new EBUpdateSendPostUI();
        // Holds the reference passed in; setPost can later replace it.
        eb.mPost = post;
        return eb;
    }

    public void setPost(Recommend post) {
        mPost = post;
    }


}
