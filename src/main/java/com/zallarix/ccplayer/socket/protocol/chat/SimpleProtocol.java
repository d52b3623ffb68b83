/*
 * Reuses HistoryChatProtocol's behaviour under protocol id 1312 as a lazily created singleton.
 * Only cancelTimer is overridden, returning the constant 1.
 */
package com.zallarix.ccplayer.socket.protocol.chat;

public class SimpleProtocol extends HistoryChatProtocol {
        public static int protocolId = 1312;

        private static SimpleProtocol instance;
        private SimpleProtocol(int protocolId){
            super(protocolId);
        }

    @Override
    protected int cancelTimer() {
        return 1;
    }

    public static SimpleProtocol getInstance() {
        if (instance == null) {
            instance = new SimpleProtocol( protocolId);

        }
        return instance;
    }
}
