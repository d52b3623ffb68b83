/*
 * Runnable that, when run, calls deleteAllFans on the WhisperPos given to it, keeping the
 * SessionFragment reference alongside.
 */
package com.zallarix.ccplayer.servicemodules.session.fragments;

import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;

/**
 * 删除WhisperPos数据
 */
class WhisperDeleteTask implements Runnable {

    final SessionFragment fragment;
    final WhisperPos pos;

    WhisperDeleteTask(SessionFragment fragment, WhisperPos whisperPos) {
        this.fragment = fragment;
         this.pos = whisperPos;
    }

    @Override
    public void run() {
        pos.deleteAllFans();
    }
}
