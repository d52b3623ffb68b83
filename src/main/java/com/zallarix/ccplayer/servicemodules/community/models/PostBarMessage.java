/*
 * Holds one community-forum notification and fills itself from JSON in two ways: Gson through the
 * @SerializedName fields, or by hand through init(String), then init(JSONObject), initDetail and
 * setAtUser. The hand path copies the nested "detail" object's values up to top-level fields. A
 * Gson-filled instance keeps values found under "detail" in the nested Detail object instead.
 * Getters for tid, pcId, prPid, gId, content, comment, actionTips, gIcon and gName therefore
 * return the top-level value and fall back to detail when it is 0 or empty. getMyMessagesList
 * builds a list by running init on each array element, and getActionTipsString turns the action
 * code and sender into a display line.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsonUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帖吧消息
 */
public class PostBarMessage implements Serializable {

    private static final long serialVersionUID = -1327307865463763835L;

    /**
     * Key for the message id; this and the keys below are what init and initDetail read, and
     * PostReply reuses several of them for its own parsing and output.
     */
    public static final String POST_BAR_MESSAGE_ID = "umId";

    public static final String ITEM_ID = "itemId";
    public static final String FROM_UID = "fromUid";
    public static final String TO_UID = "toUid";
    public static final String ACTION = "action";
    public static final String P_CID = "pcid";
    public static final String READ = "read";
    public static final String CREATE_TIME = "createTime";
    public static final String FROM_NICKNAME = "fromNickname";
    public static final String FROM_AVATAR = "fromAvatar";
    public static final String FROM_SEX = "sex";
    public static final String TO_NAME = "toName";
    public static final String TID = "tid";
    public static final String CONTENT = "content";
    public static final String COMMENT = "comment";
    public static final String AT_USER = "atUser";
    public static final String GID = "gId";
    public static final String G_ICON = "gIcon";
    public static final String G_NAME = "gName";
    public static final String DETAIL = "detail";
    public static final String PRP_ID = "prpid";
    public static final String ALERT = "alert";



    @SerializedName("umId")
    private int id;
    /**
     * init stores the whole input object re-serialized by JSONObject.toString, so this is compact
     * text rebuilt from the parsed object rather than the exact text received.
     */
    private String message;

    @SerializedName("itemId")
    private int itemId;

    @SerializedName("fromUid")
    private int fromUid;

    @SerializedName("toUid")
    private int toUid;

    @SerializedName("action")
    private int action;

    /**
     * Set to itemId only for action codes 21, 22, 27 and 35, both in init and again in getPid; for
     * other codes it keeps whatever Gson or an earlier call left, 0 by default.
     */
    private int pid;

    private int pcId;

    @SerializedName("prpid")
    private int prPid;

    @SerializedName("read")
    private int read;

    @SerializedName("createTime")
    private long time;

    @SerializedName("fromNickname")
    private String fromName;

    @SerializedName("fromAvatar")
    private String fromAvatar;

    @SerializedName("fromPendant")
    private String fromPendant;

    @SerializedName("isplusv")
    private int isPlusV;


    @SerializedName("sex")
    private int fromSex;  //发送者性别

    @SerializedName("toName")
    private String toName;

    @SerializedName("tid")
    private int tid;

    @SerializedName("ACTION_TIPS")
    private String actionTips;

    private String title;

    @SerializedName("content")
    private String content;

    @SerializedName("comment")
    private String comment;

    /**
     * Filled only by setAtUser, in step with atUserUid: index i of both arrays describes the same
     * mentioned user. Null until an array has been parsed.
     */
    private String[] atUserNickname;

    private Integer[] atUserUid;

    @SerializedName("gId")
    private int gId;

    @SerializedName("gIcon")
    private String gIcon;

    @SerializedName("gName")
    private String gName;

    @SerializedName("alert")
    private String alert;

    /**
     * Pre-created so getters have an object before any parsing; init reuses it and hands the
     * "userInfo" object to User.init.
     */
    @SerializedName("userInfo")
    private User mUserInfo = new User();

    /**
     * Fallback source for the getters; init never writes it, so only Gson deserialization or the
     * Detail defaults populate it.
     */
    @SerializedName("detail")
    private Detail detail = new Detail();

    /**
     * Filled only when Gson reads "atUser"; the JSONObject path writes atUserUid and
     * atUserNickname instead and leaves this list empty.
     */
    @SerializedName("atUser")
    private ArrayList<AtUser> mAtUsers = new ArrayList<AtUser>();

    /**
     * Cache built lazily by getGIconPicUrl from gIcon.
     */
    private PicUrl gIconPicUrl;

    /**
     * Values Gson finds under "detail"; each field starts as an empty string or 0, so the fallback
     * getters return those when a key is absent.
     */
    public static class Detail implements Serializable {

        private static final long serialVersionUID = 6246591536651111372L;

        public Detail() { }

        @SerializedName("actionTips")
        public String actionTips = "";

        @SerializedName("content")
        public String content = "";

        @SerializedName("comment")
        public String comment = "";

        @SerializedName("atUser")
        private ArrayList<AtUser> mAtUsers = new ArrayList<AtUser>();

        public int tid = 0;

        @SerializedName("pcid")
        public int pcId = 0;

        @SerializedName("prpid")
        public  int prPid = 0;

        @SerializedName("gId")
        public int gId = 0;

        @SerializedName("gIcon")
        public String gIcon = "";

        @SerializedName("gName")
        public String gName = "";
    }

    /**
     * One mentioned user as Gson reads it from an "atUser" entry: "uid" goes into id and
     * "nickname" into name.
     */
    public static class AtUser implements Serializable {

        private static final long serialVersionUID = -635560994208649567L;

        @SerializedName("uid")
        private int id;

        @SerializedName("nickname")
        private String name;

        /**
         * Getter
         */
        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    public static final String ACTION_TIPS = "actionTips";

    public PostBarMessage() {

    }

    /**
     * Parses a JSON text through init; null input or malformed JSON leaves every field at its
     * default.
     */
    public PostBarMessage(String message) {
        init(message);
    }

    /**
     * Null is ignored. The JSONObject constructor is the only step here that throws, so on
     * malformed text no field changes and the error is logged only when AppLogger logging is
     * enabled.
     */
    public void init(String msg){
        if (msg != null) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                init(jsonObject);
            } catch (JSONException e) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    /**
     * Reads every field with opt* calls, so missing keys give 0, 0L or an empty string instead of
     * throwing. Example: {"action":22,"itemId":9} gives action 22, itemId 9, pid 9, fromSex 2 and
     * empty names.
     */
    protected void init(JSONObject json){
        id = json.optInt(POST_BAR_MESSAGE_ID);
        message = json.toString();
        itemId= json.optInt(ITEM_ID);
        fromUid = json.optInt(FROM_UID);
        toUid = json.optInt(TO_UID);
        action = json.optInt(ACTION);
        if (action == 21 ||
                action == 22 ||
                action == 27 ||
                action == 35) {
            pid = itemId;
        }
        read = json.optInt(READ);
        time = json.optLong(CREATE_TIME);
        fromName = json.optString(FROM_NICKNAME);
        fromAvatar = json.optString(FROM_AVATAR);
        // A missing "sex" key defaults to 2 rather than 0.
        fromSex = json.optInt(FROM_SEX, 2);
        toName = json.optString(TO_NAME);

        // 初始化消息内容
        initDetail(json.optJSONObject(DETAIL));
        alert = json.optString("alert");
        // Guards against an earlier setUserInfo(null), so the following User.init call has an
        // object to fill.
        if (mUserInfo == null) {
            mUserInfo = new User();
        }
        mUserInfo.init(json.optJSONObject("userInfo"));
        fromPendant = json.optString("fromPendant");
        isPlusV = json.optInt("isplusv");
    }

    /**
     * Null (no "detail" object) leaves every detail-derived field untouched. Otherwise each value
     * is copied to the top-level field, overwriting earlier values with "" or 0 when a key is
     * missing.
     */
    public void initDetail(JSONObject detail) {
        if (detail != null) {
            actionTips = detail.optString(ACTION_TIPS);
            content = detail.optString(CONTENT);
            comment = detail.optString(COMMENT);
            // The "atUser" value is taken as a string (an array is rendered to its JSON text) and
            // reparsed by setAtUser.
            setAtUser(detail.optString(AT_USER));
            tid = detail.optInt(TID);
            pcId = detail.optInt(P_CID);
            gId = detail.optInt(GID, 0);
            gIcon = detail.optString(G_ICON);
            gName = detail.optString(G_NAME);
            prPid = detail.optInt(PRP_ID);
        }
    }


    /**
     * Acts only when JsonUtil classifies the text as an array; anything else leaves both arrays as
     * they were. Both are sized to the element count, so "[]" yields two zero-length arrays, and
     * each element's "uid" and "nickname" land at the same index.
     */
    public void setAtUser(String atUser) {
        if (JsonUtil.parseJsonType(atUser) == JsonUtil.JSON_TYPE.JSON_TYPE_ARRAY) {
            try {
                JSONArray jsonArray = new JSONArray(atUser);
                atUserUid = new Integer[jsonArray.length()];
                atUserNickname = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject temp = jsonArray.optJSONObject(i);
                    atUserUid[i] = temp.optInt("uid");
                    atUserNickname[i] = temp.optString("nickname");
                }
            } catch (JSONException e) {
                if(AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
    }

    /**
     * Creates one message per array element with the no-argument constructor and init(JSONObject).
     * The JSONArray constructor is the only throwing step, so malformed JSON yields an empty list
     * after logging.
     */
    public static ArrayList<PostBarMessage> getMyMessagesList(String json) {
        ArrayList<PostBarMessage> messages = new ArrayList<PostBarMessage>();
        try {
            JSONArray array = new JSONArray(json);
            for(int i=0; i<array.length(); i++){
                PostBarMessage item = new PostBarMessage();
                item.init(array.optJSONObject(i));
                messages.add(item);
            }
        } catch (JSONException e) {
            if(AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return messages;
    }

    /**
     * Starts every line with a fixed assistant prefix, then picks a template by action. Codes 21,
     * 22, 27, 24 and 25 append fromName, a phrase and the text from getComment; 23 and 28 append
     * fromName and a phrase; 32, 33 and 34 name the group from getgName; any other code gets a
     * generic phrase. Example: action 22, fromName "A", comment "hi" gives the prefix, "A", the
     * comment phrase, then "hi".
     */
    public String getActionTipsString() {
        StringBuilder stringBuilder = new StringBuilder("社区小助手：  ");
        switch (action) {
            case 21:
                stringBuilder.append(fromName)
                        .append("回复你：")
                        .append(getComment());
                break;
            case 22:
            case 27:
                stringBuilder.append(fromName)
                        .append("评论你：")
                        .append(getComment());
                break;
            case 23:
                stringBuilder.append(fromName)
                        .append("赞了你的帖子");
                break;
            case 24:
            case 25:
                stringBuilder.append(fromName)
                        .append("在他发的帖子里面@了你：")
                        .append(getComment());
                break;
            case 28:
                stringBuilder.append(fromName)
                        .append("给你的帖子发了一颗糖");
                break;
            case 32:
                stringBuilder.append("你在")
                        .append(getgName())
                        .append("吧里的帖子已被管理员加精");
                break;
            case 33:
            case 34:
                stringBuilder.append("你在")
                        .append(getgName())
                        .append("吧里的帖子已被管理员删除");
                break;
            default:
                stringBuilder.append("收到了一条消息");
                break;
        }
        return stringBuilder.toString();
    }

    /**
     * Built once from the top-level gIcon and cached; later changes to gIcon are not reflected,
     * and detail.gIcon is not consulted.
     */
    public PicUrl getGIconPicUrl() {
        if (gIconPicUrl == null) {
            gIconPicUrl = new PicUrl(gIcon);
        }
        return gIconPicUrl;
    }

    @Override
    public String toString(){
        return "TiebaMessage [" +
                "id=" + id + ", " +
                "fromuid=" + fromUid + ", " +
                "touid=" + toUid + ", " +
                "action=" + action + ", " +
                "itemId=" + pid + ", " +
                "read=" + read + ", " +
                "pcid=" + pcId + ", " +
                "time=" + time + ", " +
                "fromname=" + fromName + ", " +
                "fromAvatar=" + fromAvatar + ", " +
                "toName=" + toName + "," +
                "tid=" + tid + ", " +
                "actionTips=" + actionTips + ", " +
                "title=" + title + ", " +
                "content=" + content + ", " +
                "comment=" + comment + ", " +
                "atUserNickname=" + Arrays.toString(atUserNickname) + ", " +
                "atUserUid=" + Arrays.toString(atUserUid) + ", " +
                "gId=" + gId + ", " +
                "gName=" + gName + "]";
    }

    /**
     * Getter
     */

     public User getUserInfo() {
         // Replaces a null user, for example after setUserInfo(null), with an empty User so this
         // getter never returns null.
         if (mUserInfo == null){
             mUserInfo = new User();
         }
         return mUserInfo;
    }

    public void setUserInfo(User user) {
        mUserInfo = user;
    }

     public int getId() {
        return id;
    }

    public String getMessage() {
        return this.message;
    }

    public int getItemId() {
        return this.itemId;
    }

    public int getFromUid() {
        return this.fromUid;
    }

    public int getToUid() {
        return toUid;
    }

    public int getAction() {
        return action;
    }

    /**
     * Repeats init's rule so a Gson-filled instance, where init never ran, still reports itemId as
     * pid for actions 21, 22, 27 and 35; the call also writes the field.
     */
    public int getPid() {
        if (action == 21 ||
                action == 22 ||
                action == 27 ||
                action == 35) {
            pid = itemId;
        }
        return pid;
    }

    public int getPrPid() {
        // Treats 0 as absent: a top-level prpid of 0 with detail.prPid 7 returns 7. getPcId,
        // getTid and getgId follow the same rule.
        return this.prPid == 0 ? detail.prPid : prPid;
    }

    public int getRead() {
        return read;
    }

    public int getPcId() {
        return pcId == 0 ? detail.pcId : pcId;
    }

    public long getTime() {
        return time;
    }

    public String getFromName() {
        return fromName;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public String getFromPendant() {
        return this.fromPendant;
    }

    public int getFromSex(){
        return fromSex;
    }

    public String getToName() {
        return toName;
    }

    public int getTid() {
        return tid == 0 ? detail.tid : tid;
    }

    public String getActionTips() {
        // A null or empty top-level string falls back to detail, so a Gson-filled message whose
        // tips exist only under "detail" still returns them. The other string getters below work
        // the same way.
        return !TextUtils.isEmpty(actionTips) ? actionTips : detail.actionTips;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return !TextUtils.isEmpty(content) ? content : detail.content;
    }

    public String getComment() {
        return !TextUtils.isEmpty(comment) ? comment : detail.comment;
    }

    /**
     * Null until setAtUser has parsed an array.
     */
    public String[] getAtUserNickname() {
        return atUserNickname;
    }

    public Integer[] getAtUserUid() {
        return atUserUid;
    }

    public int getgId() {
        return gId == 0 ? detail.gId : gId;
    }

    public String getgIcon() {
        return !TextUtils.isEmpty(gIcon) ? gIcon : detail.gIcon;
    }

    public String getgName() {
        return !TextUtils.isEmpty(gName) ? gName : detail.gName;
    }

    public int getIsPlusV(){
        return isPlusV;
    }

    public String getAlert() {
        return alert;
    }

    public Detail getDetail() {
        return detail;
    }

    public ArrayList<AtUser> getAtUsers() {
        return mAtUsers;
    }

    /**
     * Returns the cache as it stands, so it is null until getGIconPicUrl has run.
     */
    public PicUrl getgIconPicUrl() {
        return gIconPicUrl;
    }
}
