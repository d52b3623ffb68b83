/*
 * Callbacks for finish, message and keyed-data events. The WithCallback variants also pass a
 * JsBridgeWebViewClient handler or callback for the reply.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.util.JsBridgeWebViewClient;

public interface ResultCallback {
	public void onFinish();
	
	public void onMessage(String message);

	public void onMessageWithCallback(String message, JsBridgeWebViewClient.RequestHandler callback);

	public void onData(String key,Object data);

	public void onDataWithCallback(String key,Object value, JsBridgeWebViewClient.ResponseCallback callback);
}
