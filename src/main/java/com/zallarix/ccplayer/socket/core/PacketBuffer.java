/*
 * Growable byte buffer that collects socket reads and offers big-endian reads of bytes, ints,
 * unsigned shorts and length-prefixed strings. dataLength counts the valid bytes in buffer, and
 * readPos mirrors the ByteBuffer position after each read. The byteBuffer view must be rewrapped
 * whenever buffer is replaced. readFrom appends at dataLength and doubles the capacity as needed,
 * compact moves an unfinished frame to the front, and clear discards everything. setData instead
 * points the whole object at a caller's array so one packet body can be decoded.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarixCC2.jni.CCJNI;
import com.zallarix.util.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

public class PacketBuffer {
    private CCJNI jni;
    /**
     * Current length of buffer; growBuffer doubles it and setData sets it to the adopted array's
     * length.
     */
    int capacity = 8192;
    byte[] buffer = new byte[this.capacity];
    /**
     * Scratch array used by compact; it grows to fit the remaining bytes and is never shrunk.
     */
    private byte[] tmp = new byte[1024];
    private int tmpCapacity = 8192;
    /**
     * Each readFrom call reads at most this many bytes, 8192.
     */
    private byte[] readChunk = new byte[this.tmpCapacity];
    /**
     * ByteBuffer defaults to big-endian order, so readInt decodes the most significant byte first.
     */
    ByteBuffer byteBuffer = ByteBuffer.wrap(this.buffer);
    int readPos = 0;
    int dataLength = 0;

    /**
     * 每次扩展为2倍
     */
    private void growBuffer() {
        // All capacity bytes are copied, not just dataLength. The new view's limit is the new
        // capacity, and its position is restored to readPos so reads continue where they stopped.
        byte[] newBuffer = new byte[this.capacity * 2];
        System.arraycopy(this.buffer, 0, newBuffer, 0, this.capacity);
        this.capacity *= 2;
        this.buffer = newBuffer;
        this.byteBuffer = ByteBuffer.wrap(this.buffer);
        this.byteBuffer.position(this.readPos);
    }


    public PacketBuffer(CCJNI jni) {
        this.jni = jni;

        // ProtocolHandler passes a null jni for its decoding buffer; the native call is then
        // skipped.
        if (this.jni != null) {
            this.jni.a(0);
        }
    }

    void setData(byte[] data) {
        // The array is adopted, not copied, and the limit becomes data.length.
        this.capacity = data.length;
        this.buffer = data;
        this.byteBuffer = ByteBuffer.wrap(this.buffer);
        this.byteBuffer.position(0);
        this.readPos = 0;
        this.dataLength = data.length;
    }

    void sendToJni(int lastReadPos) {
        // Passes the bytes from lastReadPos up to dataLength, which is dataLength - lastReadPos
        // bytes.
        this.jni.b(this.buffer, lastReadPos, this.dataLength - lastReadPos);
    }

    public void clear() {
        this.byteBuffer.position(0);
        this.readPos = 0;
        this.dataLength = 0;
    }

    void compact(int headerPos) {
        // Example: with dataLength 100 and headerPos 90, the last 10 bytes move to offset 0, and
        // both dataLength and readPos become 10, so the next readFrom appends after them. The copy
        // goes through tmp because the source and destination overlap in the same array.
        int remain = this.dataLength - headerPos;
        this.dataLength = remain;
        if (this.tmp.length < remain) {
            this.tmp = new byte[remain];
        }
        System.arraycopy(this.buffer, headerPos, this.tmp, 0, remain);
        this.byteBuffer.position(0);
        this.byteBuffer.put(this.tmp, 0, remain);
        this.readPos = this.byteBuffer.position();
    }

    public int getCapacity() {
        return this.capacity;
    }

    public void setPosition(int pos) {
        // Positions at or beyond the limit are ignored silently, leaving readPos unchanged.
        if (pos < this.byteBuffer.limit()) {
            this.readPos = pos;
            this.byteBuffer.position(pos);
        }
    }

    public int getReadPos() {
        return this.readPos;
    }

    public int getDataLength() {
        return this.dataLength;
    }

    int readFrom(InputStream is) throws IOException {
        // On end of stream, -1 is returned and nothing changes. Example: with capacity 8192 and
        // dataLength 8000, reading 1000 bytes doubles the capacity once to 16384, copies the bytes
        // at offset 8000, and sets dataLength to 9000. The read position is not moved.
        final int readCount = is.read(this.readChunk);
        if (readCount != -1) {
            while (this.capacity - this.dataLength < readCount) {
                this.growBuffer();
            }
            System.arraycopy(this.readChunk, 0, this.buffer, this.dataLength, readCount);
            this.dataLength += readCount;
        }
        return readCount;
    }

    public byte readByte() {
        byte result = this.byteBuffer.get();
        this.readPos = this.byteBuffer.position();
        return result;
    }

    public byte[] readBytes(int size) {
        byte[] result = new byte[size];
        this.byteBuffer.get(result, 0, size);
        this.readPos = this.byteBuffer.position();
        return result;
    }

    public int readInt() {
        int result = this.byteBuffer.getInt();
        this.readPos = this.byteBuffer.position();
        return result;
    }

    public int readUnsignedShort() {
        int result = 0;
        // Big-endian: the bytes 0x01 0x02 give 258.
        result += ((this.byteBuffer.get() & 0xFF) << 8);
        result += (this.byteBuffer.get() & 0xFF);
        this.readPos = this.byteBuffer.position();
        return result;
    }


    public String readGbkString() {
        // Reads a two-byte length prefix, then that many bytes. A zero length returns an empty
        // string after consuming only the prefix.
        int length = this.readUnsignedShort();

        if (length == 0) {
            return "";
        } else {
            byte[] stringBuffer = new byte[length];
            this.byteBuffer.get(stringBuffer, 0, length);
            String result;
            try {
                result = new String(stringBuffer, "GBK");
            } catch (UnsupportedEncodingException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                return "get string error";
            }

            this.readPos = this.byteBuffer.position();

            // 去掉结尾的\r\n
            while (result.endsWith("\r\n")) {
                result = result.substring(0, result.length() - 2);
            }

            return result;
        }
    }

    public String readUtf8String() {
        int length = this.readUnsignedShort();

        if (length == 0) {
            return "";
        } else {
            byte[] stringBuffer = new byte[length];
            this.byteBuffer.get(stringBuffer, 0, length);
            String result;

            try {
                result = new String(stringBuffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
                return "get string error";
            }

            this.readPos = this.byteBuffer.position();

            // 去掉结尾的\r\n
            while (result.endsWith("\r\n")) {
                result = result.substring(0, result.length() - 2);
            }

            // The UTF-8 variant also strips trailing NUL characters, after the CRLF pass, so a
            // tail of \r\n\0 keeps its \r\n.
            while (result.endsWith("\0")) {
                result = result.substring(0, result.length() - 1);
            }

            // This line logs without checking isDebugEnabled, unlike most logging in this file.
            AppLogger.debug("readBuffer", "ReadUtf-8 " + result);
            return result;
        }
    }
}
