/*
 * Sends a read receipt for one chat message. sendReadConfirm stores the session type, target,
 * client message id and server id on the shared instance and sends at once; writeBody then
 * serializes them. The reply is only logged. Because the fields live on a singleton, each call
 * overwrites the previous receipt's values.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppLogger;

/**
 * 已读确认
 * <p/>
 */
public class ReadConfirmProtocol extends BaseProtocol {

    public static int typeId = 1062; // 已读消息确认
    private static ReadConfirmProtocol instance;

    public byte sessionType;
    private int targetId;
    private int serviceId;
    private int clientMsgId;
    /**
     * ReadConfirmProtocol协议
     *
     * @param protocolId ReadConfirmProtocol指令id
     */
    private ReadConfirmProtocol(int protocolId) {
        super(protocolId);
    }


    @Override
    public boolean writeBody(SendBuffer buffer) {
        // Wire order is byte session type, int target, int client message id, int server id. The
        // server id goes last even though sendReadConfirm takes it before the session type.
        buffer.writeByte(sessionType); // 会话类型
        buffer.writeInt(targetId);
        buffer.writeInt(clientMsgId);
        buffer.writeInt(serviceId);
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer reader) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "lh-- 消息确认已读成功");
        }
    }

    public void sendReadConfirm(int targetId, int clientMsgId, int serviceId, byte sessionType) {

        this.targetId = targetId;
        this.clientMsgId = clientMsgId;
        this.serviceId = serviceId;
        this.sessionType = sessionType; // 会话类型

        send();
    }

    /**
     * Returns the lazily created shared instance.
     */
    public static ReadConfirmProtocol getInstance() {
        if (instance == null) {
            instance = new ReadConfirmProtocol(typeId);
        }
        return instance;
    }
}
