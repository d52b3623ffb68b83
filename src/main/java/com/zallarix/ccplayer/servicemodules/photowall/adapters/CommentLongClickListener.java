/*
 * Long-pressing a comment asks the host adapter's clickListener to show its menu for that comment;
 * it returns true only when a listener exists, otherwise false so the long press is not consumed.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;

class CommentLongClickListener implements View.OnLongClickListener {

    final PwComment comment;

    final CommentHost holder;

    CommentLongClickListener(CommentHost host, PwComment comment){
        this.holder = host;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View v) {
        if (holder.adapter.clickListener != null) {
            holder.adapter.clickListener.showCommentMenu(comment);
            return true;
        }
        return false;
    }
}
