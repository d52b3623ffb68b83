/*
 * Click handler that calls run on the activity's audioModeHider directly, so every click acts the
 * same way whatever view was tapped.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

  private final BaseWhisperActivity activity;

  RetryClickListener(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void onClick(View v) {
    activity.audioModeHider.run();
  }
}
