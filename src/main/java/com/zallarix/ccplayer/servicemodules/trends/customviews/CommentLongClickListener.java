package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;

class CommentLongClickListener implements View.OnLongClickListener {
    final SecondCommentsView commentsView;
    final Trends trends;
    final int position;

    CommentLongClickListener(SecondCommentsView commentsView, Trends trends, int position) {
        this.commentsView = commentsView;
        this.trends = trends;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // The long-click listener is null-checked before it is called. The id
        // is fixed at 3. Returning false leaves the long click unconsumed.
        if (commentsView.onItemLongClickListener != null) {
            v.setTag(trends);
            commentsView.onItemLongClickListener.onItemLongClick(null, v, position, 3L);
        }
        return false;
    }
}
