package com.zallarix.ccplayer.servicemodules.session.models;

/**
 * The settings and unread count of one session as the server keeps them for the account.
 */
public class WhisperPosInfo {
    /**
     * top above 0 means on top, as WhisperPos.isTop reads it.
     */
    public int sessionType;
    public int top;
    public int disturb;
    public int unReadMsgCount;
}
