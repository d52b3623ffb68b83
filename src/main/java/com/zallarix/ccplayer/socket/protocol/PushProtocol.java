/*
 * Receives pushed messages, stores them and updates red-point counts. The constructor initialises
 * the PushNews red-point counts once, because instances come only from the lazy singleton.
 * parseResponse reads action, badge, alert and ext, and asks PushNews for an object for that
 * action. A non-null object is filled, saved to PushNewsTable, used to refresh RedPoint and post
 * an IntPair, and is then posted itself on EventBus. writeBody returns false without writing.
 */
package com.zallarix.ccplayer.socket.protocol;

import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.RedPoint;
import com.zallarix.ccplayer.servicemodules.database.PushNewsTable;
import com.zallarix.ccplayer.servicemodules.session.events.IntPair;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppLogger;

/**
 * 描述:	消息推送
 */
public class PushProtocol extends BaseProtocol {

	/**
	 * action
	 */
	public int action;

	/**
	 * 消息内容
	 */
	public String alert;

	/**
	 * 扩展字段: 不同action链接的数据不一样
	 */
	public String ext;

	/**
	 * 构造函数
	 * @param cmdId 协议号
	 */
	private PushProtocol(int cmdId) {
		super(cmdId);
		this.cmdId = cmdId;
		PushNews.initRedPointCounts();
	}

	@Override
	public boolean writeBody(SendBuffer out) {
		return false;
	}

	@Override
	public void parseResponse(PacketBuffer in) {
		// Fields are read in wire order: two unsigned shorts, then two UTF-8 strings. badge is
		// kept only on the push object.
		action = in.readUnsignedShort();
		int badge = in.readUnsignedShort();
		alert = in.readUtf8String();

		ext = in.readUtf8String();

		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("NsPushProtocol", action + " " + badge + " " + alert + " " + ext);
		}

		// An action that PushNews returns null for is dropped after logging, with nothing saved or
		// posted.
		PushNews push = PushNews.newPushNewsOnAction(action);

		if (null != push) {
			push.action = action;
			push.badge = badge;
			push.alert = alert;
			push.initExt(ext);
			// Saving and red-point updates run before the push is posted, so subscribers see the
			// counts already updated.
			handleNews(push);

			org.greenrobot.eventbus.EventBus.getDefault().post(push);
		}
	}

	/**
	 * 保存消息数据
	 * @param push
	 */
	private void handleNews(PushNews push) {

		// 存储消息推送
		PushNewsTable.save(push);
		back(push);
	}

	private void back(PushNews push) {

		switch (push.action) {
		// Action 0 refreshes red points from the map without counting this push and posts the
		// fixed pair (0, 10). Every other action first goes through handleRedPointCount and posts
		// the count it returns.
		case 0:
			RedPoint.updateRedPoints(PushNews.getRedPointsMap());
			org.greenrobot.eventbus.EventBus.getDefault().post(IntPair.of(0, 10));
			break;

		default:
			int redPointCount = PushNews.handleRedPointCount(push);
			RedPoint.updateRedPoints(PushNews.getRedPointsMap());
			org.greenrobot.eventbus.EventBus.getDefault().post(IntPair.of(0, redPointCount));
			break;
		}

		if (com.zallarix.util.AppLogger.isDebugEnabled()) {
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " prvate msg red point count = "
					+ RedPoint.getRedPointCount(0));
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " reply red point count = "
					+ RedPoint.getRedPointCount(1));
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " notification red point count = "
					+ RedPoint.getRedPointCount(3));
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " candy red point count = "
					+ RedPoint.getRedPointCount(2));
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " fans red point count = "
					+ RedPoint.getRedPointCount(4));
			com.zallarix.util.AppLogger.debug("NsPushProtocol", " action = " + push.action + " red point count = "
					+ RedPoint.getAllRedPointsCountReplyAndNotification() + " " + RedPoint.getAllRedPointCount());
		}
	}

	public static PushProtocol instance = null;

	public static int protocolNum = 0x720;

	public static PushProtocol getInstance() {
		if (instance == null) {
			instance = new PushProtocol(protocolNum);
		}

		return instance;
	}
}
