/*
 * Runnable that hides the whisper activity's audio mode view by setting it to GONE.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

class HideViewTask implements Runnable {

  private final BaseWhisperActivity activity;

  HideViewTask(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void run() {
    // The view may not exist yet, and in that case the task does nothing.
    if (activity.audioModeView != null) {
      activity.audioModeView.setVisibility(View.GONE);
    }
  }
}
