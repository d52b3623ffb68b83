/*
 * Gson model of a game gift package: its name, type, text, time fields, stock counts, game details
 * and any claimed code. Two gifts count as equal when their ids match, whatever their other
 * fields. The icon URL is built lazily on the first call to either icon getter and then cached in
 * two fields that are not mapped to JSON.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GameGift implements Serializable {
    /**
     * Gift type codes compared against getType: 0 latest, 1 activation code, 2 freshman, 3
     * privilege.
     */
    public static final int TYPE_ACTIVITION_CODE = 1;

    public static final int TYPE_LATEST = 0;

    /**
     * Values of the raw lbOverdue field; isOverdue is true only for 2, so 1, or 0 when the key is
     * absent, both read as not overdue.
     */
    private static final int NOT_OVERDUE = 1;

    private static final int OVERDUE = 2;

    private static final long serialVersionUID = -4759427081340992140L;

    public static final int TYPE_FRESHMAN = 2;

    public static final int TYPE_PRIVILEGE = 3;

    @SerializedName(value = "lbId")
    private int mId;

    @SerializedName(value = "lbName")
    private String mName = "";

    @SerializedName(value = "lbType")
    private int mType;

    @SerializedName(value = "lbContent")
    private String mContent = "";

    @SerializedName(value = "lbGuide")
    private String mGuide = "";

    @SerializedName(value = "lbUpdateTime")
    private long mUpdateTime;

    @SerializedName(value = "lbStartTime")
    private long mStartTime;

    @SerializedName(value = "lbEndTime")
    private long mEndTime;

    @SerializedName(value = "lbTimer")
    private long mTimer;

    @SerializedName(value = "lbCreateTime")
    private long mCreateTime;

    @SerializedName(value = "lbDeleteTime")
    private long mDeleteTime;

    @SerializedName(value = "lbOverdue")
    private int mIsOverdue;

    @SerializedName(value = "total")
    private int mTotal;

    @SerializedName(value = "remainder")
    private int mRemainder;

    @SerializedName(value = "gId")
    private int mGameId;

    @SerializedName(value = "gName")
    private String mGameName = "";

    @SerializedName(value = "gImg")
    private String mGameImg = "";

    @SerializedName(value = "hasLbCode")
    private int mHasGiftCode;

    @SerializedName(value = "getCode")
    private String mGiftCode = "";

    /**
     * Lazily built icon URL holder, created by getIconPicUrl from the game image.
     */
    private PicUrl iconPicUrl;

    /**
     * URL for the icon at 55 dp, filled as a side effect of getIconPicUrl.
     */
    private String iconInitUrl;

    /**
     * Only the id takes part in equality, so two gifts with id 7 but different names are equal,
     * and a HashSet keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {

        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        GameGift gameGift = (GameGift) o;
        if (getId() != gameGift.getId())
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash code, which fits equals comparing only ids.
        return getId();
    }

    /**
     * On the first call, wraps the game image in a PicUrl and also stores the URL sized to 55 dp
     * converted to pixels; later calls return the cached object.
     */
    public PicUrl getIconPicUrl() {
        if (iconPicUrl == null) {
            iconPicUrl = new PicUrl(getGameImg());
            int size = ScreenUtil.dipToPx(55.0F);
            setIconInitUrl(iconPicUrl.getUrlBySize(size, ImageUrlBuilder.PicType.GONGLIE));
        }
        return iconPicUrl;
    }

    public String getIconInitUrl() {
        // Calling getIconPicUrl fills iconInitUrl as a side effect, so this getter never needs its
        // own build step.
        if (iconInitUrl == null)
            getIconPicUrl();
        return iconInitUrl;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public String getGuide() {
        return mGuide;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.mUpdateTime = updateTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public void setStartTime(long startTime) {
        this.mStartTime = startTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getTimer() {
        return mTimer;
    }

    public void setTimer(long timer) {
        this.mTimer = timer;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        this.mCreateTime = createTime;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int total) {
        this.mTotal = total;
    }

    public int getRemainder() {
        return mRemainder;
    }

    public void setRemainder(int remainder) {
        this.mRemainder = remainder;
    }

    public boolean isOverdue() {
        // True only when lbOverdue is 2.
        return OVERDUE == mIsOverdue;
    }

    public int getGameId() {
        return mGameId;
    }

    public void setGameId(int gameId) {
        this.mGameId = gameId;
    }

    public String getGameName() {
        return mGameName;
    }

    public String getGameImg() {
        return mGameImg;
    }

    public boolean getHasGiftCode() {
        // True only when hasLbCode is 1, the value the NOT_OVERDUE constant holds; this matches
        // the setter, which writes 1 for true and 0 for false.
        return mHasGiftCode == NOT_OVERDUE;
    }

    public void setHasGiftCode(boolean hasGiftCode) {
        this.mHasGiftCode = hasGiftCode ? 1 : 0;
    }

    public String getGiftCode() {
        return mGiftCode;
    }

    public void setGiftCode(String giftCode) {
        this.mGiftCode = giftCode;
    }

    private void setIconInitUrl(String iconInitUrl) {
        this.iconInitUrl = iconInitUrl;
    }
}
