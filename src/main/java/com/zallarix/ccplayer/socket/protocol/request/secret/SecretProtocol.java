/*
 * Saves privacy settings and reports the outcome. send(String) stores the JSON in the singleton
 * and calls the inherited send(), which writes the string as the whole body through writeBody. The
 * four-byte result is posted as IntBase.
 */
package com.zallarix.ccplayer.socket.protocol.request.secret;

import com.zallarix.ccplayer.servicemodules.session.events.IntBase;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私设置. Body: the UTF-8 JSON of the settings ({"Secret":{"1":0}}). Answer: int result code
 * (0 saved), posted as IntBase.
 */
public class SecretProtocol extends BaseProtocol {
    public static int protocolId = 0x4a6;
    private static SecretProtocol instance;

    /**
     * writeBody reads this field, so it must be set before send() runs.
     */
    private String json;

    private SecretProtocol(int protocolId) {
        super(protocolId);
    }

    public static SecretProtocol getSecretProtocol() {
        if (instance == null) {
            instance = new SecretProtocol(protocolId);
        }
        return instance;
    }

    /**
     * Holds the instance lock while it stores the JSON and calls send(), so two callers of this
     * method can't interleave those steps.
     */
    public synchronized boolean send(String json) {
        this.json = json;
        return send();
    }

    @Override
    public boolean writeBody(SendBuffer buffer) {
        buffer.writeUtf8String(json);
        return true;
    }

    @Override
    public void parseResponse(PacketBuffer buffer) {
        EventBus.getDefault().post(IntBase.of(buffer.readInt()));
    }
}
