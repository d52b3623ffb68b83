/*
 * Handles taps inside one comment row held by a CommentHost. A tap on the subtitle view forwards
 * the row position to the adapter's clickListener.onReply when a listener is set, and a tap on the
 * avatar or title opens VisitUserDetailActivity for the comment's fromUid. Taps on other view ids
 * do nothing.
 */
package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.ccplayer.servicemodules.visituserdetail.views.VisitUserDetailActivity;
import com.jiajiu.yxdm.R;

class CommentClickListener implements View.OnClickListener {

    final PwComment comment;
    final CommentHost holder;
    final int position;

    CommentClickListener(CommentHost host, PwComment comment, int position) {
        this.holder = host;
        this.comment = comment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.userSubTitleTv:
                if (holder.adapter.clickListener != null)
                    holder.adapter.clickListener.onReply(position, view);
                break;
            case R.id.userHeadAPV:
            case R.id.userTitleTv:
                VisitUserDetailActivity.start(holder.adapter.contextView.getContext(), comment.getFromUid());
                break;
        }
    }
}
