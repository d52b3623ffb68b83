/*
 * Describes one module entry: title, images, badge URL, image type, a type code from the constants
 * below, and extra values kept in a nested ExtData. The fields carry Gson names, but
 * getModuleConfigs fills them by hand from org.json objects through init. The url, version, id,
 * topic name, background colour and icon accessors all read and write the single ExtData instance.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModuleConfig implements Serializable {
    /**
     * 带URL的标准文字加图片的模块.
     */
    public static final int WEB = 1;
    /**
     * 带下拉刷新列表的模块.
     */
    public static final int DATABASE_EXT = 2;
    /**
     * 辅助工具.
     */
    public static final int AUXILIARY_TOOL = 3;
    /**
     * 聊天.
     */
    public static final int CHAT = 4;
    /**
     * 兵种模块.
     */
    public static final int ARMY = 5;
    /**
     * 游戏攻略模块.
     */
    public static final int STRATEGY = 6;
    /**
     * 数据库模块.
     */
    public static final int DATABASE = 7;
    /**视频模块**/
    public static final int VIDEO = 8;
    private static final long serialVersionUID = -2126087498845076796L;
    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("img")
    private String mImg = "";

    @SerializedName("newImg")
    private String mNewImag = "";

    //显示徽标的路径
    @SerializedName("badgeURL")
    private String mBadgeURL = "";

    @SerializedName("imgType")
    private int mImgType;

    /**
     * Holds one of the type constants above, such as WEB, STRATEGY or VIDEO.
     */
    @SerializedName("type")
    private int mType;//1带URL的标准文字加图片的模块 ,7数据库模块 2带下拉刷新列表的模块

    @SerializedName("extData")
    private ExtData mExtData = new ExtData();

    /**
     * The id lives in ExtData and is read from the "mid" key of extData.
     */
    public int getId() {
        return mExtData.mId;
    }

    public void setId(int id) {
        mExtData.mId = id;
    }

    public String getTopicName() {
        return mExtData.mTopicName;
    }

    public void setTopicName(String topicName) {
        mExtData.mTopicName = topicName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        mImg = img;
    }

    public int getImgType() {
        return mImgType;
    }

    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public String getUrl() {
        return mExtData.mUrl;
    }

    public void setUrl(String url) {
        mExtData.mUrl = url;
    }

    public String getVersion() {
        return mExtData.mVersion;
    }

    public void setVersion(String version) {
        mExtData.mVersion = version;
    }

    public String getBgColor() {
        return mExtData.bgColor;
    }

    /**
     * Zero stores "". Otherwise the hex string's last two characters are moved to the front; for
     * example 0x11223344 gives "11223344", which becomes "44112233". toHexString drops leading
     * zeros, so 0x00FF0000 gives "ff0000" (six characters), which is stored unchanged. The stored
     * string has no '#'.
     */
    public void setBgColor(int bgColor) {
        if (bgColor == 0) {
            mExtData.bgColor = "";
        } else {
            String argb = Integer.toHexString(bgColor);
            if (argb.length() == 8) {
                String temp = argb.substring(0, 6);
                String alpha = argb.substring(6, 8);
                argb = alpha + temp;
            }
            mExtData.bgColor = argb;
        }
    }

    public String getIcon() {
        return mExtData.icon;
    }

    public void setIcon(String icon) {
        mExtData.icon = icon;
    }

    public String getNewImag() {
        return mNewImag;
    }

    public void setNewImag(String newImag) {
        this.mNewImag = newImag;
    }

    /**
     * Missing keys give "" or 0 through the opt methods. Without extData, ExtData keeps its
     * initial values.
     */
    protected void init(JSONObject jsonObject) {
        mTitle = jsonObject.optString("title");
        mImg = jsonObject.optString("img");
        mImgType = jsonObject.optInt("imgType");
        mType = jsonObject.optInt("type");
        JSONObject extDataObj = jsonObject.optJSONObject("extData");
        if (extDataObj != null) {
            setUrl(extDataObj.optString("url"));
            setVersion(extDataObj.optString("version"));
            setId(extDataObj.optInt("mid"));
            setTopicName(extDataObj.optString("topicName"));
            setBgColor(extDataObj.optInt("bgColor"));
            setIcon(extDataObj.optString("icon"));
        }
        setNewImag(jsonObject.optString("newImg"));
        mBadgeURL=jsonObject.optString("badgeURL");
    }

    /**
     * A null array gives an empty list. An element that is not a JSON object makes getJSONObject
     * throw; the exception is logged, and only the configs parsed before it are returned.
     */
    public static List<ModuleConfig> getModuleConfigs(JSONArray jsonArray) {
        List<ModuleConfig> list = new ArrayList<>();
        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    ModuleConfig config = new ModuleConfig();
                    config.init(jsonArray.getJSONObject(i));
                    list.add(config);
                }
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }
        return list;
    }

    public String getBadgeURL() {
        return mBadgeURL;
    }

    //扩展数据
    public static class ExtData implements Serializable {

        private static final long serialVersionUID = 698077932959719437L;
        /**
         * These fields are private but are read and written directly by ModuleConfig's accessors.
         */
        @SerializedName("url")
        private String mUrl = "";

        @SerializedName("version")
        private String mVersion = "";

        @SerializedName("mid")
        private int mId;

        @SerializedName("topicName")
        private String mTopicName = "";

        @SerializedName("bgColor")
        private String bgColor = "";

        @SerializedName("icon")
        private String icon = "";
    }
}
