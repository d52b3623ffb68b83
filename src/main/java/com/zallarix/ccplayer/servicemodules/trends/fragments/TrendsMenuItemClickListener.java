package com.zallarix.ccplayer.servicemodules.trends.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.zallarix.ccplayer.cache.CommonDataManager;

/**
 * Menu for pendingComment: item 0 copies its text and item 1 toggles the favor.
 */
class TrendsMenuItemClickListener implements AdapterView.OnItemClickListener {
    final BaseGameHubRefreshListViewFragment fragment;

    TrendsMenuItemClickListener(BaseGameHubRefreshListViewFragment param1) {
        super();
        fragment = param1;
    }

    @Override
    public void onItemClick(AdapterView<?> arg1, View arg2, int position, long id) {
        if (position == 0) {
            // pendingComment must be set before the menu is shown, or this throws.
            fragment.copyText(fragment.pendingComment.getContent());
        }
        if (position == 1) {
            fragment.toggleFavor(fragment.pendingComment);
            // When saving the favor to the cache reports false, the comment is reported to the
            // fragment instead.
            if (!CommonDataManager.getInstance().saveTrendsFavor(fragment.pendingComment, fragment.pendingComment.getTrendsId())) {
                fragment.onTrendsReport(fragment.pendingComment);
            }
        }
    }
}
