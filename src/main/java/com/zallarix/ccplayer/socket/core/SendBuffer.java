/*
 * Growable byte buffer for one outgoing packet, written big-endian. setCmd starts the packet with
 * a zero length placeholder and the command, and the write methods append fields. resetPosition
 * later overwrites the placeholder with the total byte count, and flushEncrypted passes the
 * finished bytes to the shared native object once.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarix.util.AppLogger;
import com.zallarixCC2.jni.CCJNI;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class SendBuffer {
    private static CCJNI ccjni = null;
    private int capacity;
    private byte[] data;
    /**
     * Count of bytes written so far; each write sets it to the buffer position.
     */
    private int length;
    private ByteBuffer buffer;
    private boolean needsReposition;
    private byte[] lenBuf;
    int cmd;

    private boolean encrypted = false;
    private boolean needEncrypt = false;

    public SendBuffer() {
        getCCJNI();
        this.capacity = 512;
        this.data = new byte[this.capacity];
        this.lenBuf = new byte[2];
        this.buffer = ByteBuffer.wrap(this.data);
        this.length = 0;
        this.needsReposition = false;
    }

    static CCJNI getCCJNI() {
        if (ccjni == null) {
            ccjni = new CCJNI();
        }

        return ccjni;
    }

    private void ensureCapacity(int needLen) {
        // Doubles until the free space is big enough: capacity 512 with 510 used and 4 needed
        // becomes 1024.
        while (this.capacity - this.length < needLen) {
            byte[] newData = new byte[this.capacity * 2];
            System.arraycopy(this.data, 0, newData, 0, this.capacity);
            this.capacity *= 2;
            this.data = newData;
            this.buffer = ByteBuffer.wrap(this.data);
            // A new wrapper starts at position 0, so the write position is set back to length.
            this.buffer.position(this.length);
        }

    }

    int getCmd() {
        return this.cmd;
    }

    /**
     * Expects an empty buffer, as buildBuffer provides, because the header must sit at offset 0.
     * It also clears encrypted so the new content is passed on again.
     */
    public void setCmd(int cmd) {
        this.cmd = cmd;
        this.writeShort(0);
        this.writeShort(cmd);
        this.needsReposition = true;
        this.encrypted = false;
    }

    /**
     * Example: cmd 0x0201 followed by writeInt gives length 8, with bytes 00 08 02 01 and then the
     * four int bytes. The header is rewritten only once per setCmd.
     */
    public void resetPosition() {
        if (this.needsReposition) {
            int tempLen = this.length;
            this.length = 0;
            this.buffer.position(0);
            this.writeShort(tempLen);
            this.length = tempLen;
            this.needsReposition = false;
        }

        this.buffer.position(this.length);
    }

    void flushEncrypted() {
        // The encrypted flag makes repeated calls pass the bytes only once.
        if (ccjni != null && !encrypted) {
            ccjni.a(data, 0, length);
            encrypted = true;
        }

    }

    int getLength() {
        return this.length;
    }

    public byte[] getData() {
        return this.data;
    }

    public void writeByte(byte n) {
        this.ensureCapacity(1);
        this.buffer.put(n);
        this.length = this.buffer.position();
    }

    public void writeInt(int n) {
        this.ensureCapacity(4);
        // ByteBuffer.wrap defaults to big-endian order, which matches writeShort.
        this.buffer.putInt(n);
        this.length = this.buffer.position();
    }

    public void writeShort(int n) {
        this.ensureCapacity(2);
        // Writes the high byte first and keeps only the low 16 bits: 0x1234 becomes 12 34.
        this.lenBuf[0] = (byte) (n >> 8 & 255);
        this.lenBuf[1] = (byte) (n & 255);
        this.buffer.put(this.lenBuf);
        this.length = this.buffer.position();
    }

    public void writeGbkString(String s) {
        byte[] buf;
        // Null writes a zero length, which gives the same bytes as an empty string.
        if (s == null) {
            this.writeShort(0);
        } else {
            try {
                // The prefix is the byte count, not the character count: a common Chinese
                // character takes 2 bytes in GBK.
                buf = s.getBytes("GBK");                                // 在发送消息的时候进行编码
                this.ensureCapacity(buf.length + 2);
                this.lenBuf[0] = (byte) (buf.length >> 8 & 255);
                this.lenBuf[1] = (byte) (buf.length & 255);
                this.buffer.put(this.lenBuf);
                if (buf.length != 0) {
                    this.buffer.put(buf);
                }

                this.length = this.buffer.position();
            } catch (UnsupportedEncodingException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    public void writeUtf8String(String s) {
        byte[] buf;
        if (s == null) {
            this.writeShort(0);
        } else {
            try {
                // Same layout as writeGbkString, but the same Chinese character takes 3 bytes
                // here.
                buf = s.getBytes("UTF-8");                                // 在发送消息的时候进行编码
                this.ensureCapacity(buf.length + 2);
                this.lenBuf[0] = (byte) (buf.length >> 8 & 255);
                this.lenBuf[1] = (byte) (buf.length & 255);
                this.buffer.put(this.lenBuf);
                if (buf.length != 0) {
                    this.buffer.put(buf);
                }

                this.length = this.buffer.position();
            } catch (UnsupportedEncodingException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    void setNeedEncrypt(boolean need){
        needEncrypt = need;
    }

    boolean isNeedEncrypt(){
        return needEncrypt;
    }
}
