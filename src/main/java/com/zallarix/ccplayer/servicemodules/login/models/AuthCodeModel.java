/*
 * Holds a verification code's type and check values, which Gson fills from the "type" and "check"
 * JSON keys; a missing key leaves zero.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 验证码类型和状态
 *
 */
public class AuthCodeModel implements Serializable{
	private static final long serialVersionUID = 5802581845224349387L;
	@SerializedName("type")
	private int mType;
	@SerializedName("check")
	private int mCheck;
	public int getType() {
		return mType;
	}
	
	public int getCheck() {
		return mCheck;
	}
	
}
