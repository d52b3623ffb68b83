/*
 * Loads unread state for the current session. It pauses the presenter, reads the unread count and
 * last unread time from WhisperPosDao into the activity, and then clears the stored unread time.
 */
package com.zallarix.ccplayer.servicemodules.session.activities;

import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;

class InitDataTask implements Runnable {
    private final BaseWhisperActivity activity;

    InitDataTask(BaseWhisperActivity baseWhisperActivity) {
        this.activity = baseWhisperActivity;
    }

    @Override
    public void run() {
        activity.pausePresenter();
        if (activity.fromType == 2) {
        }
        activity.newMsgCount = WhisperPosDao.getUnreadNum(activity.sessionId);
        // Unread messages beyond 18 count as remaining history. With 25 unread this gives 7, and
        // with fewer than 18 unread it is negative.
        activity.remainingHistory = activity.newMsgCount - 18;
        activity.messageCount = WhisperPosDao.getLastUnreadTime(activity.sessionId);
        WhisperPosDao.clearUnreadTime(activity.sessionId);
    }
}
