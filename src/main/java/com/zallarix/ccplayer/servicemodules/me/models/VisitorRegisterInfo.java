/*
 * Plain data holder for a visitor's identity, profile and registration input; the constructor sets
 * every field except isRegisterAndLogin.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;

import java.util.ArrayList;

public class VisitorRegisterInfo {

    /**
     * The constructor does not set this, so it stays false unless a caller assigns it.
     */
    public boolean isRegisterAndLogin = false;
    public int uid;
    public String token;

    public String wjacct;   //旺旺号
    /**
     * Boxed, so it may be null when no sex is supplied.
     */
    public Integer sex;     //性别
    public String nickname; //昵称

    //注册所需的内容
    public String pass;     //密码
    private String repass;   //确认密码

    /**
     * A list of PicUrl entries rather than a single path.
     */
    public ArrayList<PicUrl> headPath;    //头像PicUrl
    public String phone;    //手机号
    public String code;     //验证码

    public VisitorRegisterInfo(int uid, String token,
                               String wjacct, Integer sex,
                               String nickname, String pass,
                               String repass, ArrayList<PicUrl> headPath,
                               String phone, String code) {
        this.uid = uid;
        this.token = token;
        this.wjacct = wjacct;
        this.sex = sex;
        this.nickname = nickname;
        this.pass = pass;
        this.repass = repass;
        this.headPath = headPath;
        this.phone = phone;
        this.code = code;
    }
}
