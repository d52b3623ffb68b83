/*
 * Runnable that writes a batch of whisper records to the database through WhisperDao.insertAll and
 * then empties the list it was given.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.database.WhisperDao;

import java.util.List;

class DeleteWhispersTask implements Runnable {

  private final List list;
  private final BaseWhisperActivity activity;

  DeleteWhispersTask(BaseWhisperActivity baseWhisperActivity, List list2) {
    activity = baseWhisperActivity;
    list = list2;
  }

  @Override
  public void run() {
    WhisperDao.insertAll(list);
    // Clearing runs after the insert, so the caller's list is empty once the task finishes and
    // running it again on the same list writes nothing.
    list.clear();
  }
}
