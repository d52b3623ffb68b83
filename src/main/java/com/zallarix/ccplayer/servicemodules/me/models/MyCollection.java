/*
 * A Gson-mapped, serializable record of one item the user has collected: ids, counts, text, media
 * links and an embedded author. Most members are plain accessors. getImgPicUrl wraps the raw image
 * string in a PicUrl on first call and caches it. getYXUrl either builds the link from the cid or
 * appends the account uid, a dpi value and the app id to the stored link. It writes the result
 * back into the field, so later calls return it unchanged.
 */
package com.zallarix.ccplayer.servicemodules.me.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.comic.models.Comic;
import com.zallarix.ccplayer.servicemodules.community.models.GameStrategy;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyCollection implements Serializable {

    /**
     * Fixed stream id for Java serialization; changing it makes previously serialized instances
     * fail to deserialize.
     */
    private static final long serialVersionUID = -7440471019022728440L;
    /**
     * 类型：0默认1新闻2图文3视频4图集
     */
    @SerializedName("type")
    private int mType;
    @SerializedName("uid")
    private int mUid;
    @SerializedName("collectid")
    private int mCollectid;
    @SerializedName("newMsgCount")
    private int mNewMsgCount;
    @SerializedName("commentCount")
    private int mCommentCount;
    @SerializedName("gid")
    private int mGid;
    @SerializedName("cid")
    private int mCid;
    @SerializedName("tid")
    private int mTid;
    @SerializedName("collectTime")
    private long mCollectTime;
    /**
     * Strings start as "" so keys absent from the JSON leave an empty value rather than null.
     */
    @SerializedName("nickname")
    private String mNickname = "";
    @SerializedName("title")
    private String mTitle = "";
    @SerializedName("img")
    private String mImg = "";
    /**
     * Built lazily from mImg by getImgPicUrl; once built it is not rebuilt when setImg later
     * changes mImg.
     */
    private PicUrl imgPicUrl;

    @SerializedName("collectCount")
    private int mCollectCount;
    @SerializedName("read")
    private int mRead;
    @SerializedName("other")
    private String mOther = "";
    /**
     * 视频播放防盗链
     */
    @SerializedName("playLink")
    private String mPlayLink = "";
    @SerializedName("url")
    private String mVideoUrl = "";
    @SerializedName("youxinUrl")
    private String mYXUrl = "";
    /**
     * Stays 2 when the response carries no "sex" key.
     */
    @SerializedName("sex")
    private int mSex = 2;
    /**
     * Starts as an empty Author, so getAuthor returns null only if the JSON or setAuthor supplies
     * null.
     */
    @SerializedName("author")
    private Comic.Author mAuthor = new Comic.Author();

    public static final int COLLECTION_TYPE_DEFAULT = 0;// 默认
    public static final int COLLECTION_TYPE_NEWS = 1;// 新闻
    public static final int COLLECTION_TYPE_ARTICLE = 2;// 文章
    public static final int COLLECTION_TYPE_VIDEO = 3;// 视频
    public static final int COLLECTION_TYPE_PICS = 4;  // 图包
    public static final int COLLECTION_TYPE_TIE_ZI = 5; // 攻略帖子

    @SerializedName("isplusv")
    private int mPlusV;

    public MyCollection() {

    }

    public Comic.Author getAuthor() {
        return mAuthor;
    }

    public void setAuthor(Comic.Author author) {
        this.mAuthor = author;
    }

    /**
     * Creates the PicUrl on the first call and returns the same cached object afterwards, whatever
     * mImg holds by then.
     */
    public PicUrl getImgPicUrl() {
        if (imgPicUrl == null) {
            imgPicUrl = new PicUrl(mImg);
        }

        return imgPicUrl;
    }

    /**
     * The result is src followed by "?mUid=", the account uid, "&dpi=", GameStrategy.TITLE_HEIGHT
     * and "&appId=", the app id. For example "/p/5" with uid 7 and app id 3 becomes
     * "/p/5?mUid=7&dpi=" + TITLE_HEIGHT + "&appId=3". A "?" is always added, even if src already
     * has a query.
     */
    private String jointUrl(String src) {
        String url = src;

        int appId = AppContext.getAppId();
        // Dereferences the current account, so an account must be present when this runs.
        url = url + "?mUid=" + AppContext.getInstance().getAccount().getUid() + "&dpi=" + GameStrategy.TITLE_HEIGHT + "&appId=" + appId;

        return url;
    }

    /**
     * @return the collectid
     */
    public int getCollectid() {
        return mCollectid;
    }

    /**
     * @param collectid the collectid to set
     */
    public void setCollectid(int collectid) {
        this.mCollectid = collectid;
    }

    /**
     * @return the type
     */
    public int getType() {
        return mType;
    }

    /**
     * @param type the type to set
     */
    public void setType(int type) {
        this.mType = type;
    }

    /**
     * @return the uid
     */
    public int getUid() {
        return mUid;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(int uid) {
        this.mUid = uid;
    }

    /**
     * @return the newMsgCount
     */
    public int getNewMsgCount() {
        return mNewMsgCount;
    }

    /**
     * @param newMsgCount the newMsgCount to set
     */
    public void setNewMsgCount(int newMsgCount) {
        this.mNewMsgCount = newMsgCount;
    }

    /**
     * @return the commentCount
     */
    public int getCommentCount() {
        return mCommentCount;
    }

    /**
     * @param commentCount the commentCount to set
     */
    public void setCommentCount(int commentCount) {
        this.mCommentCount = commentCount;
    }

    public long getCollectTime() {
        return mCollectTime;
    }

    public void setCollectTime(long collectTime) {
        this.mCollectTime = collectTime;
    }

    public int getTid() {
        return mTid;
    }

    public void setTid(int tid) {
        this.mTid = tid;
    }

    public int getGid() {
        return mGid;
    }

    public void setGid(int gid) {
        this.mGid = gid;
    }

    public int getCid() {
        return mCid;
    }

    public void setCid(int cid) {
        this.mCid = cid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nicknameString) {
        this.mNickname = nicknameString;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getImg() {
        return mImg;
    }

    public void setImg(String img) {
        this.mImg = img;
    }

    public int getRead() {
        return mRead;
    }

    public void setRead(int read) {
        this.mRead = read;
    }

    public String getOther() {
        return mOther;
    }

    public void setOther(String other) {
        this.mOther = other;
    }

    public String getPlayLink() {
        return mPlayLink;
    }

    public void setPlayLink(String playLink) {
        this.mPlayLink = playLink;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.mVideoUrl = videoUrl;
    }

    /**
     * Three cases. An empty or null link is replaced by one built from the cid. A link lacking the
     * text "appId" gets the query appended. Any other link is returned as stored. Because each
     * rebuilt link is stored, the "appId" check stops a second call from appending the query
     * again.
     */
    public String getYXUrl() {
        if (TextUtils.isEmpty(mYXUrl)) {
            setYXUrl(GameStrategy.jointUrl(getCid()));
        } else if (!mYXUrl.contains("appId")) {
            setYXUrl(jointUrl(mYXUrl));
        }

        return mYXUrl;
    }

    public void setYXUrl(String YXUrl) {
        this.mYXUrl = YXUrl;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    /**
     * Has no setter; only deserialization fills it.
     */
    public int getCollectCount() {
        return mCollectCount;
    }

    public int getPlusV() {
        return mPlusV;
    }
}
