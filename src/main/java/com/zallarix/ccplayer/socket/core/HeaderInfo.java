package com.zallarix.ccplayer.socket.core;

/**
 * The header of the frame being parsed: where it starts, its declared total length and its cmd.
 * ProtocolHandler names them pos/headSize, PlayerProtocolHandler position/length.
 */
class HeaderInfo {
    /**
     * Fields a handler does not set keep Java's default of 0.
     */
    int pos;
    int headSize;
    int position;
    int length;
    int cmd;
}
