/*
 * Wraps one Whisper reference given to the of factory, without copying it, and hands that same
 * reference back from getWhisper.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * Whisper 盒子
 */
public class WhisperBox {
    private Whisper whisper;

    public static WhisperBox of(Whisper model) {
        WhisperBox obj = new WhisperBox();
        obj.whisper = model;
        return obj;
    }

    public Whisper getWhisper() {
        return whisper;
    }
}
