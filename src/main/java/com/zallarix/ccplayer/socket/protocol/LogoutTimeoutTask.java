/*
 * Calls the logout protocol's response handling with a null buffer, which it treats as a timeout.
 */
package com.zallarix.ccplayer.socket.protocol;

class LogoutTimeoutTask implements Runnable {

	final LogoutProtocol mProtocol;

	LogoutTimeoutTask(LogoutProtocol mProtocol) {
		this.mProtocol = mProtocol;

	}

	@Override
	public void run() {
		mProtocol.parseResponse(null);
	}

}
