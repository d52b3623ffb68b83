package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

import java.util.ArrayList;

/**
 * One trend with all its comments (page type 3). The comment input sends through
 * TrendsDetailSendClickListener; opened for a comment (commendId), that comment is answered once
 * the trend has loaded.
 */
public class TrendsDetailFragment extends GameTrendsFragment {

    /**
     * -1 until the input is opened; then it holds the itemPosition the input was opened for.
     */
    int replyId = -1;
    private int scrollDelay = 0;

    public void setScrollDelay(int scrollDelay) {
        this.scrollDelay = scrollDelay;
    }

    public void setKeyboardHeight(int height) {
        keyboardHeight = height;
    }

    @Override
    protected void showSendView(String hint, String draft, int position, int itemPosition) {
        super.showSendView(hint, draft, position, itemPosition);
        // When the base class made no sendView, replyId and the listener stay unchanged.
        if (sendView != null) {
            replyId = itemPosition;
            sendView.setSendListenter(new TrendsDetailSendClickListener(this));
        }
    }

    @Override
    public void onRequestSucceeded(int type, ArrayList<Trends> items) {
        super.onRequestSucceeded(type, items);
        // While the list is still empty commentId is kept, so the next successful load tries
        // again. The delay is 0 unless setScrollDelay was called.
        if (commentId != -1 && !trendsList.isEmpty() && getRefreshListView() != null) {
            getRefreshListView().postDelayed(new TrendsDetailHighlightTask(this), scrollDelay);
            // Answered once; later refreshes leave the input alone.
            commentId = -1;
        }
    }
}
