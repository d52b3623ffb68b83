/*
 * EventBus payload with a single flag for a join or quit result. The flag is false until
 * setSuccess is called.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description: 加入或退出圈子成功
 */
public class EBAddAndQuitCircleSuccess {

    private boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
