/*
 * Follow listener passed to FansRepository for the personal whisper screen. Both the success and
 * failure callbacks are empty, so a follow result changes nothing on screen.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.fans.models.FansRepository;
import com.zallarix.ccplayer.servicemodules.login.models.User;

class PersonalWhisperCallback implements FansRepository.FollowListener {

  private final PersonalWhisperActivity activity;

  PersonalWhisperCallback(PersonalWhisperActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onSuccess(User result) {
  }

  @Override
  public void onFail(int code, String desc) {
  }
}
