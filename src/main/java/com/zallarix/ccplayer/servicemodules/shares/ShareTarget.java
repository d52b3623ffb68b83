/*
 * Holds one share destination or one post menu action. The no-argument constructor with the name,
 * chatType and shareTargetId setters fills the destination fields. The three-argument constructor
 * fills the action fields, which have no setters and so stay fixed. Fields from the other group
 * stay null or 0.
 */
package com.zallarix.ccplayer.servicemodules.shares;

public class ShareTarget {

    private String name;

    private int chatType;

    private int shareTargetId;

    /** For a post's menu action: the post id, the option key and its current state. */
    private int tId;

    private String action;

    private int value;

    public ShareTarget() {
    }

    public ShareTarget(int tId, String action, int value) {
        this.tId = tId;
        this.action = action;
        this.value = value;
    }

    public int getTId() {
        return tId;
    }

    public String getAction() {
        return action;
    }

    public int getValue() {
        return value;
    }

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
