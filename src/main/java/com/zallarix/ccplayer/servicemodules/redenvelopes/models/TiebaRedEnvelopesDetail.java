/*
 * Extends the envelope detail with a send-enable flag, a show flag and the list of sending users,
 * reading "sendEnable"/"enable" and "sendList"/"users" through Gson alternates. getJsonObject
 * writes a reduced form: the flag plus each user's uid and avatar. The inherited envelope and the
 * show flag are left out of that output.
 */
package com.zallarix.ccplayer.servicemodules.redenvelopes.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiebaRedEnvelopesDetail extends RedEnvelopesDetail implements Serializable {

    private static final long serialVersionUID = -6950837625216195272L;

    @SerializedName(value = "sendEnable", alternate = "enable")
    private int mSendEnable;

    /**
     * Gson accepts either key, and getJsonObject writes "users", one of the accepted names.
     */
    @SerializedName(value = "sendList", alternate = "users")
    private ArrayList<User> mSendList;

    @SerializedName("show")
    private int mShow;

    /**
     * An empty list lets getJsonObject iterate when no senders were parsed.
     */
    public TiebaRedEnvelopesDetail() {
        mSendList = new ArrayList<User>();
    }



    public int getSendEnable() {
        return mSendEnable;
    }

    public ArrayList<User> getSendList() {
        return mSendList;
    }

    public void setSendList(ArrayList<User> sendList) {
        mSendList = sendList;
    }

    /**
     * 序列化 TiebaRedEnvelopesDetail
     */
    public JSONObject getJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sendEnable", mSendEnable);

            JSONArray list = new JSONArray();
            for (User user : mSendList) {
                JSONObject object = new JSONObject();
                object.put("uid", user.getUid());
                object.put("avatar", user.getAvatar());
                list.put(object);
            }
            // "users" is written only when there is at least one sender, so an empty list gives
            // {"sendEnable":n} alone.
            if (list.length() > 0) {
                jsonObject.put("users", list);
            }
        } catch (JSONException e) {
            // Errors are logged with a stack trace only when debug logging is on. Otherwise the
            // partial object is returned without any message.
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack("TiebaRedEnvelopesDetail", e);
            }
        }
        return jsonObject;
    }

    public int getShow() {
        return mShow;
    }

    public void setShow(int show) {
        mShow = show;
    }

    public void setSendEnable(int sendEnable) {
        mSendEnable = sendEnable;
    }
}
