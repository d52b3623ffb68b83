/*
 * Models a square-page alert that Gson reads as a type string plus a content object holding a
 * queue of badges. Both getters replace a null content or list with an empty one and keep it, so
 * callers can iterate without null checks.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 广场页的弹报对象
 */
public class AppAlert implements Serializable {

    private static final long serialVersionUID = -2776972259193927796L;

    /**
     * A value getType() may return; any comparison with it is made by callers.
     */
    public static final String S_SHOW_BADGE_DIALOG = "ShowMedalView";

    @SerializedName("type")
    private String mType = "";

    @SerializedName("content")
    private AlertContent mAlertContent = new AlertContent();

    public String getType() {
        return mType;
    }

    public AlertContent getAlertContent() {
        // Gson sets this field to null when the payload has "content": null, so it is rebuilt
        // here.
        if (null == mAlertContent) {
            mAlertContent = new AlertContent();
        }
        return mAlertContent;
    }

    //徽章列表
    public static class AlertContent implements Serializable {
        private static final long serialVersionUID = 138066517353153981L;

        @SerializedName("medalQueue")
        private List<Badge> mBadgeList = new ArrayList<>();

        public List<Badge> getBadgeList() {
            if (null == mBadgeList) {
                mBadgeList = new ArrayList<>();
            }
            return mBadgeList;
        }
    }
}
