/*
 * Result event for loading post-bar messages. It records whether the load succeeded, its load
 * type, the message list, whether it concerns the user's own messages and whether it came from
 * cache. The constructor is private, so instances come only from getInstance, which sets all five
 * fields; the class exposes only getters afterwards.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

import com.zallarix.ccplayer.servicemodules.community.models.PostBarMessage;

import java.util.List;

public class EBGetPostBarMessagesResult {

    private EBGetPostBarMessagesResult() {
    }

    public boolean isSuccess() {
        return mIsSuccess;
    }

    public int getLoadType() {
        return mLoadType;
    }

    public List<PostBarMessage> getResult() {
        return mResult;
    }

    public boolean isMine() {
        return mIsMine;
    }

    private boolean mIsSuccess;
    private int mLoadType;
    private List<PostBarMessage> mResult;
    private boolean mIsMine = false;
    private boolean isCache;

    public static EBGetPostBarMessagesResult getInstance(boolean isSuccess, int loadType, List<PostBarMessage> result,
            boolean isMine, boolean isCache) {
        EBGetPostBarMessagesResult ebGetPostBarMessagesResult = new EBGetPostBarMessagesResult();
        ebGetPostBarMessagesResult.mIsSuccess = isSuccess;
        ebGetPostBarMessagesResult.mLoadType = loadType;
        ebGetPostBarMessagesResult.mResult = result;
        ebGetPostBarMessagesResult.mIsMine = isMine;
        ebGetPostBarMessagesResult.isCache = isCache;
        return ebGetPostBarMessagesResult;
    }

    public boolean isCache() {
        return isCache;
    }
}
