/*
 * Confirm-button handler for deleting a whole floor from WebFloorActivity, shown by
 * RecommendMenu.confirmDelete when serialNumber is 1. It sends the delete-comment request for the
 * recommend's id and floor, and DeleteFloorCallback reports back to the same activity.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.activities.WebFloorActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

class DeleteFloorClickListener implements View.OnClickListener {
    final RecommendMenu owner;
    final Recommend recommend;
    final WebFloorActivity activity;
    /**
     * The from value given to showActionsAt, forwarded as the request's floor argument.
     */
    final int floor;

    DeleteFloorClickListener(RecommendMenu
                                     owner, Recommend recommend, WebFloorActivity activity, int floor) {
        this.owner = owner;
        this.recommend = recommend;
        this.activity = activity;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        int id = recommend.getId();
        ApiRequests.deletePostComment(activity, floor, id, new DeleteFloorCallback
                (this));
    }

}
