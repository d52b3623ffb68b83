/*
 * Runnable that deletes one whisper from the database by its id. If the activity's whisper list is
 * empty at that moment, it also posts a WhisperHolder wrapping that whisper on the default
 * EventBus.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperHolder;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

import org.greenrobot.eventbus.EventBus;

class MarkReadTask implements Runnable {

  private final BaseWhisperActivity activity;
  private final Whisper whisper;

  MarkReadTask(BaseWhisperActivity baseWhisperActivity, Whisper whisper) {
    activity = baseWhisperActivity;
    this.whisper = whisper;
  }

  @Override
  public void run() {
    WhisperDao.deleteById(whisper.getId());
    int seze = activity.whispers.size();
    // The event is posted only when no whispers remain in the activity's list. Otherwise the
    // deletion happens without any event.
    if (seze == 0) {
      EventBus.getDefault().post(WhisperHolder.of(whisper));
    }
  }
}
