/*
 * Share payload that moves between screens as a Parcelable, through Java serialization, or as JSON
 * via createShareMsg and getShareMsg. The action code picks a target key through
 * getShareActionStr, and the same keys index the optional analytics map filled by
 * initAnalyticsEventKeyMap. The JSON writer omits action and the report and lock fields, and the
 * reader does not restore ext, so those survive only the parcel route; after a JSON round trip the
 * report and lock fields read back as -1.
 */
package com.zallarix.ccplayer.servicemodules.shares;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.util.ArrayMap;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.util.AppLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMsg implements Parcelable, Serializable {
    public static final Parcelable.Creator<ShareMsg> CREATOR = new ShareMsgCreator();
    /**
     * Action codes: 0 is both the default and YTF and maps to "YXF" in getShareActionStr; 1 to 5
     * map to "WXF", "WXT", "QQ", "WB" and "YXT".
     */
    static final int SHARE_MSG_ACTION_TYPE_DEFAULT = 0;
    public static final int SHARE_MSG_ACTION_TYPE_QQ = 3;
    public static final int SHARE_MSG_ACTION_TYPE_WB = 4;
    public static final int SHARE_MSG_ACTION_TYPE_WXF = 1;
    public static final int SHARE_MSG_ACTION_TYPE_WXT = 2;
    public static final int SHARE_MSG_ACTION_TYPE_YTF = 0;
    public static final int SHARE_MSG_ACTION_TYPE_YXT = 5;
    /**
     * Content type codes; 4 is the only type for which createShareMsg writes playLink, and 2 makes
     * getShareMsg take the fallback typeId from "tid" instead of "cid".
     */
    public static final int SHARE_MSG_TYPE_GL = 1;
    public static final int SHARE_MSG_TYPE_HERO = -1;
    public static final int SHARE_MSG_TYPE_INFO_OR_CIRCLE = 5;
    public static final int SHARE_MSG_TYPE_RECOMMEND_ARTICLE = 3;
    public static final int SHARE_MSG_TYPE_TIE_ZI = 2;
    public static final int SHARE_MSG_TYPE_VIDEO = 4;
    private static final long serialVersionUID = 1784152971681077620L;
    /**
     * Transient and not parceled, so a copy rebuilt by either route has no analytics map until
     * initAnalyticsEventKeyMap runs again.
     */
    private transient ArrayMap<String, String> analyticsEventKeyMap;
    public int action;
    public String content;
    public String ext;
    public int gId;
    public String icon;
    private PicUrl iconUrl;
    public int mLockTieZiType;
    /**
     * Starts empty; getShareMsg also falls back to "" when playLink is missing.
     */
    public String mPlayLink = "";
    public int mReportId;
    public int mReportType;
    public int mReportUid;
    public int type;
    public int typeId;
    public String title;
    public String url;

    public ShareMsg() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field
     * means changing both, or later values land in the wrong fields. iconUrl is not parceled and
     * is rebuilt lazily by getIconUrl.
     */
    public ShareMsg(Parcel in) {
        this.icon = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.url = in.readString();
        this.ext = in.readString();
        this.action = in.readInt();
        this.type = in.readInt();
        this.gId = in.readInt();
        this.typeId = in.readInt();
        this.mPlayLink = in.readString();
        this.mReportType = in.readInt();
        this.mReportId = in.readInt();
        this.mReportUid = in.readInt();
        this.mLockTieZiType = in.readInt();
    }

    /**
     * The map is allocated on the first call only; later calls overwrite the seven entries, whose
     * keys are getShareActionStr's results plus "COPY_LINK".
     */
    public void initAnalyticsEventKeyMap(String wxTopicKey, String wxKey, String qqKey, String wbKey, String yxTopicKey, String yxKey, String copyLinkKey) {
        if (this.analyticsEventKeyMap == null) {
            this.analyticsEventKeyMap = new ArrayMap<>(7);
        }
        this.analyticsEventKeyMap.put("WXT", wxTopicKey);
        this.analyticsEventKeyMap.put("WXF", wxKey);
        this.analyticsEventKeyMap.put("QQ", qqKey);
        this.analyticsEventKeyMap.put("WB", wbKey);
        this.analyticsEventKeyMap.put("YXT", yxTopicKey);
        this.analyticsEventKeyMap.put("YXF", yxKey);
        this.analyticsEventKeyMap.put("COPY_LINK", copyLinkKey);
    }

    /**
     * Derived from icon on first use and cached, so a later change to icon does not refresh it.
     */
    public PicUrl getIconUrl() {
        if (this.iconUrl == null) {
            this.iconUrl = PicUrl.newPicUrl(this.icon);
        }
        return this.iconUrl;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.url);
        dest.writeString(this.ext);
        dest.writeInt(this.action);
        dest.writeInt(this.type);
        dest.writeInt(this.gId);
        dest.writeInt(this.typeId);
        dest.writeString(this.mPlayLink);
        dest.writeInt(this.mReportType);
        dest.writeInt(this.mReportId);
        dest.writeInt(this.mReportUid);
        dest.writeInt(this.mLockTieZiType);
    }

    /**
     * Writes content under "brief". If ext is not valid JSON the exception is caught, and the
     * result still holds every key put before it, only without "ext"; for example ext "abc" gives
     * title, url, icon, brief, type, gId and typeId.
     */
    public static String createShareMsg(ShareMsg msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title", msg.title);
            jsonObject.put("url", msg.url);
            jsonObject.put("icon", msg.icon);
            jsonObject.put("brief", msg.content);
            jsonObject.put("type", msg.type);
            jsonObject.put("gId", msg.gId);
            jsonObject.put("typeId", msg.typeId);
            if (msg.type == 4) {
                jsonObject.put("playLink", msg.mPlayLink);
            }
            // ext is embedded as a nested object, not as a string.
            if (msg.ext != null) {
                jsonObject.put("ext", new JSONObject(msg.ext));
            }
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return jsonObject.toString();
    }

    /**
     * Returns null only when the text cannot be parsed into a JSON object, since the opt reads
     * never throw. Missing ints default to -1 except type, which defaults to 0, and missing
     * strings become "".
     */
    public static ShareMsg getShareMsg(String json) {
        JSONObject jsonObject;
        ShareMsg shareMsg = null;
        try {
            jsonObject = new JSONObject(json);
            shareMsg = new ShareMsg();
            shareMsg.type = jsonObject.optInt("type");
            shareMsg.title = jsonObject.optString("title");
            shareMsg.url = jsonObject.optString("url");
            shareMsg.icon = jsonObject.optString("icon");
            shareMsg.iconUrl = PicUrl.newPicUrl(shareMsg.icon);
            shareMsg.content = jsonObject.optString("brief");
            shareMsg.gId = jsonObject.optInt("gId", -1);
            shareMsg.typeId = jsonObject.optInt("typeId", -1);
            shareMsg.mPlayLink = jsonObject.optString("playLink", "");
            shareMsg.mReportType = jsonObject.optInt("reportType", -1);
            shareMsg.mReportId = jsonObject.optInt("reportId", -1);
            shareMsg.mReportUid = jsonObject.optInt("reportUid", -1);
            shareMsg.mLockTieZiType = jsonObject.optInt("lockTieZiType", -1);
            // When neither id is non-negative, both come from ext: typeId from "tid" for type 2 or
            // "cid" otherwise, gId from "gid" (0 if absent); {"type":2,"ext":{"tid":7,"gid":3}}
            // gives typeId 7 and gId 3.
            if (shareMsg.gId < 0 && shareMsg.typeId < 0) {
                JSONObject extJo = jsonObject.optJSONObject("ext");
                if (extJo != null) {
                    if (shareMsg.type == 2) {
                        shareMsg.typeId = extJo.optInt("tid", -1);
                    } else {
                        shareMsg.typeId = extJo.optInt("cid", -1);
                    }
                    shareMsg.gId = extJo.optInt("gid");
                }
            }
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
        return shareMsg;
    }

    /**
     * These three getters ask the AppConfigManager singleton on every call; nothing is cached
     * here.
     */
    public static String getThirdShareUrl() {
        return AppConfigManager.getInstance().getThirdShareUrl();
    }

    public static String getThirdShareTitle() {
        return AppConfigManager.getInstance().getThirdShareInfo().getTitle();
    }

    public static String getThirdShareDesc() {
        return AppConfigManager.getInstance().getThirdShareInfo().getDesc();
    }

    public ArrayMap<String, String> getAnalyticsEventKeyMap() {
        return this.analyticsEventKeyMap;
    }

    /**
     * Codes outside 0 to 5 return an empty string.
     */
    public String getShareActionStr() {
        String str = "";
        switch (this.action) {
            case 0:
                return "YXF";
            case 1:
                return "WXF";
            case 2:
                return "WXT";
            case 3:
                return "QQ";
            case 4:
                return "WB";
            case 5:
                return "YXT";
            default:
                return str;
        }
    }
}
