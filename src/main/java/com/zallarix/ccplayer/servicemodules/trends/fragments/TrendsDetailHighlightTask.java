/*
 * Finds the reply row for the fragment's commentId in the detail view and opens a reply at it
 * through replyAt. It looks only at list position 1, the row holding the comments view of the
 * trend at index 0 of trendsList, and pairs comments with child views by position.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.customviews.SecondCommentsView;
import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.jiajiu.yxdm.R;

class TrendsDetailHighlightTask implements Runnable {

    final TrendsDetailFragment fragment;

    TrendsDetailHighlightTask(TrendsDetailFragment trendsDetailFragment) {
        this.fragment = trendsDetailFragment;
    }

    public void run() {
        SecondCommentsView secondCommentsView = null;
        if (this.fragment.getRefreshListView() != null) {
            // Turns list position 1 into a child index among the visible rows. For example, a
            // first visible position of 0 gives child 1, and a first visible position of 2 gives
            // -1, so nothing happens.
            int firstVisiblePosition = 1 - this.fragment.getRefreshListView().getFirstVisiblePosition();
            if (firstVisiblePosition >= 0 && this.fragment.getRefreshListView().getChildAt(firstVisiblePosition) != null) {
                secondCommentsView = (SecondCommentsView) this.fragment.getRefreshListView().getChildAt(firstVisiblePosition).findViewById(R.id.lv_reply_comment);
            }
        }
        if (secondCommentsView != null) {
            Trends trends = this.fragment.trendsList.get(0);
            int size = trends.getComments() != null ? trends.getComments().size() : 0;
            // The i-th child view is passed with the i-th comment, and the loop stops at the first
            // id match; no match leaves the view unchanged.
            for (int i = 0; i < size; i++) {
                TrendsComment trendsComment = trends.getComments().get(i);
                if (trendsComment.getId() == this.fragment.commentId) {
                    this.fragment.replyAt(secondCommentsView.getChildAt(i), i, trendsComment, trends);
                    return;
                }
            }
        }
    }
}
