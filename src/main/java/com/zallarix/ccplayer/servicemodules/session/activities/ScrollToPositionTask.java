/*
 * Runnable that moves the whisper list's selection to a position fixed at construction, so it can
 * run later with that value.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

class ScrollToPositionTask implements Runnable {

  private final BaseWhisperActivity activity;
  private final int position;

  ScrollToPositionTask(BaseWhisperActivity baseWhisperActivity, int position) {
    activity = baseWhisperActivity;
    this.position = position;
  }

  @Override
  public void run() {
    activity.listView.setSelection(position);
  }
}
