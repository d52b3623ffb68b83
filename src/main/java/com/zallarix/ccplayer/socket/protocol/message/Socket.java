package com.zallarix.ccplayer.socket.protocol.message;

import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.protocol.chat.HistoryChatProtocol;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * History of a private chat (session type 1): a page from the local database, or from the chat
 * server through HistoryChatProtocol. Either way the page arrives as a List of Whisper event. Both
 * hold the messages older than fromTime (seconds), the oldest one shown.
 */
public class Socket {

    public static Socket create() {
        return new Socket();
    }

    /**
     * With queryDbFirst false, the page always comes from the server.
     */
    public void loadHistory(int sessionId, int pageSize, long fromTime, long toTime, boolean queryDbFirst) {
        if (queryDbFirst) {
            // The database is queried from fromTime - 1 (1000 becomes 999), while the server is
            // asked with fromTime itself.
            ArrayList<Whisper> page = WhisperDao.pageQuery(1, sessionId, fromTime - 1, toTime, pageSize);
            // An empty local page falls through to the server.
            if (!page.isEmpty()) {
                EventBus.getDefault().post(page);
                return;
            }
        }
        // Session type 1 is fixed here. fromTime is cut to an int of seconds.
        HistoryChatProtocol.getInstance().loadHistory(1, sessionId, (int) fromTime, pageSize);
    }
}
