/*
 * Runnable that shows or hides the unread badge from the list's visible range. The badge shows the
 * unread count when the given position is above the first visible row, or when fewer rows span the
 * screen than there are unread messages.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import java.util.Locale;

class UnreadHintTask implements Runnable {

  private final BaseWhisperActivity activity;
  private final int position;

  UnreadHintTask(BaseWhisperActivity baseWhisperActivity, int position) {
    activity = baseWhisperActivity;
    this.position = position;
  }

  @Override public void run() {
    int firstVisiblePosition = activity.listView.getFirstVisiblePosition();
    int lastVisiblePosition = activity.listView.getLastVisiblePosition();
    // For example, with newMsgCount 10 and rows 5 to 12 visible, the span of 7 is under 10, so the
    // badge shows even though position 6 is on screen.
    if ((firstVisiblePosition > position)
        || (lastVisiblePosition - firstVisiblePosition < activity.newMsgCount)) {
      activity.unreadNumView.setVisibility(View.VISIBLE);
      activity.unreadNumView.setText(
          String.format(Locale.getDefault(), "%d条新消息", Integer.valueOf(activity.newMsgCount)));
      return;
    }
    activity.unreadNumView.setVisibility(View.GONE);
  }
}
