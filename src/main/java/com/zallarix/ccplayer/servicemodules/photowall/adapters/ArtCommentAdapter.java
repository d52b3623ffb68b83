/*
 * A NewsAdapter whose rows hand taps to a CommentListener. getView lets the parent build or reuse
 * the row, then sets fresh click and long-click listeners bound to that position's news item. A
 * tap passes the item and the tapped view; a long press passes only the item.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;

import java.util.List;

/**
 * News about comments: the news row, whose taps go to a CommentListener.
 */
public class ArtCommentAdapter extends NewsAdapter {

    public interface CommentListener {
        void onCommentClick(IPushNews news, View anchor);

        void onCommentLongClick(IPushNews news);
    }

    /**
     * May stay null; every row listener checks it, so until setCommentListener is called, taps
     * reach nothing.
     */
    private CommentListener commentListener;

    public ArtCommentAdapter(Context context, List<IPushNews> news) {
        super(context, news);
    }

    public void setCommentListener(CommentListener listener) {
        this.commentListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Listeners are set again on every call because a recycled row would otherwise keep the
        // listener bound to the item it showed before.
        View row = super.getView(position, convertView, parent);
        final IPushNews news = getItem(position);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentClick(news, v);
                }
            }
        });
        row.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (commentListener != null) {
                    commentListener.onCommentLongClick(news);
                }
                // Returns true even with no listener, so the long press is always consumed and no
                // ordinary click follows it.
                return true;
            }
        });
        return row;
    }
}
