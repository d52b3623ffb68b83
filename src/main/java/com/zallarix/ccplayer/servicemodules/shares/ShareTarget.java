package com.zallarix.ccplayer.servicemodules.shares;

/**
 * Holds one share recipient: a display name, a chat type and a target id.
 */
public class ShareTarget {

    private String name;

    private int chatType;

    private int shareTargetId;

    public String getName() {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public int getShareTargetId() {
        return shareTargetId;
    }

    public void setShareTargetId(int shareTargetId) {
        this.shareTargetId = shareTargetId;
    }
}
