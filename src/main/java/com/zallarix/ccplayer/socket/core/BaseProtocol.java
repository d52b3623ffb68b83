/*
 * Base class for one command's request and reply. send builds a buffer headed by the command id
 * and lets the subclass write the body. It then queues the buffer on the protocol handler and,
 * when a timeout is set, arms a timeout check. When a reply for this command arrives, onResponse
 * calls removeCallback and clearCallbacks on the timer before passing the packet to parseResponse
 * and setting sent to true. The sent flag is false from enqueue until a reply, and both timeout
 * helpers test it, so a timer that fires after the reply does nothing.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;
import com.zallarix.util.CallbackHandler;

public abstract class BaseProtocol {
    private ProtocolHandler protocolHandler = null;
    boolean sent = false;
    protected int cmdId = -1;

    private int timeout = 0;
    protected CallbackHandler timer = null;
    private boolean needEncrypt = true;

    public BaseProtocol(int cmd) {
        this.cmdId = cmd;
    }

    int getCmdId() {
        return this.cmdId;
    }

    /**
     * Must be set before send, because afterSend queues through this handler. Registering the
     * protocol with a handler sets it.
     */
    void setProtocolHandler(ProtocolHandler ph) {
        this.protocolHandler = ph;
    }

    protected void setTimeout(int time) {
        timeout = time;
    }

    protected void setNeedEncrypt(boolean n) {
        needEncrypt = n;
    }

    protected SendBuffer buildBuffer() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("sendBuffer", "------------ beforeSend");
        }
        SendBuffer sendBuffer = new SendBuffer();
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("sendBuffer", "------------ 是否需要加密" + needEncrypt);
        }
        sendBuffer.setNeedEncrypt(needEncrypt);
        sendBuffer.setCmd(cmdId);
        return sendBuffer;
    }

    protected void afterSend(SendBuffer sendBuffer) {
        // Writes the real total length into the header, so the body must be complete before this
        // point.
        sendBuffer.resetPosition();
        this.protocolHandler.enqueueSend(sendBuffer);
        this.sent = false;
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("HomeActivity", "BaseProtocol afterSend timeout = " + timeout);
        }
        if (timeout > 0) {
            if (timer == null)
                timer = new CallbackHandler();
            // Each timed send adds one listener to the shared timer and posts one delayed task.
            // The task is posted with a delay of timeout.
            timer.addCallback(new ProtocolTimeoutListener(this));

            timer.postDelayed(new TimeoutTask(this), timeout);

        }
    }

    public boolean send() {
        // 以下命令发送前不触发重连
        if (cmdId != 512 &&
                cmdId != 1035 &&
                cmdId != 513
                && cmdId != 561
                && cmdId != 1029
                && cmdId != 1584
                && cmdId != 1064
        ) {
            SocketConnectManager.getInstance().reconnect2();
        }
        // When writeBody returns false, nothing is queued and no timeout is armed.
        SendBuffer sendBuffer = buildBuffer();
        boolean flag = writeBody(sendBuffer);
        if (flag) {
            afterSend(sendBuffer);
        }
        return flag;
    }

    void onResponse(PacketBuffer resp) {
        if (timer != null) {
            timer.removeCallback();
        }
        cancelTimer();
        parseResponse(resp);
        this.sent = true;
    }

    public void onRespondTimeOut() {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("HomeActivity", "BaseProtocol onRespondTimeOut m_cmdID = " + Integer.toHexString(cmdId));
        }
    }

    private void cancelTimer() {
        if (timer != null)
            timer.clearCallbacks();
    }

    public abstract void parseResponse(PacketBuffer packetBuffer);

    public abstract boolean writeBody(SendBuffer sendBuffer);
}
