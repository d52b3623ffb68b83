/*
 * Carries a session id, a session type and a delete-local flag so that a session deletion can run
 * later as a Runnable through WhisperDao.deleteSessionSync.
 */
package com.zallarix.ccplayer.servicemodules.database;

final class SessionDeleteTask implements Runnable {
    final int sessionId;
    final int sessionType;
    final boolean deleteLocal;

    SessionDeleteTask(int sessionId, int sessionType, boolean deleteLocal) {
        this.sessionId = sessionId;
        this.sessionType = sessionType;
        this.deleteLocal = deleteLocal;
    }

    @Override
    public void run() {
        WhisperDao.deleteSessionSync(sessionId, sessionType, deleteLocal);
    }

}
