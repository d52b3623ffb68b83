/*
 * Protocol handler that gates the send queue on the encryption state and splits received bytes
 * into length-prefixed packets. Each frame is a 2-byte length counting the whole frame, a 2-byte
 * command and a body. Frames whose command has a registered protocol are queued and dispatched,
 * and the others are skipped.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;

class PlayerProtocolHandler extends ProtocolHandler {
    private BaseProtocol protocol = null;
    /**
     * Header size: 2 bytes of length plus 2 bytes of command.
     */
    private int headerSize2 = 2 + 2;

    PlayerProtocolHandler() {
        buffer = new CCJNIRecvBuffer(null);
    }

    @Override
    public void registerProtocol(BaseProtocol p) {
        // Only the first non-null protocol is kept in this field, but every non-null one goes into
        // handlers and is linked back for enqueuing.
        if (protocol == null && p != null) {
            protocol = p;
        }

        if (p != null) {
            AppLogger.debug("MyProtocolHandler",
                    "CCPlayerProtocolHandler " + "registerProtocol cmd " + "0x" + Integer.toHexString(p.getCmdId()));
            handlers.put(p.getCmdId(), p);
            p.setProtocolHandler(this);
        }
    }

    @Override
    public synchronized SendBuffer pollSendBuffer() {
        if (sendQueue.size() == 0) {
            return null;
        }

        SendBuffer sendBuffer = sendQueue.get(0);
        int cmd = sendBuffer.getCmd();

        // With the isConnected() state on, only buffers that need encryption are sent, after
        // flushEncrypted. With it off, only plain buffers are sent. A mismatch, such as an
        // encrypting command queued while the state is off, is removed, and null is returned just
        // as for an empty queue.
        if (!isConnected() || !sendBuffer.isNeedEncrypt()) {
            if (isConnected() || sendBuffer.isNeedEncrypt()) {
                sendQueue.remove(0);
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("MyProtocolHandler", "协议是否加密与发送加密状态不符情况 "
                            + "发送加密状态" + isConnected()
                            + " " + "协议号： " + cmd
                            + " " + "协议是否加密： " + sendBuffer.isNeedEncrypt());
                }
                return null;
            } else {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("MyProtocolHandler", "能发的未加密协议");
                }
            }
        } else {
            sendBuffer.flushEncrypted();//数据加密处理
        }

        sendQueue.remove(0);
        return sendBuffer;
    }

    @Override
    public boolean handleReceived(PacketBuffer buffer) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("connect", "CCPlayerProtocolHandler handle thread id is " + Thread.currentThread().getId());
        }
        boolean bool = false;

        int readPos = buffer.getReadPos();
        // Parsing always restarts at offset 0, and the entry position is kept for the single
        // sendToJni call below.
        if (readPos > 0) {
            buffer.setPosition(0);
        }

        if (connected) {
            encryptPending = true;
        }

        boolean done = false;
        int bufLen = buffer.getDataLength();
        while (buffer.getReadPos() < bufLen) {
            if (encryptPending) {
                buffer.sendToJni(readPos);
                encryptPending = false;
            }
            int pos = buffer.getReadPos();
            // Fewer than 4 bytes are left, so the tail from pos is kept for the next call.
            if (pos + headerSize2 > bufLen) {
                headerInfo.position = pos;
                done = true;
                break;
            }

            headerInfo.position = pos;
            headerInfo.length = buffer.readUnsignedShort();
            headerInfo.cmd = buffer.readUnsignedShort();
            // A length below 4 would not move the position forward, so parsing stops and the
            // buffer is cleared.
            if (headerInfo.length < headerSize2) {
                break;
            }
            int nextReadPos = pos + headerInfo.length;
            AppLogger.debug("MyProtocolHandler", "CCPlayerProtocolHandler " + "接收协议 : " + "cmd = " + Integer.toHexString(headerInfo.cmd));
            // The body has not fully arrived, so the buffer is compacted from the frame start and
            // the header is read again next time.
            if (nextReadPos > bufLen) {
                done = true;
                break;
            }
            if (handlers.containsKey(headerInfo.cmd)) {
                // Example: length 10 with command 0x0201 gives a 6-byte body, and the next frame
                // starts at pos + 10.
                int remainLen = headerInfo.length - headerSize2;
                Packet packet = new Packet();
                packet.cmd = headerInfo.cmd;
                packet.data = buffer.readBytes(remainLen);
                receivedPackets.add(packet);
                dispatchPending();
                bool = true;
            }
            buffer.setPosition(headerInfo.position + headerInfo.length);
        }

        if (done) {
            buffer.compact(headerInfo.position);
        } else {
            buffer.clear();
        }

        // True if at least one frame with a registered command was queued.
        return bool;
    }

}
