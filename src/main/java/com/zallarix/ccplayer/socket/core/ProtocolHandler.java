/*
 * Frames, dispatches and queues protocol traffic for one connection. handleReceived walks a
 * PacketBuffer of raw socket bytes and reads each frame's 13-byte header, whose first two unsigned
 * shorts are the length and the command. For each registered command it calls the matching
 * BaseProtocol with the body loaded into the handler's own buffer, and it compacts a trailing
 * partial frame for the next read. Outgoing SendBuffers wait in sendQueue, and pollSendBuffer
 * releases the head only when its encryption need matches the connected flag. A second path,
 * dispatchPending, takes one packet from receivedPackets per message from the CallbackHandler.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;
import com.zallarix.util.CallbackHandler;

import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ProtocolHandler {
    /**
     * Minimum frame length: the body starts 13 bytes after the frame start, and the length field
     * includes these header bytes.
     */
    static int headerSize = 13;

    /**
     * Maps each command id to one handler; a later registration for the same id replaces the
     * earlier one.
     */
    Map<Integer, BaseProtocol> handlers = null;
    List<Packet> receivedPackets = null;
    List<SendBuffer> sendQueue = null;
    CallbackHandler dispatcher = null;
    /**
     * Reused for every dispatched body through setData, so a handler must finish with it before
     * the next frame is loaded.
     */
    PacketBuffer buffer = null;
    boolean sendBusy = false;
    boolean recvBusy = false;
    /**
     * Last dispatched command, used only to log when the command changes.
     */
    int lastCmd = 0;
    HeaderInfo headerInfo = new HeaderInfo();
    /**
     * connected gates pollSendBuffer. encryptPending is set along with it and raised again at each
     * handleReceived while connected.
     */
    boolean connected = false;
    boolean encryptPending = false;

    public ProtocolHandler() {
        super();

        this.handlers = Collections.synchronizedMap(new Hashtable<>());
        this.receivedPackets = Collections.synchronizedList(new LinkedList<>());
        this.sendQueue = Collections.synchronizedList(new LinkedList<>());

        this.dispatcher = new CallbackHandler();
        // This internal buffer only decodes bodies and never calls sendToJni, so it needs no JNI
        // instance.
        this.buffer = new PacketBuffer(null);

        this.dispatcher.addCallback(new ProtocolHandlerCallback(this));

    }

    public boolean dispatchPending() {

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("connect", "handlePackProtocol thread id is " + Thread.currentThread().getId());
        }

        // Handles at most one packet per call, and returns true only when a handler ran without
        // throwing.
        if (this.receivedPackets.size() > 0) {
            Packet packet = null;

            try {
                // get and remove are separate calls on the synchronized list, so another thread
                // may empty it between them; the catch then returns false.
                packet = this.receivedPackets.get(0);
                this.receivedPackets.remove(0);
            } catch (IndexOutOfBoundsException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                return false;
            }

            if (this.lastCmd != packet.cmd) {
                AppLogger.debug("", "\u5904\u7406 cmd: 0x" + Integer.toHexString(packet.cmd) + " size " + this.buffer.getCapacity());
                this.lastCmd = packet.cmd;
            }

            this.buffer.setData(packet.data);

            BaseProtocol handler = this.handlers.get(packet.cmd);
            if (handler != null) {
                try {
                    // A handler exception is logged and turned into a false result.
                    handler.onResponse(this.buffer);
                    return true;

                } catch (Exception e) {
                    if (AppLogger.isDebugEnabled()) {
                        AppLogger.warn("Protocol Exception cmd= " + packet.cmd, "exception= " + e.getMessage());
                    }
                }
            }
        }

        return false;
    }

    public void registerProtocol(BaseProtocol p) {
        // Also links the protocol back to this handler.
        this.handlers.put(p.getCmdId(), p);
        p.setProtocolHandler(this);
    }

    public void setConnected(boolean conn) {
        this.connected = conn;
        this.encryptPending = conn;
    }

    public void reset() {
        // Connected state, handlers and received packets are left untouched.
        this.sendQueue.clear();
        this.sendBusy = false;
        this.recvBusy = false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public synchronized void enqueueSend(SendBuffer buffer) {
        // Synchronized together with pollSendBuffer, so an add never interleaves with inspecting
        // and removing the head.
        this.sendQueue.add(buffer);
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("", "----------------- \u6dfb\u52a0\u53d1\u9001\u4efb\u52a1  --------" + this.sendQueue.size());
        }
    }

    public synchronized SendBuffer pollSendBuffer() {
        if (this.sendQueue.size() == 0) {
            return null;
        }

        // An empty queue returns null. The head is removed in every other case, even when null is
        // returned, so a mismatched buffer is dropped rather than retried. Example: connected,
        // with a buffer that needs no encryption, falls into the last branch and is discarded.
        SendBuffer sendBuffer = this.sendQueue.get(0);

        int cmd = sendBuffer.getCmd();

        // 加密状态
        if (this.isConnected() && sendBuffer.isNeedEncrypt()) {
            // 加密协议,并且已加密状态,可以加过密之后放入buffer
            sendBuffer.flushEncrypted();
            this.sendQueue.remove(0);

        } else if (!this.isConnected() && !sendBuffer.isNeedEncrypt()) {
            // 未加密状态,
            // 这里是走到这里证明协议未加密
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debug("ProtocolHandler", "\u80fd\u53d1\u7684\u672a\u52a0\u5bc6\u534f\u8bae");
            }
            this.sendQueue.remove(0);

        } else {
            this.sendQueue.remove(0);
            if (AppLogger.isDebugEnabled()) {
                AppLogger.warn("", "\u534f\u8bae\u662f\u5426\u52a0\u5bc6\u4e0e\u53d1\u9001\u52a0\u5bc6\u72b6\u6001\u4e0d\u7b26\u60c5\u51b5 \u53d1\u9001\u52a0\u5bc6\u72b6\u6001" + this.isConnected() + " \u534f\u8bae\u53f7\uff1a "
                        + cmd + " \u534f\u8bae\u662f\u5426\u52a0\u5bc6\uff1a " + sendBuffer.isNeedEncrypt());
            }
            return null;
        }

        return sendBuffer;
    }

    public boolean handleReceived(PacketBuffer buffer) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("connect", "handle thread id is " + Thread.currentThread().getId());
        }

        // lastReadPos marks where the leftovers compacted by the previous call end, or 0 after a
        // clear. Parsing restarts at 0 so that a frame split across two reads is parsed whole,
        // while sendToJni receives only the newly appended bytes.
        int lastReadPos = buffer.getReadPos();
        if (lastReadPos > 0) {
            buffer.setPosition(0);
        }

        // While connected, the native call runs once per handleReceived call, before the first
        // frame.
        if (this.connected) {
            this.encryptPending = true;
        }

        boolean dataOk = false;
        boolean buffOver = false;
        int dataSize = buffer.getDataLength();

        while (buffer.getReadPos() < dataSize) {
            if (this.encryptPending) {
                buffer.sendToJni(lastReadPos);
                this.encryptPending = false;
            }

            int readPos = buffer.getReadPos();
            headerInfo.pos = readPos;

            // 判断缓冲区剩余空间是否足够读取包头
            if (ProtocolHandler.headerSize + readPos > dataSize) {
                buffOver = true;
                break;
            }

            headerInfo.pos = readPos;
            // The first header short is the total frame length including the header, the second is
            // the command id, and the remaining 9 header bytes are skipped.
            headerInfo.headSize = buffer.readUnsignedShort();
            headerInfo.cmd = buffer.readUnsignedShort();
            // Example: a frame at 20 with length 30 ends at 50; if dataSize is 45 it is
            // incomplete, and compaction keeps bytes 20 to 44.
            int readBufSize = headerInfo.headSize + readPos;

            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("", "\u8fd4\u56de\u6570\u636e \u5bf9\u5e94\u7684\u547d\u4ee4 vvvvvvvvvvv " + Integer.toHexString(headerInfo.cmd) + "head size  " + headerInfo.headSize);
            }

            AppLogger.debug("", "CCProtocol : cmd = " + Integer.toHexString(headerInfo.cmd));
            // 包长度小于包头长度，数据无法继续解析，丢弃缓冲区
            if (headerInfo.headSize < ProtocolHandler.headerSize) {
                break;
            }
            // 判断缓冲区剩余空间是否足够读取包体
            if (readBufSize > dataSize) {
                buffOver = true;
                break;
            }

            // Unknown commands are skipped by their length without being dispatched. dataOk
            // records whether any registered command arrived, even if its handler then threw.
            if (this.handlers.containsKey(headerInfo.cmd)) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.info("protocolhandler", "\u56de\u8c03\u63a5\u6536\u51fd\u6570 ");
                }
                dataOk = true;
                int bodySize = headerInfo.headSize - ProtocolHandler.headerSize;
                Packet packet = new Packet();
                packet.cmd = headerInfo.cmd;
                // Seeks past the full header before the body is copied.
                buffer.setPosition(readPos + ProtocolHandler.headerSize);
                packet.data = buffer.readBytes(bodySize);

                BaseProtocol handler = this.handlers.get(packet.cmd);
                if (handler != null) {
                    try {
                        this.buffer.setData(packet.data);
                        handler.onResponse(this.buffer);

                    } catch (Exception e) {
                        if (AppLogger.isDebugEnabled()) {
                            AppLogger.warn("Protocol Exception cmd= " + packet.cmd, "exception= " + e.getMessage());
                        }
                    }
                }
            }

            // Advances to the next frame by its declared length, however much the handler read.
            buffer.setPosition(headerInfo.pos + headerInfo.headSize);
        }

        // headerInfo.pos holds the start of the frame that did not fit, because it is set before
        // either size check breaks.
        if (buffOver) {
            // 协议内容不完整
            buffer.compact(headerInfo.pos);

        } else {
            // 接收缓冲区清空
            buffer.clear();
        }

        // Tells the caller whether at least one registered command was found.
        return dataOk;
    }
}
