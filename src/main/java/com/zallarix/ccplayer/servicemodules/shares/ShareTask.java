package com.zallarix.ccplayer.servicemodules.shares;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.protocol.chat.ChatMessageProtocol;

/**
 * Sends an in-app share to the picked contact as a chat message; ConfirmChatProtocol's result
 * reaches ThirdPartyShareActivity, which then closes.
 */
class ShareTask implements Runnable {

    final ThirdPartyShareActivity activity;
    final String content;
    final int messageType;

    ShareTask(ThirdPartyShareActivity activity, String content, int messageType) {
        this.activity = activity;
        this.content = content;
        this.messageType = messageType;
    }

    @Override
    public void run() {
        // The timestamp is taken when the task runs, not when it was built, so a queued task is
        // stamped with its send time.
        Whisper whisper = activity.packWhisper(content, messageType, System.currentTimeMillis());
        ChatMessageProtocol.getInstance().sendWhisper(whisper);
    }
}
