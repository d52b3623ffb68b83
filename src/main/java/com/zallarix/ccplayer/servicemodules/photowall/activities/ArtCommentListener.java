package com.zallarix.ccplayer.servicemodules.photowall.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.discovery.models.IPushNews;
import com.zallarix.ccplayer.servicemodules.photowall.adapters.ArtCommentAdapter;

/**
 * A comment news row: a tap opens its menu, a long press favors or unfavors the comment.
 */
class ArtCommentListener implements ArtCommentAdapter.CommentListener {

    final NewsActivity activity;

    ArtCommentListener(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommentClick(IPushNews news, View anchor) {
        // A tap opens the menu anchored on the tapped row view.
        activity.showNewsMenu(news, anchor, 0, 0);
    }

    @Override
    public void onCommentLongClick(IPushNews news) {
        // A long press flips the favor state of this news rather than opening anything.
        activity.toggleFavorite(news);
    }
}
