/*
 * Receive buffer whose readBytes copies the next len bytes and keeps readPos equal to the
 * underlying buffer's position.
 */
package com.zallarix.ccplayer.socket.core;

import com.zallarixCC2.jni.CCJNI;

class CCJNIRecvBuffer extends PacketBuffer {
    CCJNIRecvBuffer(CCJNI ccjni) {
        super(ccjni);
    }

    @Override
    public byte[] readBytes(int len) {
        byte[] val = new byte[len];
        this.byteBuffer.get(val, 0, len);
        this.readPos = this.byteBuffer.position();
        return val;
    }
}
