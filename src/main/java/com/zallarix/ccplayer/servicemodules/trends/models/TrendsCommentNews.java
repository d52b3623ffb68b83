/*
 * Models a trends notification about a comment. initDetail pulls the comment id, text and delete
 * time from the nested "comment" object and leaves them at their defaults when that object is
 * absent.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.util.AppLogger;

import org.json.JSONObject;

/**
 * 天天圈评论消息
 */
public class TrendsCommentNews extends TrendsNews {
    private static final long serialVersionUID = -3710245930205599841L;
    /**
     * 删除时间
     */
    public long deleteTime;
    public int cmtId;
    public String cmtContent;

    /**
     * Package-private, so instances can only be created from within this package.
     */
    TrendsCommentNews() {
    }

    @Override
    public void initDetail(JSONObject object) {
        JSONObject detailObject;
        detailObject = object.optJSONObject("comment");
        if (detailObject != null) {
            cmtId = detailObject.optInt("ccid");
            cmtContent = detailObject.optString("content");
            deleteTime = detailObject.optLong("deleteTime");
            if (AppLogger.isDebugEnabled()) {
                AppLogger.info("TrendsCommentNews", "content= " + cmtContent + " " + cmtId);
            }
        }
    }
}
