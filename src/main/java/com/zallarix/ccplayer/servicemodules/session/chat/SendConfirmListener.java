/*
 * Button listener that keeps a message, a session type and a target uid, and on any click passes
 * them to WhisperSender.send.
 */
package com.zallarix.ccplayer.servicemodules.session.chat;

import android.content.DialogInterface;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * Sends the message once the user confirms.
 */
class SendConfirmListener implements DialogInterface.OnClickListener {
    final Whisper whisper;
    final int chatType;
    final int target;

    SendConfirmListener(Whisper whisper, int chatType, int target) {
        this.whisper = whisper;
        this.chatType = chatType;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is not checked, since showSendConfirm sets this listener on the OK
        // button alone.
        WhisperSender.send(whisper, chatType, target);
    }
}
