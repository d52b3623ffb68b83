/*
 * Binds recommended users to recycled rows and sets the follow button's text from each user's
 * followed flag. On tap, the user is handed to FansRepositoryImpl to toggle the follow. The button
 * shows only after setShowFollowButton(true).
 */
package com.zallarix.ccplayer.servicemodules.session.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.fans.models.FansRepositoryImpl;
import com.zallarix.ccplayer.servicemodules.fans.widgets.StateTextView;
import com.zallarix.ccplayer.servicemodules.session.models.RecommendFollowUser;
import com.zallarix.widget.AvatarPendantView;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * Recommended users: avatar (tagged with its position), name and a follow button (tagged with
 * the uid) that follows or unfollows the user.
 */
public class RecommendUserAdapter extends BaseListAdapter<RecommendFollowUser> {

    /**
     * False by default, so follow buttons start hidden.
     */
    private boolean showFollowButton;

    public RecommendUserAdapter(Context context, List<RecommendFollowUser> list) {
        super(context, list);
    }

    /**
     * Redraws every row so the new visibility applies at once.
     */
    public void setShowFollowButton(boolean showFollowButton) {
        this.showFollowButton = showFollowButton;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so every view below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_user, parent, false);
        }
        RecommendFollowUser user = getItem(position);
        AvatarPendantView avatar = (AvatarPendantView) convertView.findViewById(R.id.userHeadIv);
        // Tags are reset on each bind, so a recycled row never carries the previous user's
        // position or uid.
        avatar.setTag(position);
        avatar.setData(user);
        ((TextView) convertView.findViewById(R.id.userNameTv)).setText(user.getUserName());
        StateTextView follow = (StateTextView) convertView.findViewById(R.id.followPtv);
        follow.setTag(user.getUid());
        follow.setVisibility(showFollowButton ? View.VISIBLE : View.GONE);
        // The state is reset to 0 because a recycled row may still show the state 1 set by an
        // earlier tap.
        follow.setState(0);
        follow.setTextWithFlag(user.isFollowed() ? "已关注" : "+关注", !user.isFollowed());
        // A new listener on each bind ties the click to this row's current user.
        follow.setOnClickListener(new FollowClickListener(this, user));
        return convertView;
    }

    static class FollowClickListener implements View.OnClickListener {
        final RecommendUserAdapter adapter;
        final RecommendFollowUser user;

        FollowClickListener(RecommendUserAdapter adapter, RecommendFollowUser user) {
            this.adapter = adapter;
            this.user = user;
        }

        @Override
        public void onClick(View v) {
            ((StateTextView) v).setState(1);
            // No callback is passed, so this listener does not redraw the row when the toggle
            // ends.
            new FansRepositoryImpl().toggleFollow(adapter.context, user, null);
        }
    }
}
