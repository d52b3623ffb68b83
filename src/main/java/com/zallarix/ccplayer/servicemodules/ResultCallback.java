package com.zallarix.ccplayer.servicemodules;

import com.zallarix.util.Callbacks;

/**
 * Callback for a finished operation. It can carry messages, or keyed data that may come with a
 * reply callback.
 */
public interface ResultCallback {
	public void onFinish();
	
	public void onMessage(String message);

	public void onMessageWithCallback(String message, Callbacks.MessageCallback callback);

	public void onData(String key,Object data);

	public void onDataWithCallback(String key,Object value, Callbacks.DataCallback callback);
}
