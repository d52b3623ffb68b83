/*
 * Holds the result of checking a phone number at registration, adding to SimpleResponse a "msg"
 * string that stays empty when absent.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import com.google.gson.annotations.SerializedName;
import com.lzy.okcallback.SimpleResponse;

/**
 * 注册手机号检查
 *
 */
public class CheckPhoneModel extends SimpleResponse {
	private static final long serialVersionUID = -7735185755219676190L;
	@SerializedName("msg")
	private String mMsg = "";

	public String getMsg() {
		return mMsg;
	}
}
