/*
 * Plain holder for one received frame: its command id and its body bytes, with the header already
 * stripped.
 */
package com.zallarix.ccplayer.socket.core;

class Packet {
    public int cmd = 0;
    public byte[] data = null;
}
