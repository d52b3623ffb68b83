/*
 * Gson-mapped page of post messages together with the order key used to request the next page.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import com.zallarix.ccplayer.servicemodules.community.models.PostMsg;
import com.zallarix.util.ListUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MessageList implements Serializable {
    private static final long serialVersionUID = 4367590652540314688L;

    @SerializedName(value = "list")
    private ArrayList<PostMsg> mPostBarMessages = new ArrayList<PostMsg>();

    /**
     * Starts as an empty string until a server reply sets it.
     */
    @SerializedName(value = "orderKey")
    private String mOrderKey = "";

    public ArrayList<PostMsg> getPostBarMessages() {
        return mPostBarMessages;
    }

    /**
     * Replaces the list reference, so lists obtained earlier from getPostBarMessages no longer
     * follow this object.
     */
    public void setPostBarMessages(ArrayList<PostMsg> postBarMessages) {
        this.mPostBarMessages = postBarMessages;
    }

    public void addAll(List<PostMsg> data) {
        mPostBarMessages.addAll(data);
    }

    public void clear() {
        mPostBarMessages.clear();
    }

    /**
     * 获取最后一条信息的id
     */
    public int getLastId() {
        // Returns 0 when no last item is found, otherwise the last message's id; messages with ids
        // 7, 5, 3 give 3.
        PostMsg postMsg = ListUtil.getLastItem(mPostBarMessages);
        return postMsg == null ? 0 : postMsg.getId();
    }

    public String getOrderKey() {
        return mOrderKey;
    }

    public void setOrderKey(String mOrderKey) {
        this.mOrderKey = mOrderKey;
    }
}
