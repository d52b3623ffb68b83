/*
 * One Gson-mapped entry of the points ledger: reason, detail, points change, user, time, id, a
 * sign-in offset flag and a source code. Equality and hash use only the id, so two entries with
 * the same id compare equal whatever their other fields hold.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TransactionRecord implements Serializable {

    private static final long serialVersionUID = -3055490855319335331L;

    public static final int SOURCE_TRENDS = 0;
    public static final int SOURCE_COMMUNITY = 1;
    public static final int SOURCE_RED_ENVELOPE = 2;

    /**
     * sign stays at this value when the response carries no "sign" key.
     */
    public static final int SIGN_DEFAULT = -1;
    public static final int SIGN_UNUSED = 0;
    public static final int SIGN_USED = 1;

    /**
     * 添加原因
     */
    @SerializedName("reason")
    public String reason;
    /**
     * 积分详情 签到时为空
     */
    @SerializedName("detail")
    public String detail;
    /**
     * 增加的积分
     */
    @SerializedName("record")
    public int record;
    /**
     * 用户id
     */
    @SerializedName("uid")
    public int uid;

    /**
     * 生成时间
     */
    @SerializedName("createTime")
    public long createTime;
    /**
     * 积分流水id record为0时为签到，其他为自增id
     */
    @SerializedName("id")
    public int id;
    /**
     * 该字段只有在请求默认类型的签到记录时可能会值为1，其余都为0
     * 1=本次签到会使用积分折抵，0=本次签到不会使用积分折抵
     */
    @SerializedName("sign")
    public int sign = SIGN_DEFAULT;

    /**
     * 来源 -1=没有来源 0=来自趣关注 1=来自游戏社区 2=来自红包
     */
    @SerializedName("source")
    public int source;

    /**
     * Not given a serialized name; set through the package-private constructor.
     */
    public int mType;

    public TransactionRecord() {}

    /**
     * Package-private and leaves id at 0, so any two records built this way compare equal.
     */
    TransactionRecord(String reason, int record, long createTime, int type) {
        this.reason = reason;
        this.record = record;
        this.createTime = createTime;
        mType = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TransactionRecord that = (TransactionRecord) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        // Returns the id itself, consistent with equals comparing only ids.
        return id;
    }
}
