package com.zallarix.ccplayer.socket.protocol.chat.message;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.database.WhisperPosDao;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperSessionList;
import com.zallarix.ccplayer.servicemodules.session.events.WhisperTyped;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.servicemodules.session.models.WhisperPos;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.protocol.chat.ChatStateProtocol;

import org.greenrobot.eventbus.EventBus;

/**
 * A message of another user to the account (person to person). Body: byte session type, int
 * sender id, int server id, int server time (seconds), byte message type, UTF-8 message. The
 * whisper is stored, its session shows it as the latest message (unread unless its chat is open),
 * and the session list and the open chat are told (WhisperSessionList, WhisperTyped type 1).
 * During the offline sync (ChatStateProtocol) the message and its session are collected instead,
 * to be stored and told at its end, and the oldest server time of the session's offline messages
 * is kept for its history.
 */
public class ReceiveP2P extends BaseProtocol {
    public static int protocolId = 0x422;
    private static ReceiveP2P instance;

    private ReceiveP2P(int protocolId) {
        super(protocolId);
    }

    public static ReceiveP2P getInstance() {
        if (instance == null) {
            instance = new ReceiveP2P(protocolId);
        }
        return instance;
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        Whisper whisper = new Whisper();
        // The fields are read in wire order: byte, int, int, int, byte, string. Reordering any
        // read shifts every later field.
        whisper.setSessionType(buffer.readByte());
        whisper.setSenderId(buffer.readInt());
        // For a received message the other party is the sender, so the session key (right id) is
        // the sender id.
        whisper.setRightId(whisper.getSenderId());
        whisper.setServiceId(buffer.readInt());
        whisper.setServiceTime(buffer.readInt());
        whisper.setMsgType(buffer.readByte());
        whisper.setMessage(buffer.readUtf8String());
        whisper.setId(WhisperDao.insertAndGetLastId(whisper));

        Account account = AppContext.getInstance().getAccount();
        WhisperPos pos = account.getWhisperPosAfterCheck(whisper.getRightId());
        if (pos == null) {
            pos = new WhisperPos();
            pos.rId = whisper.getRightId();
            pos.sType = whisper.getSessionType();
            // A new session goes to the front of the list, since it now holds the latest message.
            account.getWhisperPoses().add(0, pos);
        }
        pos.setContent(whisper.getMessage());
        pos.msgType = whisper.getMsgType();
        pos.sender = whisper.getSenderId();
        // The newest time and the last unread time both take the server time, in seconds.
        pos.newstTime = pos.lastUnreadtime = whisper.getServiceTime();
        // A message to the chat that is open now doesn't count as unread.
        if (account.getCurrentChatId() != whisper.getRightId()) {
            pos.setUnread(pos.getUnread() + 1);
        }
        // During the offline sync the session is neither saved nor announced here. It is collected
        // and the method returns early.
        if (ChatStateProtocol.getInstance().isSyncing()) {
            CommonDataManager.getInstance().saveWhisper(whisper);
            CommonDataManager.getInstance().savePos(pos);
            CommonDataManager.getInstance().setPending(pos, whisper);
            // The time was read as an int, so this cast loses nothing.
            AppSettings.setOldestServerTime(pos.rId, (int) whisper.getServiceTime());
            return;
        }
        WhisperPosDao.save(pos);
        // The total is recomputed from all sessions, not incremented, so it always matches the
        // per-session counts.
        account.setUnReadMessageNum(account.getUnreadMsgCountFromSessions());
        // The session list is told before the open chat gets the message.
        EventBus.getDefault().post(WhisperSessionList.of(account.getUnReadMessageNum(), pos));
        EventBus.getDefault().post(WhisperTyped.ofType1(whisper));
    }
}
