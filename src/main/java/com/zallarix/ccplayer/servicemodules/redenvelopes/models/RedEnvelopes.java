/*
 * Gson-mapped red envelope identified by id, with the sending user read from "userInfo".
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红包
 */
public class RedEnvelopes implements Serializable {

    private static final long serialVersionUID = -6950837625216195272L;

    @SerializedName("userInfo")
    private User mSender = new User();

    @SerializedName("id")
    private int mId;

    public int getId() {
        return mId;
    }

    public User getSender() {
        return mSender;
    }

    /**
     * Sender name followed by the suffix 的红包 ("'s red envelope").
     */
    public String getSenderDesc() {
        return mSender.getUserName() + "的红包";
    }
}
