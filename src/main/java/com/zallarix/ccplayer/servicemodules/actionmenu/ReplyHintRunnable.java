/*
 * Delayed task posted by RecommendMenu.handleAction. It opens the chat keyboard on the floor page
 * with a hint naming the recommend's floor, e.g. floor 3 gives "评论3楼". The cast to
 * WebFloorActivity holds because only that branch of handleAction posts this task.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import com.zallarix.ccplayer.servicemodules.community.activities.WebFloorActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

class ReplyHintRunnable implements Runnable {
    final RecommendMenu owner;
    final Recommend recommend;

    ReplyHintRunnable(RecommendMenu owner, Recommend recommend) {
        this.owner = owner;
        this.recommend = recommend;
    }

    @Override
    public void run() {
        ((WebFloorActivity) owner.context).showChatKeyBoard("评论" + recommend.getExtInfo()
                .getFloor() + "楼", 0, 0);
    }
}
