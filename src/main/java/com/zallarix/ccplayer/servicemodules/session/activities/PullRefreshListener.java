/*
 * Connects XListView pull gestures to the whisper activity: a pull down starts the activity's
 * refresh, and a pull up does nothing.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.widget.xlistview.XListView;

class PullRefreshListener implements XListView.OnPullListener {

  private final BaseWhisperActivity activity;

  PullRefreshListener(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void onPullDownToRefresh(View refreshView) {
    reloadFirstPage((XListView) refreshView);
  }

  @Override
  public void onPullUpToRefresh(View refreshView) {
    loadNextPage((XListView) refreshView);
  }

  public void reloadFirstPage(XListView listView) {
    // loadingMore is a guard that makes a second pull during a load do nothing. It is set before
    // onPullToRefresh runs, and WhisperTimeoutCallback resets it to false.
    if (!activity.loadingMore) {
      activity.loadingMore = true;
      activity.onPullToRefresh();
      return;
    }
  }

  public void loadNextPage(XListView listView) {
  }
}
