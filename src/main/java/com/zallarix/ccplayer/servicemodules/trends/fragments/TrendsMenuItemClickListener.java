package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.cache.CommonDataManager;

/**
 * Menu for pendingComment: item 0 copies its text and item 1 deletes it.
 */
class TrendsMenuItemClickListener implements AdapterView.OnItemClickListener {
    final BaseGameHubRefreshListViewFragment fragment;

    TrendsMenuItemClickListener(BaseGameHubRefreshListViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            // pendingComment must be set before the menu is shown, or this throws.
            fragment.copyText(fragment.pendingComment.getContent());
        }
        if (position == 1) {
            fragment.onCommentDeleted(fragment.pendingComment);
            // A comment still queued locally only leaves the queue; a sent one is deleted on the
            // server.
            if (!CommonDataManager.getInstance().removeComment(fragment.pendingComment, fragment.pendingComment.getTrendsId())) {
                fragment.onCommentDeleteRequest(fragment.pendingComment);
            }
        }
    }
}
