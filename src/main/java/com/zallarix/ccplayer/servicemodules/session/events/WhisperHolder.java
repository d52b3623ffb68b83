/*
 * Carries a single Whisper reference, set once by the of factory and returned unchanged by
 * getWhisper, so every caller shares the same object.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * 悄悄话对象记录
 *
 */

public class WhisperHolder {
    private Whisper whisper;

    public Whisper getWhisper() {
        return whisper;
    }

    public static WhisperHolder of(Whisper whisper) {
        WhisperHolder obj = new WhisperHolder();
        obj.whisper = whisper;
        return obj;
    }
}
