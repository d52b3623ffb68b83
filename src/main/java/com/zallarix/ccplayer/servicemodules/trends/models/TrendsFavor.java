/*
 * Models one like on a trends post, together with the liking user's profile. It can be filled by
 * Gson, by init from a JSONObject, from a PushNews, or from a Parcel, and it travels between
 * Android components as a Parcelable through CREATOR. init keeps its source object, and
 * toJsonObject returns that object unchanged when present, building one only for likes that init
 * did not fill. Two likes are equal when they share the post id and user id, whatever the like's
 * own id is.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.zallarix.ccplayer.push.PushNews;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 喜欢
 */
public class TrendsFavor implements Parcelable, Serializable {
    public static final Creator<TrendsFavor> CREATOR = new TrendsFavorCreator();
    private static final long serialVersionUID = -5802014200527187376L;
    private static final String F_ID = "cfid";
    private static final String F_TRENDS_ID = "cid";
    private static final String F_UID = "uid";
    private static final String F_NICK = "nickname";
    private static final String F_AVATAR = "avatar";
    private static final String F_IS_FRIEND = "isFriend";
    private static final String F_USER_INFO = "userInfo";
    /**
     * id
     */
    @SerializedName(F_ID)
    private int mId;
    /**
     * 天天圈id
     */
    @SerializedName(F_TRENDS_ID)
    private int mTrendsId;
    /**
     * 天天圈作者id
     */
    private int mTrendsUid;
    /**
     * uid
     */
    @SerializedName(F_UID)
    private int mUid;
    /**
     * 昵称
     */
    @SerializedName(F_NICK)
    private String mNickname;
    /**
     * 头像
     */
    private PicUrl mAvatar;
    /**
     * 是否好友
     */
    @SerializedName(F_IS_FRIEND)
    private int mIsFriend;
    @SerializedName("followGameList")
    private ArrayList<Game> mGameArrayList;
    /**
     * Gson maps "avatar" to this raw URL, not to mAvatar; getAvatar wraps it in a PicUrl on first
     * use.
     */
    @SerializedName(F_AVATAR)
    private String mHeadUrl;
    @SerializedName("manifesto")
    private String mManifesto;
    @SerializedName("sex")
    private int mSex;
    @SerializedName("isplusv")
    private int mPlusv;
    @SerializedName(F_USER_INFO)
    private User mUserInfo;
    /**
     * Source JSON kept by init and reused by toJsonObject. Because it is transient and
     * writeToParcel skips it, Java-deserialized and unparcelled copies start with null and rebuild
     * it when asked.
     */
    private transient JSONObject mIJsonObject = null;

    public TrendsFavor() {
    }

    /**
     * Takes only the ids and the name from the push. The avatar is a PicUrl with an empty URL and
     * no User is set, so getUserInfo returns null until one is assigned.
     */
    public TrendsFavor(PushNews news) {
        setId(news.entityId);
        setTrendsId(news.sourceId);
        setUid(news.fromUid);
        setNickname(news.fromName);
        setAvatar(new PicUrl(""));
    }

    /**
     * Missing keys read as 0 or "", except followGameList, which reaches Game.getGameFollow as
     * null. When "userInfo" is present, it fills a new User. Otherwise a User is built from this
     * like's plus-v flag and avatar URL, so getUserInfo is non-null after init either way.
     */
    public void init(JSONObject object) throws JSONException {
        mIJsonObject = object;
        setId(object.optInt(F_ID));
        setTrendsId(object.optInt(F_TRENDS_ID));
        setUid(object.optInt(F_UID));
        setNickname(object.optString(F_NICK));
        setAvatar(new PicUrl(object.optString(F_AVATAR)));
        setIsFriend(object.optInt(F_IS_FRIEND));

        setGameArrayList(Game.getGameFollow(object.optJSONArray("followGameList")));
        setManifesto(object.optString("manifesto"));
        setSex(object.optInt("sex"));

        setPlusv(object.optInt("isplusv", 0));

        User userInfo = new User();
        if (object.has(F_USER_INFO)) {
            userInfo.init(object.optJSONObject(F_USER_INFO));
        }

        else {
            userInfo.setPlusV(getPlusv());
            userInfo.setAvatar(getAvatar().getUrl());
        }
        setUserInfo(userInfo);

    }

    /**
     * Ignores the like id, so the same user liking the same post counts as one like, and contains
     * and remove on lists match by post and user.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null || o.getClass() != getClass())
            return false;
        TrendsFavor favor = (TrendsFavor) o;

        if (AppLogger.isDebugEnabled()) {
            AppLogger.info("TrendsFavor equals", "equals= " + ((favor.getTrendsId() == getTrendsId() && favor.getUid() == getUid())) + " " + favor.getUid() + " " + getUid() + " " + favor.getTrendsId() + " " + getTrendsId());
        }
        return favor.getTrendsId() == getTrendsId() && favor.getUid() == getUid();

    }

    /**
     * Derived only from post id and user id, the two fields equals compares, so equal likes hash
     * alike.
     */
    @Override
    public int hashCode() {
        return getTrendsId() << 32 + getUid();
    }

    /**
     * Returns the object cached by init, or builds and caches one on the first call, so later
     * setter changes never reach the returned object. The game list, manifesto, sex and plus-v are
     * not written here, although userInfo carries the User's own JSON. A JSONException is logged,
     * and the partly built object stays cached.
     */
    public JSONObject toJsonObject() {
        if (mIJsonObject == null) {
            mIJsonObject = new JSONObject();
            try {
                mIJsonObject.put(F_ID, getId());
                mIJsonObject.put(F_TRENDS_ID, getTrendsId());
                mIJsonObject.put(F_UID, getUid());
                mIJsonObject.put(F_NICK, getNickname());
                PicUrl avatar = getAvatar();
                mIJsonObject.put(F_AVATAR, avatar == null ? null : avatar.getUrl());
                mIJsonObject.put(F_IS_FRIEND, getIsFriend());
                mIJsonObject.put(F_USER_INFO, getUserInfo() == null ? null : getUserInfo().toJSONObject());
            } catch (JSONException e) {
                if (AppLogger.isLogEnabled())
                    AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return mIJsonObject;
    }

    @Override
    public String toString() {
        return "{ trendsid:" + getTrendsId()
                + ", uid:" + getUid()
                + ", nick:" + getNickname()
                + ", manifesto:" + getManifesto()
                + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one, so any
     * change here needs the same change there. The avatar, game list and user info go as
     * Serializable. The trends author id and cached JSON are not written, so they come back as 0
     * and null.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeInt(getId());
        p.writeInt(getTrendsId());
        p.writeInt(getUid());
        p.writeString(getNickname());
        p.writeSerializable(getAvatar());
        p.writeInt(getIsFriend());
        p.writeSerializable(getGameArrayList());
        p.writeString(getManifesto());
        p.writeInt(getSex());
        p.writeInt(getPlusv());
        p.writeSerializable(mUserInfo);
    }

    /**
     * Reads in exactly the order writeToParcel writes; the unchecked cast on the game list relies
     * on that writer.
     */
    public TrendsFavor(Parcel p) {
        setId(p.readInt());
        setTrendsId(p.readInt());
        setUid(p.readInt());
        setNickname(p.readString());
        setAvatar((PicUrl) p.readSerializable());
        setIsFriend(p.readInt());
        setGameArrayList((ArrayList<Game>) p.readSerializable());
        setManifesto(p.readString());
        setSex(p.readInt());
        setPlusv(p.readInt());
        setUserInfo((User) p.readSerializable());
    }

    /**
     * Builds one like per element, in order. A non-object element makes getJSONObject throw, and
     * the exception reaches the caller.
     */
    public static ArrayList<TrendsFavor> parse(JSONArray array) throws JSONException {
        int size = array.length();
        ArrayList<TrendsFavor> favors = new ArrayList<TrendsFavor>(size);
        for (int i = 0; i < size; i++) {
            TrendsFavor favor = new TrendsFavor();
            favor.init(array.getJSONObject(i));
            favors.add(favor);
        }
        return favors;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public int getTrendsId() {
        return mTrendsId;
    }

    public void setTrendsId(int trendsId) {
        this.mTrendsId = trendsId;
    }

    public int getTrendsUid() {
        return mTrendsUid;
    }

    public void setTrendsUid(int trendsUid) {
        this.mTrendsUid = trendsUid;
    }

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        this.mUid = uid;
    }

    public String getNickname() {
        return mNickname;
    }

    public void setNickname(String nickname) {
        this.mNickname = nickname;
    }

    /**
     * Builds a PicUrl from mHeadUrl only when none is set, which is the path for Gson-filled
     * likes.
     */
    public PicUrl getAvatar() {
        if (mAvatar == null)
            mAvatar = PicUrl.newPicUrl(mHeadUrl);
        return mAvatar;
    }

    public void setAvatar(PicUrl avatar) {
        this.mAvatar = avatar;
    }

    private int getIsFriend() {
        return mIsFriend;
    }

    public void setIsFriend(int isFriend) {
        this.mIsFriend = isFriend;
    }

    public ArrayList<Game> getGameArrayList() {
        return mGameArrayList;
    }

    private void setGameArrayList(ArrayList<Game> gameArrayList) {
        this.mGameArrayList = gameArrayList;
    }

    public String getManifesto() {
        return mManifesto;
    }

    public void setManifesto(String manifesto) {
        this.mManifesto = manifesto;
    }

    public int getSex() {
        return mSex;
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    private int getPlusv() {
        return mPlusv;
    }

    private void setPlusv(int plusv) {
        mPlusv = plusv;
    }

    public User getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(User userInfo) {
        mUserInfo = userInfo;
    }
}
