/*
 * Holds a message and its chosen destination for a forward, and sends it when the confirm view is
 * clicked.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import android.view.View;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * Forwards the message once the user confirms the target.
 */
class ForwardConfirmListener implements View.OnClickListener {

  private final BaseWhisperActivity activity;
  private final Whisper whisper;
  private final int target;
  private final int chatType;

  ForwardConfirmListener(BaseWhisperActivity activity, Whisper whisper, int target, int chatType) {
    this.activity = activity;
    this.whisper = whisper;
    this.target = target;
    this.chatType = chatType;
  }

  @Override
  public void onClick(View v) {
    // The argument order differs from the constructor's: chat type comes before target here.
    activity.sendForwardedWhisper(whisper, chatType, target);
  }
}
