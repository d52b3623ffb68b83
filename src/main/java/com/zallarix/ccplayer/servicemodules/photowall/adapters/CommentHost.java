package com.zallarix.ccplayer.servicemodules.photowall.adapters;

import android.view.View;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.photowall.models.PwComment;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

/**
 * One comment row of CommentAdapter: the writer's avatar and name open the writer's page, the
 * reply text answers the comment, a long press opens the comment's menu.
 */
class CommentHost {
    final CommentAdapter adapter;
    AvatarPendantView avatarView;
    TextView titleView;
    TextView subTitleView;
    TextView contentView;

    CommentHost(CommentAdapter adapter, View row) {
        this.adapter = adapter;
        avatarView = (AvatarPendantView) row.findViewById(R.id.userHeadAPV);
        titleView = (TextView) row.findViewById(R.id.userTitleTv);
        subTitleView = (TextView) row.findViewById(R.id.userSubTitleTv);
        contentView = (TextView) row.findViewById(R.id.content_tv);
    }

    void bind(View row, PwComment comment, int position) {
        avatarView.setData(comment.getUserInfo());
        titleView.setText(comment.getFromName());
        subTitleView.setText(comment.getTimeStr());
        // A reply names the comment it answers.
        if (comment.getToUid() > 0 && comment.getToName() != null && comment.getToName().length() > 0) {
            contentView.setText("回复" + comment.getToName() + ": " + comment.getContent());
        } else {
            contentView.setText(comment.getContent());
        }
        // A fresh listener per bind carries this row's comment and position; the old one would act
        // on the previous comment.
        CommentClickListener click = new CommentClickListener(this, comment, position);
        avatarView.setOnClickListener(click);
        titleView.setOnClickListener(click);
        subTitleView.setOnClickListener(click);
        // The long press covers the whole row, not just the name and avatar.
        row.setOnLongClickListener(new CommentLongClickListener(this, comment));
    }
}
