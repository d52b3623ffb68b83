/*
 * Runnable whose only step is to pause the whisper activity's presenter.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

class RefreshTask implements Runnable {

  private final BaseWhisperActivity activity;

  RefreshTask(BaseWhisperActivity baseWhisperActivity) {
    activity = baseWhisperActivity;
  }

  @Override
  public void run() {
    activity.pausePresenter();
  }
}
