/*
 * Confirm-button handler for deleting a single reply, used by RecommendMenu.confirmDelete when
 * serialNumber is 2. It calls ApiRequests.deleteReply with the recommend's id and the floor, and
 * DeleteReplyCallback reports back to the same activity.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.activities.WebFloorActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

class DeleteReplyClickListener implements View.OnClickListener {
    final RecommendMenu owner;
    final Recommend recommend;
    final WebFloorActivity activity;
    final int floor;

    DeleteReplyClickListener(RecommendMenu owner, Recommend
            recommend, WebFloorActivity activity, int floor) {
        this.owner = owner;
        this.recommend = recommend;
        this.activity = activity;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        int id = recommend.getId();
        // The argument order here is id then floor, the reverse of the deletePostComment calls.
        ApiRequests.deleteReply(activity, id, floor, new DeleteReplyCallback
                (this));
    }

}
