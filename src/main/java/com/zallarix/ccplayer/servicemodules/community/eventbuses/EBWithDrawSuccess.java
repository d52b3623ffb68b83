/*
 * EventBus payload with a single withdrawal result flag, false until setSuccess sets it.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * description: 提现成功
 */
public class EBWithDrawSuccess {

    private boolean mSuccess;

    public boolean isSuccess() {
        return mSuccess;
    }

    public void setSuccess(boolean success) {
        mSuccess = success;
    }
}
