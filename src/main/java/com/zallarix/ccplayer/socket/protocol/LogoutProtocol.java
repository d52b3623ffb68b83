/*
 * Sends a logout request for a uid with a 10000 timeout set at construction, through a lazily
 * created singleton. send stores the uid and the close flag before sending. parseResponse handles
 * both a reply and a timeout, because a timeout reruns it with a null buffer on an app task. With
 * the close flag set, the socket is closed and reconnected, caches, account and database are
 * cleared, and EBLogout reports whether a reply arrived. Without it, a reply resets the stored
 * failed uid to 0 and the connect timer is cancelled.
 */
package com.zallarix.ccplayer.socket.protocol;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.database.DbManager;
import com.zallarix.ccplayer.servicemodules.login.eventbuses.EBLogout;
import com.zallarix.ccplayer.servicemodules.login.models.Account;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.ccplayer.socket.core.SocketConnectManager;
import com.zallarix.ccplayer.socket.protocol.chat.ConnectProtocol;
import com.zallarix.util.AppLogger;

/**
 * 描述:1035--------（二级注销协议）
 */
public class LogoutProtocol extends BaseProtocol {

	private int uid; // 要注销的id

	private boolean needCloseSocket;

	private LogoutProtocol(int cmdId) {
		super(cmdId);
		setTimeout(10000);
	}

	@Override
	public boolean writeBody(SendBuffer out) {
		// The body is one byte 3 followed by the uid as an int.
		out.writeByte((byte) 3);
		out.writeInt(uid);
		return true;
	}

	@Override
	public void parseResponse(PacketBuffer in) {
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", "NsLogoutProtocol onRespond uid = " + uid + " needCloseSocket = " + needCloseSocket + " isTimeout = "
					+ (in == null));
		}

		if (needCloseSocket) {
			SocketConnectManager.getInstance().setSocketConnected(false);
			SocketConnectManager.getInstance().closeNsAndConnect();

			boolean isSuccess = in != null;
			// A null buffer means the timeout path, and the uid is saved in AppSettings as the
			// failed logout uid.
			if (in == null)
				AppSettings.setLogoutFailUid(uid);

			// 清除所有内存缓存
			CommonDataManager.getInstance().clearAll();

			// 清除数据
			AppContext.getInstance().getAccount().initNum();
			Account account = AppContext.getInstance().getAccount();

			if (AppLogger.isDebugEnabled()) {
				AppLogger.debug("Account", "NsLogoutProtocol needCloseSocket = " + needCloseSocket);
			}

			// The account is cleaned before the database closes and saved afterwards, so the
			// stored account is the cleared one.
			account.clean();
			DbManager.closeDb();
			Account.saveAccount(account);
			com.zallarix.util.SignInAlarmHelper.cancelAlarm(AppContext.getInstance());
			org.greenrobot.eventbus.EventBus.getDefault().post(EBLogout.of(isSuccess));
		} else {
			if (in != null)
				AppSettings.setLogoutFailUid(0);

			ConnectProtocol.getInstance().cancelTimer();
		}

	}

	public static LogoutProtocol instance;

	public static LogoutProtocol getInstance() {
		if (instance == null) {
			instance = new LogoutProtocol(0x40b);
		}

		return instance;
	}

	@Override
	public void onRespondTimeOut() {
		super.onRespondTimeOut();

		AppContext.getInstance().executeTask(new LogoutTimeoutTask(this));
	}

	public void send(int uid, boolean needCloseSocket) {
		// Any pending timer is dropped so that an earlier request's timeout cannot run against the
		// new uid and flag.
		if (timer != null)
			timer.removeCallback();

		this.uid = uid;
		this.needCloseSocket = needCloseSocket;

		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("HomeActivity", "NsLogoutProtocol send uid = " + uid + " needCloseSocket = " + needCloseSocket + " protocol num = "
					+ Integer.toHexString(0x40b));
		}
		send();
	}
}
