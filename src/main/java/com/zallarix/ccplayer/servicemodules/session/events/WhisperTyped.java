/*
 * Pairs a Whisper with an int tag of 0, 1 or 2, chosen by whichever ofType factory is called. The
 * isType checks compare against that same tag, so for any instance exactly one of them is true.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.session.models.Whisper;

/**
 * 悄悄话类型附加机制
 * 类似标记联合
 *
 */

public class WhisperTyped {
    private Whisper whisper;

    // 标签
    private int mType;

    public Whisper getWhisper() {
        return whisper;
    }

    public static WhisperTyped ofType0(Whisper whisperModel) {
        return create(0, whisperModel);
    }

    public static WhisperTyped ofType1(Whisper whisperModel) {
        return create(1, whisperModel);
    }

    public static WhisperTyped ofType2(Whisper whisperModel) {
        return create(2, whisperModel);
    }

    public boolean isType0() {
        return mType == 0;
    }

    public boolean isType1() {
        return mType == 1;
    }

    public boolean isType2() {
        return mType == 2;
    }

    /**
     * This private method is the only place that sets mType, so the tag never leaves the range 0
     * to 2; an instance made without it keeps the default of 0.
     */
    private static WhisperTyped create(int tag, Whisper whisperModel) {
        WhisperTyped obj = new WhisperTyped();
        obj.mType = tag;
        obj.whisper = whisperModel;
        return obj;
    }
}
