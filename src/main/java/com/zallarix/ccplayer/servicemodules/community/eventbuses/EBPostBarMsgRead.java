/*
 * Mutable event carrying a message read flag and a count. getInstance sets both, and the setters
 * let either be changed later.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description: 消息状态
 */

public class EBPostBarMsgRead {

    private boolean mIsRead;
    private int mCount;

    public static EBPostBarMsgRead getInstance(boolean isRead, int count) {
        EBPostBarMsgRead postBarMsgRead = new EBPostBarMsgRead();
        postBarMsgRead.mIsRead = isRead;
        postBarMsgRead.mCount = count;
        return postBarMsgRead;
    }

    public boolean isRead() {
        return mIsRead;
    }

    public void setRead(boolean read) {
        mIsRead = read;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }
}
