/*
 * Orders session positions by top value with higher values first; WhisperCache uses it on the
 * placeholder sessions it adds during a forced reload.
 */
package com.zallarix.ccplayer.cache;

import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

import java.util.Comparator;

class TopComparator implements Comparator {
    final WhisperCache cache;

    TopComparator(WhisperCache cache) {
        this.cache = cache;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTop((WhisperPos) lhs, (WhisperPos) rhs);
    }

    /**
     * Tops 3 and 1 give -1, putting 3 first; equal tops give 0, so a stable sort keeps their
     * order.
     */
    public int compareByTop(WhisperPos wpos1, WhisperPos wpos2) {
        if (wpos1.top > wpos2.top) {
            return -1;
        } else if (wpos1.top < wpos2.top) {
            return 1;
        } else {
            return 0;
        }
    }
}
