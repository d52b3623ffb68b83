package com.zallarix.ccplayer.servicemodules.session.chat;

import android.media.MediaPlayer;

/**
 * Ends the voice playback when the message has played to its end.
 */
class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatHelper helper;

    VoiceCompletionListener(ChatHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop releases the player and clears playingWhisper, so the row redraws as stopped.
        helper.stop();
    }
}
