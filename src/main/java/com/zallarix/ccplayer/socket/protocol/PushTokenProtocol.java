/*
 * Sends the stored push token to the server and ignores the reply, through a lazily created single
 * instance.
 */
package com.zallarix.ccplayer.socket.protocol;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppLogger;

/**
 * 描述:推送token
 */
public class PushTokenProtocol extends BaseProtocol {

	/**
	 * 构造函数
	 * @param cmdId 协议号
	 */
	private PushTokenProtocol(int cmdId) {
		super(cmdId);
	}

	@Override
	public boolean writeBody(SendBuffer out) {
		// Without a saved pushToken, nothing is written and false is returned. Otherwise the body
		// is a byte 3 followed by the token written as a GBK string.
		boolean needSend = false;

		String token = AppSettings.getString("pushToken", null);
		if (token != null) {
			out.writeByte((byte) 3);
			out.writeGbkString(token);

			if (AppLogger.isDebugEnabled()) {
				AppLogger.info("NsPushTokenProtocol", "token= " + token);
			}

			needSend = true;
		}

		return needSend;
	}

	@Override
	public void parseResponse(PacketBuffer in) {

	}

	public static PushTokenProtocol instance = null;

	public static int protocolNum = 0x630;

	public static PushTokenProtocol getInstance() {
		if (instance == null) {
			instance = new PushTokenProtocol(protocolNum);
		}

		return instance;
	}
}
