/*
 * Runnable that jumps the whisper list to its end by selecting the position equal to the adapter's
 * item count.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

class ScrollToBottomTask implements Runnable {

  private final BaseWhisperActivity activity;

  ScrollToBottomTask(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void run() {
    activity.listView.setSelection(activity.adapter.getCount());
  }
}
