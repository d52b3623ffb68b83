/*
 * Serializable phone-contact record with public fields: strings start empty and numbers at zero,
 * while avatar and the linked User stay null until assigned.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;

import java.io.Serializable;

/**
 * 列表项数据
 */
public class PhoneContact implements Serializable {

    private static final long serialVersionUID = 2835452392027788915L;

    public String phoneNum = "";
    public String name = "";
    public String nick = "";
    public String alpha = "";
    public int uid = 0;
    public int status = 0;
    public PicUrl avatar;

    /**
     * 添加方式
     */
    public int addType = 0;

    public User mUserInfo;
}
