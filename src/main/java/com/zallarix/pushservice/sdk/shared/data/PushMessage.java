package com.zallarix.pushservice.sdk.shared.data;

import java.io.Serializable;

/* One MQTT message of the push server (MessagePack map): type 1 carries an encrypted payload, type 2 an action. */
public class PushMessage implements Serializable {
    public int type;
    public int action;
    public boolean isGroup;
    public String targetId;
    public String packageName;
    public int style;
    public String iv;
    public byte[] payload;
    /**
     * Holds the payload after decryption, for style 1 messages.
     */
    public CommonContentMessage commonContentMessage;
}
