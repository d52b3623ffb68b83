/*
 * Confirm-button handler of the delete dialog that RecommendMenu.confirmDelete shows on an article
 * page. It sends the delete-comment request for the recommend's id and the floor value, with a
 * DeleteArticleCallback that reports back to the same activity.
 */
package com.zallarix.ccplayer.servicemodules.actionmenu;

import android.view.View;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.community.activities.WebSubjectArticleActivity;
import com.zallarix.ccplayer.servicemodules.recommend.model.Recommend;

class DeleteArticleClickListener implements View.OnClickListener {
    final RecommendMenu owner;
    final Recommend recommend;
    final WebSubjectArticleActivity activity;
    final int floor;

    DeleteArticleClickListener(RecommendMenu owner, Recommend
            recommend, WebSubjectArticleActivity activity, int floor) {
        this.owner = owner;
        this.recommend = recommend;
        this.activity = activity;
        this.floor = floor;
    }

    @Override
    public void onClick(View v) {
        int id = recommend.getId();
        // The activity's getTag() value is the request's first argument, whereas the floor-page
        // listener passes the activity itself.
        ApiRequests.deletePostComment(activity.getTag(), floor, id, new DeleteArticleCallback
                (this, id));
    }
}
