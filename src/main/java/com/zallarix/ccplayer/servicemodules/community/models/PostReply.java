/*
 * Models one reply to a forum post and moves it between JSON forms. getPostReplyList parses an
 * array text, creating each reply through the private constructor and filling it with init, which
 * uses key names shared with PostBarMessage. toJsonObject writes most of those keys back as a
 * JSONObject. toH5JSON wraps the reply in a one-element array of a different shape: id from pid,
 * content, userInfo and an ext object holding the creation time.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostReply implements Serializable {

    private static final long serialVersionUID = 4719373724628487150L;

    @SerializedName("tid")
    private int mTid;

    @SerializedName("pcid")
    private int mPCid;

    @SerializedName("pid")
    private int mPid;

    @SerializedName("prpid")
    private int mPrPid;

    @SerializedName("fromUid")
    private int mFromUid;

    @SerializedName("toUid")
    private int mToUid;

    @SerializedName("createTime")
    private long mCreateTime;

    @SerializedName("isplusv")
    private int mIsPlusV;

    @SerializedName("userInfo")
    private User mUserInfo= new User();


    /**
     * init defaults this to 2 when "sex" is missing.
     */
    @SerializedName("sex")
    private int mFromSex;  //发送者性别


    @SerializedName("content")
    private String mContent = "";

    @SerializedName("fromName")
    private String mFromName = "";

    @SerializedName("fromAvatar")
    private String mFromAvatar = "";

    @SerializedName("toName")
    private String mToName = "";

    /**
     * Private, so other classes cannot call new PostReply() and getPostReplyList acts as the
     * factory; Gson can still invoke it reflectively.
     */
    private PostReply() {

    }

    /**
     * Reads through opt* calls, so missing keys become 0, 0L or "". Example:
     * {"pid":4,"toName":null} gives pid 4, fromSex 2 and, after the check below, an empty toName.
     */
    protected void init(JSONObject json){
        setTid(json.optInt(PostBarMessage.TID));
        setPCid(json.optInt(PostBarMessage.P_CID));
        setPid(json.optInt("pid"));
        setPrPid(json.optInt(PostBarMessage.PRP_ID));
        setFromUid(json.optInt(PostBarMessage.FROM_UID));
        setToUid(json.optInt(PostBarMessage.TO_UID));
        setContent(json.optString(PostBarMessage.CONTENT));
        setCreateTime(json.optLong(PostBarMessage.CREATE_TIME));
        setFromName(json.optString("fromName"));
        setFromSex(json.optInt(PostBarMessage.FROM_SEX,2));
        setFromAvatar(json.optString(PostBarMessage.FROM_AVATAR));
        setToName(json.optString(PostBarMessage.TO_NAME));

        // optString returns the text "null" for a JSON null value, so both that and a real null
        // are normalised to an empty string.
        if (getToName() == null || "null".equals(getToName())) {
            setToName("");
        }
        setIsPlusV(json.optInt("isplusv"));

        // Restores a user after setUserInfo(null) so User.init has an object to fill.
        if (mUserInfo == null) {
            mUserInfo = new User();
        }
        mUserInfo.init(json.optJSONObject("userInfo"));
    }


    /**
     * Writes the keys init reads except "sex" and "isplusv", so a reply read back through init
     * gets fromSex 2 and isPlusV 0. userInfo is skipped when null, and if a put throws, the error
     * is logged and the partly filled object is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(PostBarMessage.TID, getTid());
            json.put(PostBarMessage.P_CID, getPCid());
            json.put("pid", getPid());
            json.put(PostBarMessage.PRP_ID, getPrPid());
            json.put(PostBarMessage.FROM_UID, getFromUid());
            json.put(PostBarMessage.TO_UID, getToUid());
            json.put(PostBarMessage.CONTENT, getContent());
            json.put(PostBarMessage.CREATE_TIME, getCreateTime());
            json.put("fromName", getFromName());
            json.put(PostBarMessage.FROM_AVATAR, getFromAvatar());
            json.put(PostBarMessage.TO_NAME, getToName());
            if (mUserInfo != null) {
                json.put("userInfo", mUserInfo.toJSONObject());
            }
        } catch (JSONException e) {
            if(AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return json;
    }

    /**
     * Each array element becomes one reply, in order. Only the JSONArray constructor throws, so
     * malformed text ends in a logged error and an empty list.
     */
    public static ArrayList<PostReply> getPostReplyList(String json) {
        ArrayList<PostReply> replies = new ArrayList<PostReply>();
        // Skips parsing when ImageUtils.isBlank rejects the input, returning an empty list.
        if (!ImageUtils.isBlank(json)) {
            try {
                JSONArray array = new JSONArray(json);
                for(int i=0; i<array.length(); i++) {
                    PostReply item = new PostReply();
                    item.init(array.optJSONObject(i));
                    replies.add(item);
                }
            } catch (JSONException e) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return replies;
    }

    /**
     * Getter/Setter
     */
    public int getTid() {
        return mTid;
    }

    public void setTid(int tid) {
        mTid = tid;
    }

    public int getPCid() {
        return mPCid;
    }

    public void setPCid(int pCid) {
        mPCid = pCid;
    }

    public int getPid() {
        return mPid;
    }

    public void setPid(int pid) {
        mPid = pid;
    }

    public int getPrPid() {
        return mPrPid;
    }


    public void setPrPid(int prPid) {
        mPrPid = prPid;
    }


    public int getFromUid() {
        return mFromUid;
    }

    public void setFromUid(int fromUid) {
        mFromUid = fromUid;
    }

    public int getToUid() {
        return mToUid;
    }

    public void setToUid(int toUid) {
        mToUid = toUid;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String fromName) {
        mFromName = fromName;
    }

    public String getFromAvatar() {
        return mFromAvatar;
    }

    public void setFromAvatar(String fromAvatar) {
        mFromAvatar = fromAvatar;
    }

    public String getToName() {
        return mToName;
    }

    public void setToName(String toName) {
        mToName = toName;
    }

    public int getIsPlusV(){
        return mIsPlusV;
    }

    public void setIsPlusV(int isPlusV){
        mIsPlusV = isPlusV;
    }

    public int getFromSex(){
        return mFromSex;
    }

    public void setFromSex(int fromSex){
        mFromSex = fromSex;
    }

    /**
     * Replaces a null user with an empty User first, so this never returns null.
     */
    public User getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = new User();
        }
        return mUserInfo;
    }


    public void setUserInfo(User userInfo) {
        mUserInfo = userInfo;
    }

    /**
     * Produces a JSON array text with exactly one object, e.g.
     * [{"id":4,"content":"hi","userInfo":{…},"ext":{"time":…}}], where id carries mPid rather than
     * tid. A JSONException is printed and the partly built object is still added to the array.
     */
    public String toH5JSON() {
        JSONArray jary = new JSONArray();

        JSONObject json = new JSONObject();
        try {
            json.put("id", mPid);
            json.put("content", mContent);
            json.put("userInfo", mUserInfo.toJSONObject());

            JSONObject ext = new JSONObject();
            ext.put("time", mCreateTime);

            json.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        jary.put(json);

        return jary.toString();
    }
}
