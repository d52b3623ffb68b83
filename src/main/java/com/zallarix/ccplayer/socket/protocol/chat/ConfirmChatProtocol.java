/*
 * Tracks whether each outgoing chat message was delivered. sendWhisper registers a 60-second
 * timeout task for the message, keyed by its client message id as a string. When the server's
 * confirmation arrives, parseResponse stores the outcome in the message table, unregisters that
 * task under the same key and posts the result on the EventBus. If no confirmation arrives in
 * time, ConfirmTimeoutListener marks the message failed instead. Both paths build the key as id +
 * "", so they must stay in step.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.database.WhisperDao;
import com.zallarix.ccplayer.servicemodules.session.models.Whisper;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.ModuleRegistry;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.KeyedTimeoutTask;
import com.zallarix.util.AppLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息发送结果确认
 */
public class ConfirmChatProtocol extends BaseProtocol {
    public static int protocolId = 1064; // 消息发送结果确认
    private static ConfirmChatProtocol instance;

    public ConfirmChatProtocol(int protocolId) {
        super(protocolId);
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        return false;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        // Fields are read in wire order: byte type, then four ints (target, client id, server id,
        // time), then a byte result. Reordering these reads misparses the whole frame.
        ConfirmChatResult result = new ConfirmChatResult();
        result.type = buffer.readByte();
        result.targetId = buffer.readInt();
        result.clientMsgId = buffer.readInt();
        result.srvId = buffer.readInt();
        result.serviceTime = buffer.readInt();
        result.result = buffer.readByte();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "NsConfirmChatProtocol 消息发送结果确认1 " + result.toString());
        }
        // Any nonzero result stores state 2 and zero stores state 0. Server time and server id are
        // written in both cases.
        if (result.result != 0) {//发送失败
            WhisperDao.updateStateAndTime(result.clientMsgId, 2, result.serviceTime, result.srvId);
        } else {
            WhisperDao.updateStateAndTime(result.clientMsgId, 0, result.serviceTime, result.srvId);
        }
        // Cancels the pending timeout under the same key that sendWhisper used; for example,
        // client id 57 gives the key "57".
        sendWithTimeout(result, result.clientMsgId + "", true);

        EventBus.getDefault().post(result);
        // Result 2 also drops the target from the contact cache, after listeners have been
        // notified.
        if (result.result == 2) {
            CommonDataManager.getInstance().removeContact(result.targetId);
        }
    }

    public void sendWhisper(Whisper whisper) {
        // Builds the placeholder result that the timeout listener will use. Server id is -1 and
        // result is 0 until a confirmation or a timeout replaces them.
        ConfirmChatResult result = new ConfirmChatResult();
        result.clientMsgId = whisper.getId();
        result.result = 0;
        result.srvId = -1;
        result.serviceTime = whisper.getServiceTime();
        result.targetId = whisper.getRightId();
        result.type = whisper.getSessionType();
        sendWithTimeout(result, whisper.getId() + "", false);
    }

    // timeOver 为 true 时取消该消息的超时任务，否则登记一个 60 秒的超时任务
    private void sendWithTimeout(ConfirmChatResult result, String key, boolean timeOver) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("", "lh-- 超时设置 --- ");
        }
        if (timeOver) {
            ModuleRegistry.unregister(key);
        } else {
            // 1 * 60 * 1000 = 60000 ms, so the listener fires one minute after registration unless
            // the task is unregistered first.
            KeyedTimeoutTask task2 = KeyedTimeoutTask.create(key, result, 1 * 60 * 1000);
            task2.setPayload(new ConfirmTimeoutListener(this, result));
            ModuleRegistry.register(key, task2);
        }
    }

    /**
     * Returns the lazily created shared instance; it is not
     * synchronized.
     */
    public static ConfirmChatProtocol getInstance() {
        if (instance == null) {
            instance = new ConfirmChatProtocol(protocolId);
        }
        return instance;
    }

    /**
     * A non-static inner class, so each result holds a reference to the protocol instance that
     * created it.
     */
    public class ConfirmChatResult {
        public int type;
        public int targetId;
        public int clientMsgId;
        public int srvId;
        public long serviceTime;
        public int result;

        @Override
        public String toString() {
            return "resuilt :  type=" + type + " targetId=" + targetId + " clientMsgId=" + clientMsgId + " srvid=" + srvId + " serviceTime=" + serviceTime + " res=" + result;
        }
    }
}
