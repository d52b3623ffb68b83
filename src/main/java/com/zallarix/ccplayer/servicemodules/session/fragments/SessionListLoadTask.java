/*
 * Applies a loaded session list to SessionFragment: it takes the list for the fragment's loadType,
 * and when there is data it replaces whisperList, redraws, restores the saved position and calls
 * onListLoaded.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.orangegangsters.github.swiperefreshlayout.library.SwipeRefreshLayoutDirection;

import java.util.List;

/**
 * 加载会话列表数据
 */
class SessionListLoadTask implements Runnable {
    final SessionFragment fragment;
    final WhisperSessionList result;

    SessionListLoadTask(SessionFragment fragment, WhisperSessionList whisperSessionList)  {
        this.fragment = fragment;
        this.result = whisperSessionList;
    }

    @Override
    public void run() {
        List<WhisperPos> whisperList = result.getPoses(fragment.loadType);
        // With no data the current list is kept and only a running refresh indicator is stopped.
        if (whisperList == null || whisperList.isEmpty()) {
            if (fragment.getXListView().isRefreshing()) {
                fragment.getXListView().setRefreshing(false);
                fragment.getXListView().setDirection(SwipeRefreshLayoutDirection.NONE);
            }
        } else {
            // The list is refilled in place rather than replaced, so the fragment keeps the same
            // list object.
            fragment.whisperList.clear();
            fragment.whisperList.addAll(whisperList);
            fragment.notifyListChanged();
            fragment.restorePosition(result.getPos());
            fragment.onListLoaded();
        }
        // succeed runs in both branches, so an empty result still counts as a success.
        fragment.succeed();
    }
}
