/*
 * Couples a WhisperPos with an int index, both set by the of factory. The two fields are
 * independent and no checks run, so any pos, null included, and any index are accepted.
 */
package com.zallarix.ccplayer.servicemodules.session.events;

import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

public class WhisperPosIndex {
    private WhisperPos pos;
    private int index;

    public WhisperPos getPos() {
        return pos;
    }

    public int getIndex() {
        return index;
    }

    public static WhisperPosIndex of(WhisperPos pos, int index) {
        WhisperPosIndex obj = new WhisperPosIndex();
        obj.index = index;
        obj.pos = pos;
        return obj;
    }
}
