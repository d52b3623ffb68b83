/*
 * Models one user profile as the app receives it from JSON, moves it between Android components as
 * a Parcel, and shows it in search, community and profile screens. Gson fills most fields through
 * their @SerializedName keys, while init and toJSONObject handle only a small
 * avatar/pendant/plus-v subset. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order, after the fields that BaseUser handles. Picture URLs for the
 * avatar, pendant and background are cached as PicUrl objects and rebuilt when the backing string
 * changes. The update* methods change this object and then also write the new value to AppSettings
 * and, for avatar and pendant, to the shared user cache, UserTable and the account list.
 */
package com.zallarix.ccplayer.servicemodules.login.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.cache.AppSettings;
import com.zallarix.ccplayer.cache.CommonDataManager;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.database.UserTable;
import com.zallarix.ccplayer.servicemodules.badge.models.Badge;
import com.zallarix.ccplayer.servicemodules.emoji.EmotionManager;
import com.zallarix.ccplayer.servicemodules.community.models.ICommunityMember;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.zallarix.ccplayer.servicemodules.search.models.OnSearchType;
import com.zallarix.ccplayer.servicemodules.session.models.GoodFriend;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Search and community interface methods either delegate to profile data (id, image, title) or
 * return fixed defaults, and their setters ignore the value they are given.
 */
public class User extends BaseUser implements ICommunityMember, ISearchItemModel, OnSearchType {

    private static final long serialVersionUID = 7039565517237677827L;

    public User() {

    }

    // sentinel meaning "coin not loaded"
    @SerializedName("coin")
    protected int mCoin = -2147483647;

    @SerializedName("iskol")
    protected int mIsKol = 0;

    @SerializedName("admin")
    protected Admin mAdmin;

    @SerializedName("privacy")
    protected Privacy mPrivacy;

    public int getPendantId() {
        return mPendantId;
    }

    public void setPendantId(int pendantId) {
        this.mPendantId = pendantId;
    }

    @SerializedName("pendantId")
    protected int mPendantId;

    /**
     * Reads fields in exactly the order writeToParcel writes them, after BaseUser has consumed its
     * own part; adding, removing or reordering a field on one side without the other shifts every
     * later value.
     */
    protected User(Parcel in) {
        super(in);
        setRemark(in.readString());
        setSex(in.readInt());
        setAcct(in.readString());
        setWjacct(in.readString());
        setPhone(in.readString());
        setNumber(in.readString());
        setAvatar(in.readString());
        setManifesto(in.readString());
        setProvince(in.readString());
        setCity(in.readString());
        setOther(in.readString());
        setChat(in.readInt());
        setTop(in.readInt());
        // Assigned directly because no setter for mPartTime is shown, but it still holds the same
        // parcel position as the write of mPartTime.
        mPartTime = in.readInt();

        // mAccountNum is already non-null here because field initializers run as soon as super(in)
        // returns; only eight counters travel through the parcel, so downloads and comments stay
        // at zero after unparceling.
        mAccountNum.setPhotos(in.readInt());
        mAccountNum.setCircles(in.readInt());
        mAccountNum.setPosts(in.readInt());
        mAccountNum.setGames(in.readInt());
        mAccountNum.setCollections(in.readInt());
        mAccountNum.setFriends(in.readInt());
        mAccountNum.setFollowUserFriends(in.readInt());
        mAccountNum.setUserFollowFriends(in.readInt());
        setKol(in.readInt());
        setPendant(in.readString());
        // The value comes from a single byte, matching writeToParcel's byte cast, which keeps the
        // plus-v codes 0 to 19 used in this class intact.
        setPlusV(in.readByte());
        setPendantId(in.readInt());
        setRelation(in.readInt());
        setType(in.readInt());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Holds the per-user content counters from the "counts" JSON object; most getters clamp
     * negative values to 0, so callers never see a negative count for those fields.
     */
    public static class AccountNum implements Serializable {

        /**
         * Resets all ten counters to zero, including downloads and article comments, which the
         * parcel constructor never sets.
         */
        public void clean() {
            setCollections(0);
            setPhotos(0);
            setCircles(0);
            setPosts(0);
            setGames(0);
            setFriends(0);
            setDownloads(0);
            setArtComment(0);
            setFollowUserFriends(0);
            setUserFollowFriends(0);
        }

        private static final long serialVersionUID = 8520475054484281152L;

        @SerializedName("photos")
        private int mPhotos;

        @SerializedName("circles")
        private int mCircles;

        @SerializedName("posts")
        private int mPosts;

        @SerializedName("games")
        private int mGames;

        @SerializedName("firends")
        private int mFriends;

        @SerializedName("downloads")
        private int mDownloads;

        @SerializedName("collections")
        private int mCollections;

        @SerializedName("comments")
        private int mArtComment;

        @SerializedName("followUserFriends")
        private int mFollowUserFriends;

        @SerializedName("userFollowFriends")
        private int mUserFollowFriends;

        /**
         * Clamps negative values: a stored -3 is returned as 0, while 12 is returned unchanged;
         * circles, posts, games, friends, collections and comments follow the same rule.
         */
        public int getPhotos() {
            return mPhotos < 0 ? 0 : mPhotos;
        }

        public void setPhotos(int photos) {
            this.mPhotos = photos;
        }


        public int getCircles() {
            return mCircles < 0 ? 0 : mCircles;
        }


        public void setCircles(int circles) {
            this.mCircles = circles;
        }


        public int getPosts() {
            return mPosts < 0 ? 0 : mPosts;
        }


        public void setPosts(int posts) {
            this.mPosts = posts;
        }


        public int getGames() {
            return mGames < 0 ? 0 : mGames;
        }


        public void setGames(int games) {
            this.mGames = games;
        }

        public int getFriends() {
            return mFriends < 0 ? 0 : mFriends;
        }


        public void setFriends(int friends) {
            this.mFriends = friends;
        }


        /**
         * Returns the raw value with no clamp, so a negative value reaches the caller as it is;
         * the two follow counters below behave the same way.
         */
        public int getDownloads() {
            return mDownloads;
        }


        void setDownloads(int downloads) {
            this.mDownloads = downloads;
        }


        public int getCollections() {
            return mCollections < 0 ? 0 : mCollections;
        }


        public void setCollections(int collections) {
            this.mCollections = collections;
        }


        public int getArtComment() {
            return mArtComment < 0 ? 0 : mArtComment;
        }


        public void setArtComment(int artComment) {
            this.mArtComment = artComment;
        }

        public int getFollowUserFriends() {
            return mFollowUserFriends;
        }


        public void setFollowUserFriends(int followUserFriends) {
            this.mFollowUserFriends = followUserFriends;
        }


        public int getUserFollowFriends() {
            return mUserFollowFriends;
        }


        public void setUserFollowFriends(int userFollowFriends) {
            this.mUserFollowFriends = userFollowFriends;
        }

    }

    @SerializedName("partTime")
    protected int mPartTime;

    /**
     * Starts as an empty object so the counter getters on User work before any JSON arrives,
     * unless Gson or setAccountNum replaces it with null.
     */
    @SerializedName("counts")
    private AccountNum mAccountNum = new AccountNum();

    public String getAvatar() {
        if (getUid() == 10003 && mAvatar != null && mAvatar.startsWith("drawable://")) {
            this.mAvatar = "drawable://2130838203";
        }
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public PicUrl initPicUrl(String url) {
        if (getAvatarPicUrl() == null) {
            setAvatarPicUrl(new PicUrl(url));
        }
        return getAvatarPicUrl();
    }

    /**
     * A null argument changes nothing; otherwise the PicUrl's URL becomes the avatar string only
     * when the avatar is empty, so an existing avatar string is kept even if the new PicUrl points
     * elsewhere.
     */
    public void setAvatarPicUrl(PicUrl picUrl) {
        if (picUrl != null) {
            if (TextUtils.isEmpty(mAvatar)) {
                mAvatar = picUrl.getUrl();
            }
            this.mAvatarPicUrl = picUrl;
        }
    }

    /**
     * Rebuilds the cached PicUrl when none exists yet, or when the avatar string is non-empty and
     * differs from the cached URL; for example, after setAvatar("b.jpg") a cache holding "a.jpg"
     * is replaced, while an empty avatar keeps whatever is cached.
     */
    public PicUrl getAvatarPicUrl() {
        if (mAvatarPicUrl == null || !TextUtils.isEmpty(mAvatar) && !TextUtils.equals(mAvatarPicUrl.getUrl(), mAvatar)) {
            mAvatarPicUrl = new PicUrl(getAvatar());
        }
        return mAvatarPicUrl;
    }

    public int getPlusV() {
        return mPlusV;
    }

    public void setPlusV(int plusV) {
        this.mPlusV = plusV;
    }

    /**
     * Plus-v codes 11 to 19 map to grades 1 to 9 (code 13 gives grade 3); every other code,
     * including the official code 1, gives grade 0.
     */
    public int getVPlusGrade() {
        int grade = 0;
        if (mPlusV >= 11 && mPlusV <= 19) {
            grade = mPlusV - 10;
        }
        return grade;
    }

    public boolean isOfficialVPlus() {
        return mPlusV == 1;
    }

    /**
     * Static variants apply the same plus-v rules to a raw code, for callers that hold only the
     * number and not a User.
     */
    public static boolean sIsOfficialVPlus(int plusV) {
        return plusV == 1;
    }

    public boolean isVPlus() {
        return isOfficialVPlus() || getVPlusGrade() > 0;
    }

    /**
     * True for the official code 1 or for any graded code from 11 to 19; for example, 10 and 20
     * both return false.
     */
    public static boolean sIsVPlus(int plusV) {
        return plusV == 1 || (plusV >= 11 && plusV <= 19);
    }

    public static int sGetVPlusGrade(int mPlusV) {
        int grade = 0;
        if (mPlusV >= 11 && mPlusV <= 19) {
            grade = mPlusV - 10;
        }
        return grade;
    }

    public String getPendant() {
        return mPendant;
    }


    /**
     * Rebuilds the pendant PicUrl at the same time as the string, so getPendantPicUrl reflects the
     * new value without any further call.
     */
    public void setPendant(String mPendant) {
        this.mPendant = mPendant;
        this.mPendantPicUrl = PicUrl.newPicUrl(mPendant);
    }

    public void setPendantPicUrl(PicUrl pendantPicUrl) {
        this.mPendantPicUrl = pendantPicUrl;
    }

    /**
     * Builds a PicUrl lazily only when none is cached; unlike the avatar and background getters,
     * it does not compare the cached URL with mPendant, so a cache set through setPendantPicUrl
     * stays until replaced.
     */
    public PicUrl getPendantPicUrl() {
        if (mPendantPicUrl == null) {
            mPendantPicUrl = new PicUrl(getPendant());
        }
        return mPendantPicUrl;
    }

    @SerializedName("medals")
    private List<Badge> mBadgeList = new ArrayList<>();

    /**
     * Overwrites only avatar, pendant and plus-v; a missing key gives "" or 0 through
     * optString/optInt. The fields are assigned directly, so the cached pendant PicUrl is not
     * rebuilt the way setPendant would rebuild it.
     */
    public void init(JSONObject json) {
        if (json != null) {
            this.mAvatar = json.optString("avatar");
            this.mPendant = json.optString("pendant");
            this.mPlusV = json.optInt("isplusv");
        }
    }

    public JSONObject toJSONObject() {
        return toJSONObject(false);
    }

    /**
     * Serializes the raw avatar field rather than getAvatar(), so the fixed-uid substitution is
     * not applied here; nickColor is added only when includeColor is true, and a JSONException
     * leaves a partially filled object.
     */
    public JSONObject toJSONObject(boolean includeColor) {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", getUid());
            json.put("nickname", getNickname());
            json.put("avatar", mAvatar);
            json.put("pendant", mPendant);
            json.put("isplusv", mPlusV);
            if (includeColor) {
                json.put("nickColor", mNickColor);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getUserRemark() {
        return getRemark();
    }

    public void setUserRemark(String userRemark) {
        setRemark(userRemark);
    }

    /**
     * Picks the first non-empty name in priority order: the remark (only when this user is
     * followed), then the nickname, then the number, and finally the uid as text, so the result is
     * never empty.
     */
    public String getUserName() {
        if (!TextUtils.isEmpty(getRemark()) && isFollowed()) {
            return getRemark();
        } else if (!TextUtils.isEmpty(getNickname())) {
            return getNickname();
        } else if (!TextUtils.isEmpty(getNumber())) {
            return getNumber();
        } else {
            return String.valueOf(getUid());
        }
    }


    @SerializedName("acct")
    private String mAcct = "";

    @SerializedName("wjacct")
    private String mWjacct = "";

    @SerializedName("phone")
    private String mPhone = "";

    private String mNumber = "";

    @SerializedName("avatar")
    private String mAvatar = "";


    private String remark = "";

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    @SerializedName("manifesto")
    private String mManifesto = "";

    @SerializedName("province")
    private String mProvince = "";

    @SerializedName("city")
    private String mCity = "";

    public class Location implements Serializable {

        private static final long serialVersionUID = 716726409247080926L;

        String province;
        String city;
        double latitude;
        double longitude;
    }

    private Location mLocation;

    public static class Privacy implements Serializable {

        private static final long serialVersionUID = -1911469606722419824L;

        @SerializedName("pCircle")
        private int mPCircle;

        @SerializedName("pWelfare")
        private int mToCircle;

        @SerializedName("pFriend")
        private int mPFriend;
    }

    private String mOther = "";

    public static class Admin implements Serializable {
        private static final long serialVersionUID = -1876172548681092030L;

        @SerializedName("circle")
        private int mCircle;

        @SerializedName("tieba")
        private int mTieba;

        @SerializedName("photoWall")
        private int mPhotoWall;

        public int getCircle() {
            return mCircle;
        }

        public void setCircle(int circle) {
            this.mCircle = circle;
        }

        public int getTieba() {
            return mTieba;
        }

        public void setTieba(int tieba) {
            this.mTieba = tieba;
        }

        int getPhotoWall() {
            return mPhotoWall;
        }

        void setPhotoWall(int photoWall) {
            this.mPhotoWall = photoWall;
        }
    }

    /**
     * A user reports search type 0 and ignores attempts to set it.
     */
    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int _searchType) {
    }

    @Override
    public int getId() {
        return getUid();
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public PicUrl getImageUrl() {
        return getAvatarPicUrl();
    }

    @Override
    public void setImageUrl(PicUrl imageUrl) {

    }

    @Override
    public String getTitleText() {
        return getUserName();
    }

    @Override
    public void setTitleText(String titleText) {

    }

    @Override
    public String getSubText() {
        return null;
    }

    @Override
    public void setSubText(String subText) {

    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public void setCount(int count) {

    }

    @Override
    public String getCountText() {
        return "";
    }

    @Override
    public int getGroupType() {
        return 0;
    }

    @Override
    public void setGroupType(int groupType) {

    }

    @Override
    public int getTag() {
        return 0;
    }

    @Override
    public int getSex() {
        return mSex;
    }

    @Override
    public int getATop() {
        return getTop();
    }

    public void setSex(int sex) {
        this.mSex = sex;
    }

    public String getAcct() {
        return mAcct;
    }

    public void setAcct(String acct) {
        this.mAcct = acct;
    }

    public String getWjacct() {
        return mWjacct;
    }

    public void setWjacct(String wjacct) {
        this.mWjacct = wjacct;
    }

    public String getPhone() {
        return mPhone;
    }

    public void setPhone(String phone) {
        this.mPhone = phone;
    }

    public String getNumber() {
        return mNumber;
    }

    public void setNumber(String number) {
        this.mNumber = number;
    }

    public String getManifesto() {
        return mManifesto;
    }

    public void setManifesto(String manifesto) {
        this.mManifesto = manifesto;
    }

    public String getProvince() {
        return mProvince;
    }

    public void setProvince(String province) {
        this.mProvince = province;
    }

    public String getCity() {
        return mCity;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public Location getLocation() {
        return mLocation;
    }

    public void setLocation(Location location) {
        this.mLocation = location;
    }

    public String getOther() {
        return mOther;
    }

    public void setOther(String other) {
        this.mOther = other;
    }

    @SerializedName("sex")
    private int mSex = UNDEFINE_SEX;


    public int getChat() {
        return mChat;
    }

    public void setChat(int chat) {
        this.mChat = chat;
    }

    private int mChat;

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        this.mTop = top;
    }

    private int mTop;

    private transient SpannableStringBuilder mEmojiContent;

    public SpannableStringBuilder getEmojiContent() {
        return mEmojiContent;
    }

    public void setEmojiContent(SpannableStringBuilder emojiContent) {
        this.mEmojiContent = emojiContent;
    }

    public int getKol() {
        return mIsKol;
    }

    public int getRelation() {
        return mRelation;
    }

    public void setRelation(int relation) {
        this.mRelation = relation;
    }

    /**
     * Counts as followed when the current relation is either one-way follow (101) or mutual (500).
     */
    public boolean isFollowed() {
        return (mRelation == FOLLOW_OTHER) || (mRelation == FOLLOWED_EACH_OTHER);
    }

    public boolean isFollowOther() {
        return (mRelation == FOLLOW_OTHER);
    }

    public boolean isMyFans() {
        return (mRelation == OTHER_FOLLOW);
    }

    public boolean isStranger() {
        return (mRelation == UN_FOLLOWED_EACH_OTHER);
    }

    public boolean isFriends() {
        return (mRelation == FOLLOWED_EACH_OTHER);
    }

    /**
     * Starts from the label for "not followed" and replaces it only for 101 and 500; 102, 0 and
     * any unknown relation code keep the starting label.
     */
    public String getDesc() {
        String text = "+关注";
        switch (mRelation) {
            case FOLLOW_OTHER: {
                text = "已关注";
            }
            break;
            case FOLLOWED_EACH_OTHER: {
                text = "互相关注";
            }
            break;
            case OTHER_FOLLOW:
            case UN_FOLLOWED_EACH_OTHER:
                break;
        }
        return text;
    }

    public String getReason() {
        return mReason;
    }

    public void setReason(String reason) {
        this.mReason = reason;
    }

    @SerializedName("reason")
    private String mReason;

    @Override
    public String getSortObject1() {
        return null;
    }

    @Override
    public String getSortObject2() {
        return null;
    }

    @Override
    public String getSortObject3() {
        return null;
    }

    @Override
    public String getSortObject4() {
        return null;
    }

    /**
     * Holds one of the four relation codes defined below, and the is* checks compare against them
     * exactly; other values match none of those checks.
     */
    @SerializedName("relation")
    private int mRelation;

    private static final int RELATION_BASE = 1;

    private static final int BIT_NEW_FANS = 1;

    /**
     * Relation codes: 0 means no follow either way, 101 means this account follows the user, 102
     * means the user follows back only, and 500 means mutual.
     */
    public final static int UN_FOLLOWED_EACH_OTHER = 0;

    public final static int FOLLOW_OTHER = 101;

    public final static int OTHER_FOLLOW = 102;

    public final static int FOLLOWED_EACH_OTHER = 500;

    public static final String USER_INFO = "userInfo";
    public static final String FOLLOW = "relation";

    public static final int MALE = 1;
    public static final int FEMALE = 0;
    public static final int UNDEFINE_SEX = 2;

    /**
     * Replaces a null list with a new empty one on read, so callers can iterate or add without a
     * null check even after setBadgeList(null).
     */
    public List<Badge> getBadgeList() {
        if (mBadgeList == null) {
            mBadgeList = new ArrayList<>();
        }
        return mBadgeList;
    }

    public void setBadgeList(List<Badge> badgeList) {
        this.mBadgeList = badgeList;
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.mBadgeCount = badgeCount;
    }

    public int getBadgeRankOrder() {
        return mBadgeRankOrder;
    }

    public void setBadgeRankOrder(int rankOrder) {
        this.mBadgeRankOrder = rankOrder;
    }

    /**
     * The field keeps its existing trailing comment from the source.
     */
    @SerializedName("medalNum")
    private int mBadgeCount;                     // 勋章数量
    @SerializedName("medalOrder")
    private int mBadgeRankOrder;              // 勋章单排序名次

    @Override
    public int getCategoryType() {
        return 0;
    }

    @SerializedName("isOwner")
    private int mIsOwner;

    @SerializedName("isBan")
    private int mBan;

    public boolean isOwner() {
        return (mIsOwner == 1);
    }

    public void setIsOwner(int isOwner) {
        this.mIsOwner = isOwner;
    }

    public boolean isBan() {
        return (mBan == 1);
    }

    public void setIsBan(int isBan) {
        this.mBan = isBan;
    }

    public String getNickColor() {
        return mNickColor;
    }

    public void setNickColor(String nickColor) {
        this.mNickColor = nickColor;
    }

    @SerializedName("nickColor")
    private String mNickColor = "";

    @Override
    public String toString() {
        return "User [uid=" + getUid() + ", relation = " + getRelation() + " vip = "
                + mPlusV + ", type = " + getType() + ", sex=" + getSex() + ", nick=" + getNickname()
                + ", remark=" + getRemark() + ", acct=" + getAcct() + ", wjacct=" + getWjacct() + ", phone=" + getPhone()
                + ", number=" + getNumber() + ", avatar=" + getAvatar() + ", manifesto=" + getManifesto()
                + ", province=" + getProvince() + ", city=" + getCity()
                + ", location=" + getLocation() + ", pendant=" + getPendant() + ", other=" + getOther() + "]";
    }

    /**
     * Builds the span from getUserName() only on the first call and caches it; later calls return
     * the cached span even with a different textSize or plus flag, until setEmojiContent replaces
     * it. The cache is transient, so serialization does not carry it.
     */
    public SpannableStringBuilder getEmotionSpan(int textSize, boolean plus) {
        if (getEmojiContent() == null) {
            SpannableStringBuilder span =
                    EmotionManager.buildSpannableSized(getUserName(), textSize, plus);
            setEmojiContent(span);
        }
        return getEmojiContent();
    }


    /**
     * Matches case-insensitively using the default locale: true if the display name contains the
     * query, or if the number contains it for users that are not system users (type 4). The user
     * with uid 10000 never matches, and type must be non-null because it is lower-cased first.
     */
    @Override
    public boolean onSearchType(String type) {
        if (getUid() != 10000) {
            String name = getUserName();
            String number = getNumber();
            type = type.toLowerCase(Locale.getDefault());
            return (!TextUtils.isEmpty(name) && name.toLowerCase(Locale.getDefault()).contains(type))
                    || (!isSystemUser() && !TextUtils.isEmpty(number) && number.toLowerCase(Locale.getDefault()).contains(type));
        }
        return false;

    }

    public boolean isSystemUser() {
        return isSysUser(getType());
    }

    /**
     * Falls back from wjacct to acct to number, taking the first non-empty one, and prefixes the
     * result with a fixed label; if all three are empty or null, only the label is returned.
     */
    public String getYXNumber() {
        String yxNumber = getWjacct();
        if (TextUtils.isEmpty(yxNumber)) {
            yxNumber = getAcct();
        }
        if (TextUtils.isEmpty(yxNumber)) {
            yxNumber = getNumber();
        }
        return "游信号：" + (yxNumber == null ? "" : yxNumber);
    }

    /**
     * Writes BaseUser's fields first and then this class's fields in the order the Parcel
     * constructor reads them. Counters are written through clamped getters, so a negative photo
     * count arrives as 0, and coin, badges, nickColor and background are not written at all.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(getRemark());
        dest.writeInt(getSex());
        dest.writeString(getAcct());
        dest.writeString(getWjacct());
        dest.writeString(getPhone());
        dest.writeString(getNumber());
        // Uses getAvatar(), so the fixed-uid drawable substitution is applied before parceling.
        dest.writeString(getAvatar());
        dest.writeString(getManifesto());
        dest.writeString(getProvince());
        dest.writeString(getCity());
        dest.writeString(getOther());
        dest.writeInt(getChat());
        dest.writeInt(getTop());
        dest.writeInt(mPartTime);
        dest.writeInt(mAccountNum.getPhotos());
        dest.writeInt(mAccountNum.getCircles());
        dest.writeInt(mAccountNum.getPosts());
        dest.writeInt(mAccountNum.getGames());
        dest.writeInt(mAccountNum.getCollections());
        dest.writeInt(mAccountNum.getFriends());
        dest.writeInt(mAccountNum.getFollowUserFriends());
        dest.writeInt(mAccountNum.getUserFollowFriends());
        dest.writeInt(mIsKol);
        dest.writeString(getPendant());
        // Narrowed to one byte, which is enough for the plus-v codes handled in this class.
        dest.writeByte((byte) getPlusV());
        dest.writeInt(mPendantId);
        dest.writeInt(mRelation);
        dest.writeInt(mType);
    }

    /**
     * Rebuilds a User through the Parcel constructor; because the coin field is not parceled, its
     * initializer leaves the "not loaded" sentinel, so hasCoin() is false on the copy.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * True only when both nickname and remark are empty, meaning there is nothing to show beyond
     * the uid or number.
     */
    public boolean needGetFromService() {
        return TextUtils.isEmpty(getNickname())
                && TextUtils.isEmpty(getRemark());
    }

    /**
     * Copies only uid, nickname and avatar from the friend; every other field keeps its default,
     * such as undefined sex (2) and relation 0.
     */
    public static User createUser(GoodFriend friend) {
        User user = new User();
        user.setUid(friend.getUid());
        user.setNickname(friend.getNickname());
        user.setAvatar(friend.getAvatar());
        return user;
    }

    /**
     * Changes this object first and then every other place shown that holds the avatar: the
     * "avatar" setting, the cached User for the same uid (which may be a different instance),
     * UserTable, and the account list entry keyed by wjacct.
     */
    public void updateAvatar(String avatar) {
        setAvatar(avatar);
        AppSettings.putString("avatar", avatar);
        User user = CommonDataManager.getInstance().getUser(getUid());
        if (user != null) {
            user.setAvatar(avatar);
        }
        UserTable.updateAvatar(getUid(), avatar);
        Account.changeAcctList(null, getWjacct(), null, avatar, null);
    }

    /**
     * Updates the object and the stored setting only; no cache, table or account-list copy is
     * touched, unlike updateAvatar. The manifesto and area updates follow the same pattern.
     */
    public void updateSex(int sex) {
        setSex(sex);
        AppSettings.putInt("sex", sex);
    }

    public void updateManifasto(String manifesto) {
        setManifesto(manifesto);
        AppSettings.putString("manifesto", manifesto);
    }

    public void updateArea(String province, String city) {
        setProvince(province);
        setCity(city);
        AppSettings.putString("city", city);
        AppSettings.putString("province", province);
    }

    /**
     * setPendant already builds a PicUrl, which is then replaced by one from the PicUrl
     * constructor. The shared cached user gets the new URL and id, and UserTable and the account
     * list are updated by uid and wjacct.
     */
    public void updatePendant(String url, int pendantId) {
        setPendant(url);
        setPendantId(pendantId);
        setPendantPicUrl(new PicUrl(url));
        AppSettings.putString("pendant", url);
        User user = CommonDataManager.getInstance().getUser(getUid());
        if (user != null) {
            user.setPendant(url);
            user.setPendantId(pendantId);
        }
        UserTable.updatePendantUrl(getUid(), url);
        Account.changeAcctList(null, getWjacct(), null, null, url);
    }

    /**
     * 0xFFFFFFFF is the int -1, so only type -1 counts as deleted.
     */
    public boolean isDelete() {
        return mType == 0xFFFFFFFF;
    }

    public int getType() {
        return mType;
    }


    public void setType(int mType) {
        this.mType = mType;
    }

    @SerializedName("type")
    private int mType;

    public void setAccountNum(AccountNum accountNum) {
        this.mAccountNum = accountNum;
    }

    /**
     * Recreates the counters object if it was set to null; the count shortcuts further down read
     * mAccountNum directly instead of going through this getter.
     */
    public AccountNum getAccountNum() {
        if (mAccountNum == null) {
            mAccountNum = new AccountNum();
        }
        return mAccountNum;
    }

    /**
     * Any positive value counts as KOL, while getKol returns the raw stored number.
     */
    public boolean isKol() {
        return mIsKol > 0;
    }

    public void setKol(int isKol) {
        this.mIsKol = isKol;
    }

    /**
     * Hides both the not-loaded sentinel and any other negative value behind 0; use hasCoin() to
     * tell "not loaded" apart from a real balance of zero.
     */
    public int getCoin() {
        return mCoin < 0 ? 0 : mCoin;
    }

    public void setCoin(int mCoin) {
        this.mCoin = mCoin;
    }

    protected Privacy getPrivacy() {
        return mPrivacy;
    }

    protected void setPrivacy(Privacy privacy) {
        this.mPrivacy = privacy;
    }

    public Admin getAdmin() {
        return mAdmin;
    }

    public void setAdmin(Admin admin) {
        this.mAdmin = admin;
    }

    public int getPhotoNum() {
        return mAccountNum.getPhotos();
    }

    public int getDynamicNum() {
        return mAccountNum.getCircles();
    }

    public int getPostNum() {
        return mAccountNum.getPosts();
    }

    public int getGameNum() {
        return mAccountNum.getGames();
    }

    public int getCollections() {
        return mAccountNum.getCollections();
    }

    public int getFriendNum() {
        return mAccountNum.getFriends();
    }

    public int getUserFollowFriends() {
        return mAccountNum.getUserFollowFriends();
    }

    public int getFollowUserFriends() {
        return mAccountNum.getFollowUserFriends();
    }

    public int getArticleComment() {
        return mAccountNum.getArtComment();
    }

    /**
     * These text getters prefix a fixed label to the value; the coin text uses the clamped
     * getCoin(), while scores and candy are shown raw.
     */
    public String getCoinDesc() {
        return "游信币：" + getCoin();
    }

    public String getIntegrationDesc() {
        return "积分：" + mScores;
    }

    public String getCandyDesc() {
        return "糖果：" + mCandy;
    }


    public int getScores() {
        return mScores;
    }

    public void setScores(int scores) {
        this.mScores = scores;
    }

    @SerializedName("points")
    protected int mScores;

    public int getCandy() {
        return mCandy;
    }

    public void setCandy(int candy) {
        this.mCandy = candy;
    }

    @SerializedName("candy")
    private int mCandy;

    public String getBackGround() {
        return mBackGround;
    }

    public void setBackGround(String mBackGround) {
        this.mBackGround = mBackGround;
    }

    @SerializedName("background")
    private String mBackGround = "";

    /**
     * Rebuilds the cached background PicUrl whenever its URL differs from mBackGround, so
     * setBackGround takes effect on the next call without clearing the cache by hand.
     */
    public PicUrl getBgPicUrl() {
        if (mBgPicUrl == null || !TextUtils.equals(mBgPicUrl.getUrl(), mBackGround)) {
            mBgPicUrl = PicUrl.newPicUrl(mBackGround);
        }
        return mBgPicUrl;
    }

    private PicUrl mBgPicUrl;


    @SerializedName("pendant")
    protected String mPendant = "";

    @SerializedName("isplusv")
    private int mPlusV;

    /**
     * A bit set; isNewFans reads bit 0 and cancelNewFans clears it.
     */
    @SerializedName("relationFlag")
    private int mRelationFlag;

    private PicUrl mAvatarPicUrl;

    private PicUrl mPendantPicUrl;

    /**
     * Compares against the same sentinel the coin field is initialized with, so it stays false
     * until a coin value arrives through JSON or setCoin.
     */
    public boolean hasCoin() {
        return mCoin != -2147483647;
    }

    public boolean isSysUser() {
        return isSysUser(getType());
    }

    public boolean isSpecialAccount() {
        return isSpecialAccount(getType());
    }

    /**
     * Type codes checked in this class: 4 marks a system user, 5 a special account, 10 a doyen,
     * and -1 (isDelete) a deleted user.
     */
    public static boolean isSysUser(int type) {
        return type == 4;
    }

    public static boolean isSpecialAccount(int type) {
        return type == 5;
    }

    public static boolean isDoyen(int type) {
        return type == 10;
    }

    /**
     * Compares against the uid of the account currently held by AppContext, so the result depends
     * on who is logged in when it is called.
     */
    public boolean isMe() {
        return getUid() == AppContext.getInstance().getAccountUid();
    }

    /**
     * Tests only bit 0, so a flag of 3 or 1 gives true and a flag of 2 gives false.
     */
    public boolean isNewFans() {
        return (mRelationFlag & 1) > 0;
    }

    /**
     * Clears bit 0 and keeps the other bits; for example, a flag of 3 becomes 2.
     */
    public void cancelNewFans() {
        mRelationFlag &= ~(1 << 0);
    }

    /**
     * Copies ten identity and relation fields from another User and leaves every other field, such
     * as counters, coin, remark and badges, unchanged. setPendant also rebuilds the pendant
     * PicUrl, while the avatar PicUrl is rebuilt lazily on the next getAvatarPicUrl call.
     */
    public void cloneFromSocket(final User in) {
        setUid(in.getUid());
        setNickname(in.getNickname());
        setManifesto(in.getManifesto());
        setAvatar(in.getAvatar());
        setSex(in.getSex());
        setNumber(in.getNumber());
        setPlusV(in.getPlusV());
        setPendant(in.getPendant());
        setType(in.getType());
        setRelation(in.getRelation());
    }

}
