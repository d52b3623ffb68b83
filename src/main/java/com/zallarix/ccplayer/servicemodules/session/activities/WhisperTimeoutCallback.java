/*
 * Timeout listener for whisper requests. It resets the activity's history and load-more flags,
 * stops the list's refresh indicator and shows the no-network tip.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;
import com.zallarix.widget.util.ToastUtil;

class WhisperTimeoutCallback implements KeyedTimeoutTask.TimeoutListener{

  private final BaseWhisperActivity activity;

  WhisperTimeoutCallback(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void onTimeOut(String seqId, Object obj) {
    activity.loadingHistory = false;
    // Clearing loadingMore lets PullRefreshListener accept the next pull-down after a load times
    // out.
    activity.loadingMore = false;
    activity.listView.stopRefresh();
    ToastUtil.show(activity, activity.noNetWorkTips);
  }
}
