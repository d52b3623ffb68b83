/*
 * Hides the playback mode hint when tapped, without waiting for its delayed hide.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

/**
 * Closes the playback mode hint at once.
 */
class AudioModeExitListener implements View.OnClickListener {

  private final BaseWhisperActivity activity;

  AudioModeExitListener(BaseWhisperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Drops the pending delayed hide so that the hider does not run a second time later.
    activity.audioModeView.removeCallbacks(activity.audioModeHider);
    activity.audioModeHider.run();
  }
}
