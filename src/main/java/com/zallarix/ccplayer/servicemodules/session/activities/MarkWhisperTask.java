/*
 * Runnable that records a whisper as read in two stores: WhisperDao marks the row with the
 * whisper's id, and WhisperPosDao sets read state 1 on the entry keyed by its right id.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

class MarkWhisperTask implements Runnable {

  private final Whisper whisper;
  private final BaseWhisperActivity activity;

  MarkWhisperTask(BaseWhisperActivity baseWhisperActivity, Whisper whisper) {
    activity = baseWhisperActivity;
    this.whisper = whisper;
  }

  @Override
  public void run() {
    WhisperDao.markReadById(whisper.getId());
    // This store is keyed by getRightId rather than getId, so both ids must be set on the whisper.
    WhisperPosDao.updateReadState(whisper.getRightId(), 1);
  }
}
