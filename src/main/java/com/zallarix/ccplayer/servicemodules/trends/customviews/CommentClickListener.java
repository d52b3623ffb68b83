/*
 * Forwards a tap on a comment to the view's item click listener when one is set, tagging the
 * tapped view with its Trends so the receiver can read it back with getTag.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.util.AppLogger;

class CommentClickListener implements View.OnClickListener {
    final SecondCommentsView commentsView;
    final Trends trends;
    final int position;

    CommentClickListener(SecondCommentsView commentsView, Trends trends, int position) {
        this.commentsView = commentsView;
        this.trends = trends;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (commentsView.onItemClickListener != null) {
            try {
                v.setTag(trends);
                // No AdapterView exists here, so parent is null and position doubles as id; any
                // throwable is swallowed and logged only in debug.
                commentsView.onItemClickListener.onItemClick(null, v, position, position);
            } catch (Throwable e) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }
}
