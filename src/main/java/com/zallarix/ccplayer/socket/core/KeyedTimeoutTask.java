/*
 * Runs a one-shot delayed callback through the handler from ModuleRegistry. start posts this task
 * with its delay and stop removes it. When the task fires, it unregisters the key from
 * ModuleRegistry and then passes the key and payload to the listener, if one is set.
 */
package com.zallarix.ccplayer.socket.core;

/**
 * 描述:通用的超时任务：
 */
public class KeyedTimeoutTask implements Runnable {

	/**
	 * 回调listener
	 */
	private TimeoutListener	listener;

	/**
	 * 超时时间
	 */
	private int				delay	= 0;

	private String			key;

	private Object			payload;				// 透传数据

	public KeyedTimeoutTask(String key, Object payload, int delay) {
		this.key = key;
		this.payload = payload;
		this.delay = delay;
	}

	public static KeyedTimeoutTask create(String key, Object payload, int delay) {
		return new KeyedTimeoutTask(key, payload, delay);
	}

	/** 设置透传数据 */
	public void setPayload(Object payload) {
		this.payload = payload;
	}

	/** 开始倒计时 */
	public final void start() {
		ModuleRegistry.getHandler().postDelayed(this, delay);
	}

	/** 停止倒计时 */
	public final void stop() {
		ModuleRegistry.getHandler().removeCallbacks(this);
	}

	@Override
	public final void run() {
		notifyTimeout(key, payload);
	}

	// 回调超时
	private void notifyTimeout(String key, Object data) {
		// The key is unregistered before the listener runs, so the listener sees the key already
		// removed. The listener is optional.
		ModuleRegistry.unregister(key);

		if (listener != null)
			listener.onTimeOut(key, data);
	}

	/** 设置通用超时接口回调 */
	public void setListener(TimeoutListener listener) {
		this.listener = listener;
	}

	/** 通用超时接口回调 */
	public interface TimeoutListener {

		void onTimeOut(String key, Object payload);

	}

}
