/*
 * Holds a bind code's type and numeric code, which Gson fills from the "type" and "code" JSON
 * keys; a missing key leaves zero.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 验证码类型和状态
 *
 */
public class BindCodeModel implements Serializable {
	private static final long serialVersionUID = -8644814031175652400L;
	@SerializedName("type")
	private int mType;
	@SerializedName("code")
	private int mCode;
	public int getCode() {
		return mCode;
	}
	
	public int getType() {
		return mType;
	}
	

}
