/*
 * Keeps a row's cover and super-admin view in step with the player's state. It also copies the
 * playing flag into the adapter, where scrollToNext and the VideoNavigator calls read it.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.view.View;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.jiajiu.yxdm.R;

//播放状态变化监听
class PlayerStateListener implements ListVideoPlayerStandard.OnStateChangeListener {
    final com.adapter.base.list.ViewHolder holder;
    final View superView;
    final VideoListAdapter adapter;

    PlayerStateListener(VideoListAdapter videoListAdapter, com.adapter.base.list.ViewHolder viewHolder, View view) {
        this.adapter = videoListAdapter;
        this.holder = viewHolder;
        this.superView = view;
    }

    @Override
    public void onShowCover() {
        this.holder.setVisibility(R.id.cover_view, View.VISIBLE);
        // The read-count view appears with the cover only for super admins. Hiding the cover
        // always hides that view too.
        if (AppContext.getInstance().getAccount().isSuperAdmin()) {
            this.superView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHideCover() {
        this.holder.setVisibility(R.id.cover_view, View.GONE);
        this.superView.setVisibility(View.GONE);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        // The flag is shared by the whole adapter, so it holds whatever the last player to report
        // set.
        this.adapter.playingState = playing;
    }
}
