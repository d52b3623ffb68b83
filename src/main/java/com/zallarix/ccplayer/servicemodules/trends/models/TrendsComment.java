/*
 * Models one comment on a trends post, which can be filled by Gson through the @SerializedName
 * keys, by init from a JSONObject, or from a PushNews message. toJsonObject writes the fields back
 * under the same keys that init reads. getParmJson and getDelJson build the request bodies for
 * adding and deleting a comment. Both need the trends id, and getParmJson also needs the trends
 * author id; only setters fill these, so callers set them before building a request. Avatars are
 * kept both as raw URL strings and as PicUrl objects built lazily on first read, and equality and
 * hashing use the comment id alone.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复数据实体
 */
public class TrendsComment implements Serializable, Cloneable {
    private static final long serialVersionUID = 519067123721265773L;
    private static final String F_ID = "ccid";
    private static final String F_CONTENT = "content";
    private static final String F_TIME = "createTime";
    private static final String F_FROM_UID = "fromUid";
    private static final String F_FROM_NAME = "fromNickname";
    private static final String F_FROM_AVATAR = "fromAvatar";
    private static final String F_FROM_IS_FRIEND = "fromIsFriend";
    private static final String F_TO_UID = "toUid";
    private static final String F_TO_NAME = "toNickname";
    private static final String F_TO_AVATAR = "toAvatar";
    private static final String F_TO_COMMENT_ID = "toCcid";
    private static final String F_TO_IS_FRIEND = "toIsFriend";
    //自动生成的id
    private static int TEMP_ID = AppSettings.getInt("tcommentid", 0);

    /**
     * Decrements the counter, stores it under "tcommentid" and returns it, so a fresh start gives
     * -1, -2, -3 on successive calls. When the counter has reached Integer.MIN_VALUE + 1 it is
     * first reset to 0, so the next id is -1 instead of wrapping to a positive value. Being
     * negative, these ids fail the > 0 checks in getParmJson.
     */
    public static int getTempId() {
        if (TEMP_ID <= Integer.MIN_VALUE + 1)
            TEMP_ID = 0;
        AppSettings.putInt("tcommentid", --TEMP_ID);
        return TEMP_ID;
    }
    /**
     * id
     */
    @SerializedName(F_ID)
    private int mId;
    /**
     * 内容
     */
    @SerializedName(F_CONTENT)
    private String mContent;
    /**
     * 发布时间
     */
    @SerializedName(F_TIME)
    private long mTime;
    /**
     * 对应说说id
     */
    private int mTrendsId;
    /**
     * 评论者id
     */
    @SerializedName(F_FROM_UID)
    private int mFromUid;
    /**
     * 评论者的name
     */
    @SerializedName(F_FROM_NAME)
    private String mFromName;
    /**
     * 评论者的头像
     */
    private PicUrl mFromAvatar;
    @SerializedName(F_FROM_IS_FRIEND)
    private int mFromIsFriend;
    /**
     * Gson fills this raw URL from "fromAvatar"; the PicUrl field above has no key, so
     * getFromAvatar builds it from this string on first use.
     */
    @SerializedName(F_FROM_AVATAR)
    private String mFromHeadUrl;
    /**
     * 被评论者id
     */
    @SerializedName(F_TO_UID)
    private int mToUid;
    /**
     * 被评论者name
     */
    @SerializedName(F_TO_NAME)
    private String mToName;
    /**
     * 被评论者的头像
     */
    private PicUrl mToAvatar;
    /**
     * 被评论的被评论id
     */
    @SerializedName(F_TO_COMMENT_ID)
    private int mToCommentId = -1;
    /**
     * Raw URL that Gson fills from "toAvatar"; getToAvatar wraps it in a PicUrl when no PicUrl has
     * been set.
     */
    @SerializedName(F_TO_AVATAR)
    private String mToHeadUrl;
    @SerializedName(F_TO_IS_FRIEND)
    private int mToIsFriend;
    /**
     * 天天圈作者id
     */
    private int mTrendsUid;

    public TrendsComment() {
    }

    /**
     * Copies only ids, text and names from the push message. Time, trends id and trends author
     * stay unset, mToCommentId keeps its initial -1, and the avatars are left for the lazy getters
     * to build from the unset URL strings.
     */
    public TrendsComment(PushNews news) {
        this.setId(news.entityId);
        this.setContent(news.content);
        this.setFromUid(news.fromUid);
        this.setFromName(news.fromName);
        this.setToUid(news.toUid);
        this.setToName(news.toName);
    }

    /**
     * Reads every key with opt* calls, so a missing key gives 0, 0L or "" instead of throwing.
     * toUid alone defaults to -1, and toCcid defaults to 0, which replaces the field's initial -1.
     * The avatars are wrapped in PicUrl here, so the lazy getters return these objects and never
     * read the raw URL fields.
     */
    public void init(JSONObject object) {
        setId(object.optInt(F_ID));
        setContent(object.optString(F_CONTENT));
        setTime(object.optLong(F_TIME));
        setFromUid(object.optInt(F_FROM_UID));
        setFromName(object.optString(F_FROM_NAME));
        setFromAvatar(new PicUrl(object.optString(F_FROM_AVATAR)));
        mFromIsFriend = object.optInt(F_FROM_IS_FRIEND);
        setToUid(object.optInt(F_TO_UID, -1));
        setToName(object.optString(F_TO_NAME));
        setToAvatar(new PicUrl(object.optString(F_TO_AVATAR)));
        setToCommentId(object.optInt(F_TO_COMMENT_ID));
        setToIsFriend(object.optInt(F_TO_IS_FRIEND));
    }

    /**
     * Writes the keys that init reads, so the output can be passed back to init; trends id and
     * trends author id are not included. The avatar getters create the PicUrl objects before
     * getUrl is called. A JSONException is logged when logging is enabled, and the partly filled
     * object is still returned.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        try {
            object.put(F_ID, getId());
            object.put(F_CONTENT, getContent());
            object.put(F_TIME, getTime());
            object.put(F_TO_COMMENT_ID, getToCommentId());

            object.put(F_FROM_UID, getFromUid());
            object.put(F_FROM_NAME, getFromName());
            object.put(F_FROM_AVATAR, getFromAvatar().getUrl());
            object.put(F_FROM_IS_FRIEND, mFromIsFriend);

            object.put(F_TO_UID, getToUid());
            object.put(F_TO_NAME, getToName());
            object.put(F_TO_AVATAR, getToAvatar().getUrl());
            object.put(F_TO_IS_FRIEND, getToIsFriend());

        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return object;
    }

    /**
     * Builds the add-comment request: the post id as "cid", the post author as "cuid", and the
     * text. The reply target user and comment are added only when positive, so a top-level comment
     * (toUid -1 or 0, toCommentId -1 or 0) sends neither. For example, toUid 42 with toCommentId 0
     * adds "uidto":42 but no "toCcid".
     */
    public JSONObject getParmJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("cid", getTrendsId());
            object.put("cuid", getTrendsUid());
            object.put("content", getContent());
            if (getToUid() > 0)
                object.put("uidto", getToUid());
            if (getToCommentId() > 0)
                object.put("toCcid", getToCommentId());
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return object;
    }

    /**
     * Names the post by "cid" and the comment by "ccid", so the trends id must be set as well as
     * the comment id.
     */
    public JSONObject getDelJson() {
        JSONObject object = new JSONObject();
        try {
            object.put("cid", getTrendsId());
            object.put("ccid", getId());
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return object;
    }

    /**
     * Shallow copy through Object.clone: the strings and PicUrl objects are shared with the
     * original. The catch is reached only if the class stops implementing Cloneable, and then null
     * is returned.
     */
    @Override
    public Object clone() {
        TrendsComment o = null;
        try {
            o = (TrendsComment) super.clone();
        } catch (CloneNotSupportedException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return o;
    }

    @Override
    public boolean equals(Object o) {
        // 如果两个对象的class相同，并且id相同，就返回true
        return o != null && o.getClass() == getClass() && ((TrendsComment) o).getId() == getId();
    }

    /**
     * Uses the id alone, matching equals, so a comment is still found in a set after its other
     * fields change, and two comments with the same id count as one.
     */
    @Override
    public int hashCode() {
        return getId();
    }

    /**
     * Builds one comment per element, in array order; an empty array gives an empty list. An
     * element that is not an object makes getJSONObject throw a JSONException, which reaches the
     * caller.
     */
    public static ArrayList<TrendsComment> parse(JSONArray array) throws JSONException {
        int size = array.length();
        ArrayList<TrendsComment> tarrayList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            TrendsComment trendsComment = new TrendsComment();
            trendsComment.init(array.getJSONObject(i));
            tarrayList.add(trendsComment);
        }
        return tarrayList;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        this.mTime = time;
    }

    public int getTrendsId() {
        return mTrendsId;
    }

    public void setTrendsId(int id) {
        this.mTrendsId = id;
    }

    public int getFromUid() {
        return mFromUid;
    }

    public void setFromUid(int uid) {
        this.mFromUid = uid;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String name) {
        this.mFromName = name;
    }

    /**
     * Wraps mFromHeadUrl on the first call only; after init or setFromAvatar, the stored PicUrl is
     * returned instead.
     */
    public PicUrl getFromAvatar() {
        if (mFromAvatar == null)
            mFromAvatar = PicUrl.newPicUrl(mFromHeadUrl);
        return mFromAvatar;
    }

    public void setFromAvatar(PicUrl avatar) {
        this.mFromAvatar = avatar;
    }

    public int getToUid() {
        return mToUid;
    }

    public void setToUid(int uid) {
        this.mToUid = uid;
    }

    public String getToName() {
        return mToName;
    }

    public void setToName(String name) {
        this.mToName = name;
    }

    /**
     * Same lazy wrapping as getFromAvatar, using mToHeadUrl.
     */
    private PicUrl getToAvatar() {
        if (mToAvatar == null)
            mToAvatar = PicUrl.newPicUrl(mToHeadUrl);
        return mToAvatar;
    }

    public void setToAvatar(PicUrl avatar) {
        this.mToAvatar = avatar;
    }

    private int getToCommentId() {
        return mToCommentId;
    }

    public void setToCommentId(int toCommentId) {
        this.mToCommentId = toCommentId;
    }


    private int getToIsFriend() {
        return mToIsFriend;
    }

    public void setToIsFriend(int toIsFriend) {
        this.mToIsFriend = toIsFriend;
    }

    private int getTrendsUid() {
        return mTrendsUid;
    }

    public void setTrendsUid(int trendsUid) {
        this.mTrendsUid = trendsUid;
    }

}
