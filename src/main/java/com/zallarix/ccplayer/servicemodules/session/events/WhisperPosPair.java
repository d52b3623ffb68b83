/*
 * Holds two WhisperPos values, first and second. The of factory takes second before first, so
 * of(a, b) gives getSecond() == a and getFirst() == b.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

public class WhisperPosPair {
    /**
     * 两个悄悄话会话记录对象
     */
    private WhisperPos first;
    private WhisperPos second;

    public WhisperPos getFirst() {
        return first;
    }

    public WhisperPos getSecond() {
        return second;
    }

    public static WhisperPosPair of(WhisperPos second, WhisperPos first) {
        WhisperPosPair obj = new WhisperPosPair();
        obj.second = second;
        obj.first = first;
        return obj;
    }
}
