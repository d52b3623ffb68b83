/*
 * Handles the options menu of a locally stored post. Choosing the delete action closes the popup
 * and removes the post by its sid from the send cache table and from AppCache. It then broadcasts
 * the deletion on EventBus and closes the article screen.
 */
package com.zallarix.ccplayer.servicemodules.community.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.community.eventbuses.EBDelPost;
import com.zallarix.ccplayer.servicemodules.database.SendCacheTable;
import com.zallarix.util.cache.AppCache;
import com.zallarix.widget.popmenu.PopMenuWindow;

class ArticleLocalPostMenuClickListener implements PopMenuWindow.OnItemClickListener {
    final WebSubjectArticleActivity activity;
    final PopMenuWindow quickAction;

    ArticleLocalPostMenuClickListener(WebSubjectArticleActivity webSubjectArticleActivity, PopMenuWindow popMenuWindow) {
        this.activity = webSubjectArticleActivity;
        this.quickAction = popMenuWindow;
    }

    @Override
    public void onItemClick(PopMenuWindow source, View view, int pos, int actionId) {
        switch (actionId) {
            // delete the local post
            case 10001:
                this.quickAction.dismiss();
                // The activity's mLocalRecommend must be set before this runs, because its sid is
                // read for all three removals.
                SendCacheTable.deleteBySid(this.activity.mLocalRecommend.getSId());
                AppCache.removeRecommend(this.activity.mLocalRecommend.getSId());
                // The removal is posted as an event, so other screens holding this post can drop
                // it before this activity finishes.
                org.greenrobot.eventbus.EventBus.getDefault().post(EBDelPost.getInstance(this.activity.mLocalRecommend.getSId()));
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
