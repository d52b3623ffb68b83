/*
 * Handles the server broadcast that the account has signed in on another device. parseResponse
 * marks the app as needing logout, reads uid, platform, account name and timestamp from the
 * packet, and posts a warning text built by buildMessage on EventBus. writeBody writes nothing and
 * returns false. The class is reached through a lazily created singleton.
 */
package com.zallarix.ccplayer.socket.protocol;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.servicemodules.session.events.StringValue;
import com.zallarix.ccplayer.socket.core.BaseProtocol;
import com.zallarix.ccplayer.socket.core.PacketBuffer;
import com.zallarix.ccplayer.socket.core.SendBuffer;
import com.zallarix.util.AppInfoUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.TimeUtils;
import com.jiajiu.yxdm.R;

/**
 * 描述:ProtocolName------------(其它设备登陆上线广播)-H1031
 */
public class OtherLoginProtocol extends BaseProtocol {

	public int uid;// 用户id

	public int platform;// 平台

	public String account;// 使用的账号

	public long timestamp;// 上线时间戳

	/**
	 * 构造函数
	 * @param cmdId 协议号
	 */
	private OtherLoginProtocol(int cmdId) {
		super(cmdId);
		this.cmdId = cmdId;
	}

	@Override
	public boolean writeBody(SendBuffer out) {
		return false;
	}

	@Override
	public void parseResponse(PacketBuffer in) {
		// The logout flag is set before any field is read, so it stays set even if reading the
		// packet throws.
		AppContext.getInstance().setNeedLogout(true);

		uid = in.readInt();
		platform = in.readByte();
		account = in.readUtf8String();
		// The timestamp is read as an int and multiplied by 1000 below in long arithmetic before
		// being formatted.
		timestamp = in.readInt();
		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("NsOtherLoginProtocol", "other login " + timestamp);
		}

		String message = buildMessage(timestamp * 1000, account, platform);

		org.greenrobot.eventbus.EventBus.getDefault().post(StringValue.of(message));
	}

	/**********************************************************************************************************************************************
	 * 组装展示信息
	 * 
	 * @param timestamp 登录时间戳
	 * @param account 使用的账号
	 * @param platform 使用的平台
	 * @return 消息体
	 */
	private String buildMessage(long timestamp, String account, int platform) {
		// Any platform value other than AppConstants.LEVEL_THREE is shown as iPhone.
		String os = (platform == AppConstants.LEVEL_THREE) ? "Android" : "iPhone";
		String the_time = TimeUtils.formatTimeOrDateTime(timestamp);
		String mail = AppSettings.getString("mail", "");
		String phone = AppSettings.getString("phone", "");
		String wjacct = AppSettings.getString("wjacct", "");
		String type = "直接登录";
		// The account is compared with the saved mail, then phone, then wjacct settings, and the
		// first match picks the label. If none matches, the direct-login label is kept.
		if (mail.equals(account)) {
			type = "邮箱" + account;
		} else if (phone.equals(account)) {
			type = AppInfoUtil.getString2(R.string.phone_number) + account;
		} else if (wjacct.equals(account)) {
			type = "游信号" + account;
		}

		String message = "当前帐号于" + the_time + "通过" + type + "在" + os + "设备上登录。" + "若非本人操作，您的密码可能" + "已经泄露，请重新登录后" + "及时绑定手机，并修改密码。";

		if (AppLogger.isDebugEnabled()) {
			AppLogger.info("1111", message + " " + timestamp + " " + the_time);
		}

		return message;
	}

	public static OtherLoginProtocol instance = null;

	public static int protocolNum = 0x407;

	public static OtherLoginProtocol getInstance() {
		if (instance == null) {
			instance = new OtherLoginProtocol(protocolNum);
		}

		return instance;
	}
}
