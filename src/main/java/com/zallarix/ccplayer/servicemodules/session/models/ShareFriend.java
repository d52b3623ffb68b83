/*
 * Friend avatar record with public fields and a lazily built PicUrl: initPicUrl creates it from
 * the first url and keeps returning that one, ignoring later urls, until setPicUrlEmpty clears it.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;

/**
 * 转发消息好友头像信息
 */
public class ShareFriend {

	private PicUrl picUrl;
	public String avatar;   // 头像
	public int uid;         // 用户Id
	public String nick;     // 昵称
	public int src_type;    // 头像类型
    public int vip;

	public void setPicUrlEmpty(){
		picUrl = null;
	}

	public PicUrl initPicUrl(String url){
		if (picUrl == null) {
			picUrl = new PicUrl(url);
		}
		return picUrl;
	}

	public PicUrl getPicUrl(){
		return picUrl;
	}
}
