/*
 * Extends the trends feed for a single game and records which trends this screen touched. Sending
 * or deleting a comment and adding or cancelling a favor mark the trend as changed. A delete moves
 * the trend from the changed list to the deleted list. Both lists are public so the host can read
 * them.
 */
package com.zallarix.ccplayer.servicemodules.trends.fragments;

import com.zallarix.ccplayer.servicemodules.trends.models.Trends;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsComment;
import com.zallarix.ccplayer.servicemodules.trends.models.TrendsFavor;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * One game's trends (page type 2). It keeps the trends that were changed or deleted here, which
 * GameTrendsActivity hands back to the feed that opened it.
 */
public class GameTrendsFragment extends SubGameHubFragment {

    public ArrayList<Trends> changedTrends = new ArrayList<Trends>();
    public ArrayList<Trends> deletedTrends = new ArrayList<Trends>();

    @Override
    protected void setListener() {
        super.setListener();
        // Set after super.setListener, so it replaces any scroll listener the base installed; it
        // gets the shared ImageLoader and two flags set to true.
        getListView().setOnScrollListener(new GameTrendsScrollListener(this, ImageLoader.getInstance(), true, true));
    }

    public void scrollToPosition(int position) {
        if (getListView() != null) {
            getListView().setSelection(position);
        }
    }

    private void markChanged(int trendsId) {
        // An id the adapter does not know is ignored, and the contains check keeps each trend in
        // the list at most once (by equals).
        Trends trends = trendsAdapter.getTrendsById(trendsId);
        if (trends != null && !changedTrends.contains(trends)) {
            changedTrends.add(trends);
        }
    }

    @Override
    protected void onTrendsDeleted(int trendsId) {
        // The lookup runs before super.onTrendsDeleted, so it sees the adapter as it was before
        // the base class handles the delete.
        Trends trends = trendsAdapter.getTrendsById(trendsId);
        if (trends != null) {
            changedTrends.remove(trends);
            deletedTrends.add(trends);
        }
        super.onTrendsDeleted(trendsId);
    }

    @Override
    protected void onCommentSending(TrendsComment comment) {
        super.onCommentSending(comment);
        // Marking runs after the base handler, for each of the four comment and favor hooks below.
        markChanged(comment.getTrendsId());
    }

    @Override
    protected void onCommentDeleted(TrendsComment comment) {
        super.onCommentDeleted(comment);
        markChanged(comment.getTrendsId());
    }

    @Override
    protected void onFavorAddedLocally(TrendsFavor favor) {
        super.onFavorAddedLocally(favor);
        markChanged(favor.getTrendsId());
    }

    @Override
    protected void onFavorCancelled(TrendsFavor favor) {
        super.onFavorCancelled(favor);
        markChanged(favor.getTrendsId());
    }
}
