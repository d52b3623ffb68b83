/*
 * Click handler that resends a whisper. It marks the whisper as posting, refreshes the adapter so
 * the row shows that state at once, and then passes it to the presenter's sendWhisper with true.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

class WhisperReadClickListener implements View.OnClickListener {

  private final BaseWhisperActivity activity;
  private final Whisper whisper;

  WhisperReadClickListener(BaseWhisperActivity baseWhisperActivity, Whisper whisper) {
    activity = baseWhisperActivity;
    this.whisper = whisper;
  }


  @Override
  public void onClick(View v) {
    whisper.setState(Whisper.STATE_POSTING);
    activity.adapter.notifyDataSetChanged();
    activity.presenter.sendWhisper(whisper, true);
  }
}
