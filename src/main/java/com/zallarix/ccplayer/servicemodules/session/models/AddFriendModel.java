package com.zallarix.ccplayer.servicemodules.session.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 加好友返回对象
 */
public class AddFriendModel implements Serializable {
    /**
     * Gson fills these fields from the JSON keys "result" and "relation", so renaming the fields
     * needs no key change.
     */
    @SerializedName("result")
    private int mResult;                // 返回 结果
    @SerializedName("relation")
    private int mRelation;                // 好友 关系
    /**
     * Changing this id makes older serialized instances fail to load.
     */
    private static final long serialVersionUID = 2692580972610835215L;

    /**
     * 获取 返回 结果
     *
     * @return result 返回 结果
     */
    public int getResult() {
        return mResult;
    }

    /**
     * 设置 返回 结果
     *
     * @param result 返回 结果
     */
    public void setResult(int result) {
        mResult = result;
    }

    /**
     * 获取 好友 关系
     *
     * @return relation 好友 关系
     */
    public int getRelation() {
        return mRelation;
    }

}
