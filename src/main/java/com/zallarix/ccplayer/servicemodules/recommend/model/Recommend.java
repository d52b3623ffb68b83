/*
 * Models one feed item (post, article, zone video, circle and so on) as Gson fills it from JSON.
 * Identity, author, media and the item type are kept here; counters, flags, game data, vote, tags
 * and send state live in the nested ExtInfo. Most accessors create ExtInfo when it is null, so
 * they still work if deserialization set that field to null. The rest call it directly and need it
 * non-null. update copies the editable fields from a freshly loaded copy, and toHtml5Json renders
 * the item as a one-element JSON array.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.SendState;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.login.models.BaseUser;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐实体，同时包含社区/圈子/专区的推荐
 */
public class Recommend extends BaseRecommend {

    /**
     * New home page types
     */
    public static final int TEXT_TYPE = 0;
    public static final int POST_TYPE = 1;
    public static final int ARTICLE_TYPE = 2;
    public static final int VIDEO_TYPE = 3; // 专区视频
    public static final int SPECIAL_TYPE = 4; // 专区
    public static final int CIRCLE_TYPE = 5; // 圈子
    public static final int HERO_TYPE = 6;
    public static final int AD_TYPE = 7;
    public static final int V_PLUS_TYPE = 8;
    public static final int TYPE_MAX_COUNT = AD_TYPE; // 类型的最大数目

    /**
     * Values of mGZoneType; isCommunityPost compares against COMMUNITY_POST.
     */
    public static final int COMMUNITY_POST = 1;
    public static final int CIRCLE_POST = 2;
    /**
     * A separate value set that reuses 1 and 2, so the number alone does not say which set a value
     * belongs to.
     */
    public static final int SUBJECT_POST = 1;
    public static final int FLOOR_POST = 2;

    /**
     * Flag values; isHide treats only ON as hidden.
     */
    public static final int OFF = 0;
    public static final int ON = 1;
    private static final long serialVersionUID = -8472055011567878867L;
    /**
     * Read from JSON key "tKey", or "pcKey" when that is the key present; update copies it across.
     */
    @SerializedName(value = "tKey", alternate = "pcKey")
    protected String mSendKey = "";
    /**
     * No setter here, so it changes only through deserialization.
     */
    @SerializedName("orderKey")
    private long mOrderKey;
    @SerializedName("atUser")
    protected ArrayList<BaseUser> mAtUsers = new ArrayList<BaseUser>();
    @SerializedName("docType")
    protected int mDocType;
    /**
     * Bit flags; the bit with value 4 is the elite flag, read by isElite and changed by
     * setEliteId, and the other bits are left as they are.
     */
    @SerializedName("bitPropertys")
    protected int mBitProperties;
    private boolean mIsPlayPhoneAnim; // 节点回复的手机动画
    /**
     * Time of the last like click in epoch milliseconds; 0 means none yet, so canZan starts out
     * true.
     */
    protected long mClickZanTime = 0;
    @SerializedName("isHide")
    protected int mHide;
    public int compressVideoFailCount = 0; // 压缩视频失败次数
    /**
     * 社区情况下的类型
     */
    @SerializedName("type")
    private int mType;
    /**
     * （圈子专属）数据来源字段:1--社区，2--圈聊，3--专区
     */
    @SerializedName("gZoneType")
    protected int mGZoneType;
    /**
     * getAuthorNickname, getAuthorAvatar and getAuthorUid dereference this without a null check,
     * while getUserUid, getUserNickName and getUserSex fall back to defaults.
     */
    @SerializedName("userInfo")
    private User mUserInfo = new User();

    /**
     * 图片和视频对象列表
     */
    @SerializedName("media")
    private List<PicUrl> mMediaList = new ArrayList<>();
    @SerializedName("url")
    private String mUrl = "";
    /**
     * 每种类型下的子信息
     */
    @SerializedName("ext")
    private ExtInfo mExtInfo = new ExtInfo();

    public String getSendKey() {
        return mSendKey;
    }

    public void setSendKey(String mSendKey) {
        this.mSendKey = mSendKey;
    }

    public ArrayList<BaseUser> getAtUsers() {
        return mAtUsers;
    }

    public void setAtUsers(ArrayList<BaseUser> mAtUsers) {
        this.mAtUsers = mAtUsers;
    }

    public int getDocType() {
        return mDocType;
    }

    public void setDocType(int mDocType) {
        this.mDocType = mDocType;
    }

    public void setGZoneType(int mGZoneType) {
        this.mGZoneType = mGZoneType;
    }

    public boolean isPlayPhoneAnim() {
        return mIsPlayPhoneAnim;
    }

    public void setPlayPhoneAnim(boolean mIsPlayPhoneAnim) {
        this.mIsPlayPhoneAnim = mIsPlayPhoneAnim;
    }

    @Override
    public int getType() {
        return mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public User getUserInfo() {
        return mUserInfo;
    }

    public void setUserInfo(User mUserInfo) {
        this.mUserInfo = mUserInfo;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public List<PicUrl> getMediaList() {
        // A null list is replaced and stored, and the stored list itself is returned, so changing
        // the result changes this item's media.
        if (mMediaList == null) {
            mMediaList = new ArrayList<>();
        }
        return mMediaList;
    }

    public void setMediaList(List<PicUrl> mMediaList) {
        this.mMediaList = mMediaList;
    }

    public boolean isStoryRecommend() {
        // True as soon as any one item is a story; a null or empty list gives false.
        if (mMediaList != null && !mMediaList.isEmpty()) {
            for (PicUrl item : mMediaList) {
                if (item.isStory()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回第一个故事媒体；没有故事媒体时返回整个媒体列表
     */
    public List<PicUrl> getStoryPicUrlList() {
        // Example: media [image, story, video] gives a new list [story]; [image, video] holds no
        // story and returns the backing list itself, not a copy; null or empty gives a new empty
        // list.
        List<PicUrl> list = new ArrayList<>();
        if (mMediaList != null && !mMediaList.isEmpty()) {
            for (PicUrl item : mMediaList) {
                if (item.isStory()) {
                    list.add(item);
                    return list;
                }
            }
            return mMediaList;
        }
        return list;
    }

    public PicUrl getStoryPicUrl() {
        if (mMediaList != null && !mMediaList.isEmpty()) {
            for (PicUrl item : mMediaList) {
                if (item.isStory()) {
                    return item;
                }
            }
        }
        // Null when the list is null, empty or holds no story.
        return null;
    }

    /**
     * 返回第一个视频媒体；没有视频媒体时返回整个媒体列表
     */
    public List<PicUrl> getVideoPicUrlList() {
        // Same rules as getStoryPicUrlList with videos: the first video wrapped in a new list,
        // else the backing list itself, else a new empty list.
        List<PicUrl> list = new ArrayList<>();
        if (mMediaList != null && !mMediaList.isEmpty()) {
            for (PicUrl item : mMediaList) {
                if (item.isVideo()) {
                    list.add(item);
                    return list;
                }
            }
            return mMediaList;
        }
        return list;
    }

    /**
     * 评论数
     */
    @Override
    public int getCommentNum() {
        // Read-only getters here give 0 or an empty string when ExtInfo is null instead of
        // creating it.
        return mExtInfo == null ? 0 : mExtInfo.getCommentNum();
    }

    @Override
    public void setCommentNum(int tempCount) {
        // Writes straight to mExtInfo, so it needs the field non-null; the same holds for
        // setCommented, isVote, setGId, setGName, getCanRecommend, setCanRecommend, setElite,
        // setGIcon and toTagArrayString.
        mExtInfo.setCommentNum(tempCount);
    }

    @Override
    public void setCommented(int i) {
        mExtInfo.setIsMyComment(i);
    }

    @Override
    public boolean isVote() {
        return mExtInfo.isVote();
    }

    public int getIsMyComment() {
        return mExtInfo == null ? 0 : mExtInfo.getIsMyComment();
    }

    @Override
    public void setCandyNum(int i) {
        if (mExtInfo != null) {
            mExtInfo.setCandyNum(i);
        }
    }

    /**
     * 对于Recommend所代表的动态的赞数量
     */
    public int getCandyNum() {
        return mExtInfo == null ? 0 : mExtInfo.getCandyNum();
    }

    @Override
    public String getAuthorNickname() {
        return mUserInfo.getNickname();
    }

    @Override
    public String getAuthorAvatar() {
        return mUserInfo.getAvatar();
    }

    @Override
    public boolean canZan() {
        // Example: after a click at time T it returns false at T+15000 and also at exactly
        // T+20000, since the test is strictly greater, then true at T+20001.
        return System.currentTimeMillis() - mClickZanTime > 20 * 1000;
    }

    @Override
    public void setClickZanTime(long mClickZanTime) {
        this.mClickZanTime = mClickZanTime;
    }

    @Override
    public void setMyFavor(int i) {
        if (mExtInfo != null) {
            mExtInfo.setIsMyFavor(i);
        }
    }

    @Override
    public void setFavorCount(int i) {
        if (mExtInfo != null) {
            mExtInfo.setFavorCount(i);
        }
    }

    /**
     * 是否赞过，0---没有，1---赞过
     */
    public int getIsMyCandy() {
        return mExtInfo == null ? 0 : mExtInfo.getIsMyCandy();
    }

    @Override
    public void setIsMyCandy(int i) {
        if (mExtInfo != null) {
            mExtInfo.setIsMyCandy(i);
        }
    }

    public int getFavorNum() {
        return mExtInfo == null ? 0 : mExtInfo.getFavorCount();
    }

    public int getIsMyFavor() {
        return mExtInfo == null ? 0 : mExtInfo.getIsMyFavor();
    }

    public boolean isMyFavor() {
        // Only the exact value 1 counts; getIsMyFavor returns the raw value.
        return mExtInfo != null && mExtInfo.getIsMyFavor() == 1;
    }

    @Override
    public boolean isMyCandy() {
        return mExtInfo != null && mExtInfo.getIsMyCandy() == 1;
    }

    public int getGId() {
        return mExtInfo == null ? 0 : mExtInfo.getGId();
    }

    public void setGId(int gid) {
        mExtInfo.setGId(gid);
    }

    public String getGName() {
        return mExtInfo == null ? "" : mExtInfo.getGName();
    }

    public void setGName(String gName) {
        mExtInfo.setGName(gName);
    }

    public BaseGame getBaseGame() {
        // Builds a new BaseGame from ExtInfo's id, name and icon, so changing the returned object
        // does not change this item; setGame is the way to write game data back.
        BaseGame baseGame = new BaseGame();
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        baseGame.setGId(mExtInfo.getGId());
        baseGame.setGName(mExtInfo.getGName());
        baseGame.setGIcon(mExtInfo.getGIcon());
        return baseGame;
    }

    public void setGame(BaseGame game) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setGame(game);
    }

    public long getTime() {
        return mExtInfo == null ? 0 : mExtInfo.getTime();
    }

    public void setTime(long time) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setTime(time);
    }

    public String getDuration() {
        return mExtInfo == null ? "" : mExtInfo.getDuration();
    }

    public List<TagView.Tag> getTagList() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getTagList();
    }

    public void setTagList(List<TagView.Tag> tagList) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setTagList(tagList);
    }

    public int getUserUid() {
        return mUserInfo == null ? 0 : mUserInfo.getUid();
    }

    public String getUserNickName() {
        return mUserInfo == null ? "" : mUserInfo.getUserName();
    }

    public int getUserSex() {
        // Falls back to 2 when there is no user info.
        return mUserInfo == null ? 2 : mUserInfo.getSex();
    }

    @Override
    public int getId() {
        return super.getId();
    }

    @Override
    public boolean isHide() {
        // Any value other than ON (1), including 0 or an unknown number, counts as not hidden.
        return getHide() == ON;
    }

    public Vote getVote() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getVote();
    }

    public void setVote(Vote vote) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setVote(vote);
    }

    public int getPvs() {
        return mExtInfo == null ? 0 : mExtInfo.getPvs();
    }

    public int getIsHot() {
        return mExtInfo == null ? 0 : mExtInfo.getIsHot();
    }

    /**
     * 广告文本
     */
    public String getAdText() {
        return mExtInfo == null ? "" : mExtInfo.getAdText();
    }

    @Override
    public int getCanRecommend() {
        return mExtInfo.getCanRecommend();
    }

    @Override
    public void setCanRecommend(int i) {
        mExtInfo.setCanRecommend(i);
    }

    @Override
    public boolean isElite() {
        // Example: mBitProperties 6 gives 6 & 4 = 4, shifted right by 2 gives 1, so true; 3 gives
        // 0, so false.
        return (mBitProperties & 4) >> 2 > 0;
    }

    @Override
    public void setElite(String elite) {
        // Only stores the string in ExtInfo; isElite reads the bit, so its result changes only
        // through setEliteId.
        mExtInfo.setElite(elite);
    }

    @Override
    public void setEliteId(int eliteId) {
        // Example: bits 3 with eliteId 5 become 3 | 4 = 7; bits 7 with eliteId 0 become 7 & ~4 =
        // 3; zero and negative ids both clear the bit.
        if (eliteId > 0) {
            mBitProperties = mBitProperties | 4;
        } else {
            mBitProperties = mBitProperties & ~4;
        }
    }

    public boolean isCommunityPost() {
        return mGZoneType == COMMUNITY_POST;
    }

    @Override
    public boolean isSelf() {
        // Compares the logged-in account's uid with the author uid from mUserInfo.
        return AppContext.getInstance().getAccount().getUid() == getAuthorUid();
    }

    @Override
    public int getTId() {
        return getId();
    }

    @Override
    public int getAuthorUid() {
        return mUserInfo.getUid();
    }


    @Override
    public boolean equals(Object other) {
        // Two items are equal when they have the same class and id; every other field is ignored.
        return other != null && getClass() == other.getClass() && getId() == ((Recommend) other).getId();
    }

    /**
     * 更新可变的字段
     */
    public void update(Recommend recommend) {
        // The setters for time, game, tags, vote and code create ExtInfo when needed. The user
        // info and media list are assigned by reference, so afterwards both objects hold the same
        // User and the same list. Type, counters and like or favor flags are not copied.
        setTitle(recommend.getTitle());
        setContent(recommend.getContent());
        setUserInfo(recommend.getUserInfo());
        setMediaList(recommend.getMediaList());
        setTime(recommend.getTime());
        setGame(recommend.getBaseGame());
        setTagList(recommend.getTagList());
        setVote(recommend.getVote());
        setCode(recommend.getCode());
        setSendKey(recommend.getSendKey());
    }

    public boolean isHongBaoPost() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        // Needs both the ExtInfo red packet flag and mType equal to POST_TYPE; any other type
        // gives false.
        return mExtInfo.isHongBaoPost() && (mType == POST_TYPE);
    }

    public boolean isHongBaoOver() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.isHongBaoOver() && (mType == POST_TYPE);
    }

    public boolean hasPanorama() {
        boolean hasPan = false;
        if (mMediaList != null && !mMediaList.isEmpty()) {
            // Read once before the loop; when native panorama support is off, the method returns
            // false whatever the media contain.
            boolean critIsOpen = AppConfigManager.getInstance().isSupportNativePanorama();

            for (PicUrl item : mMediaList) {
                if (item.isPanorama() && critIsOpen) {
                    hasPan = true;
                    break;
                }
            }
        }
        return hasPan;
    }

    public List<User> getVPlusUserList() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }

        return mExtInfo.getVPlusUserList();
    }

    public boolean getIsFollow() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        // True for relation code 101 or 500; getRelation returns the raw code.
        return ((mExtInfo.getIsFollow() == 101) || (mExtInfo.getIsFollow() == 500));
    }

    public void setIsFollow(int follow) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setIsFollow(follow);
    }

    public int getRelation() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getIsFollow();
    }

    public ExtInfo getExtInfo() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo;
    }

    public boolean hasVideo() {
        boolean hasVideo = false;
        // Iterates the field directly, so it needs mMediaList non-null; getMediaList replaces a
        // null list.
        for (PicUrl item : mMediaList) {
            if (item.isVideo()) {
                hasVideo = true;
                break;
            }
        }
        return hasVideo;
    }

    public String getGIcon() {
        return mExtInfo == null ? "" : mExtInfo.getGIcon();
    }

    public void setGIcon(String gIcon) {
        mExtInfo.setGIcon(gIcon);
    }

    public long getOrderKey() {
        return mOrderKey;
    }

    public String toTagArrayString() {
        return mExtInfo.toTagArrayString();
    }

    public int getHide() {
        return mHide;
    }

    public void setHide(int mHide) {
        this.mHide = mHide;
    }

    public boolean isCommunity() {
        return mType == POST_TYPE;
    }

    @Override
    public boolean isFavored() {
        boolean favor = false;
        // For POST_TYPE the like flag (isMyCandy) counts as favored; every other type uses the
        // favorite flag (isMyFavor).
        switch (getType()) {
            case Recommend.POST_TYPE:
                favor = isMyCandy();
                break;
            default:
                favor = isMyFavor();
                break;
        }
        return favor;
    }

    public int getFloor() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getFloor();
    }

    public void setFloor(int floor) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setFloor(floor);
    }

    public void setMaster(int master) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setMaster(master);
    }

    public void setIsPost(int isPost) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setIsPost(isPost);
    }

    public void setRedPacketSendEnable(int enable) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.getRedPacket().setSendEnable(enable);
    }

    public void setRedPacketShow(int show) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.getRedPacket().setShow(show);
    }

    public int getSId() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getSId();
    }

    public void setSId(int sid) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setSId(sid);
    }

    public SendState getSendState() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getSendState();
    }

    @Override
    public int getCode() {
        // Goes through getSendState, which creates ExtInfo when it is null, so this never fails on
        // a missing ExtInfo.
        return getSendState().getCode();
    }

    public void setCode(int code) {
        getSendState().setCode(code);
    }

    public int getOnlyFans() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getOnlyFans();
    }

    public void setOnlyFans(int onlyFans) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setOnlyFans(onlyFans);
    }

    public int getBanRePrint() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.getBanRePrint();
    }

    public void setBanRePrint(int banRePrint) {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        mExtInfo.setBanRePrint(banRePrint);
    }

    public boolean isBanRePrint() {
        if (mExtInfo == null) {
            mExtInfo = new ExtInfo();
        }
        return mExtInfo.isBanRePrint();
    }

    public String toHtml5Json() {
        // The result is always a JSON array with one object, in the form
        // [{"type":1,"id":...,"media":[...],"userInfo":{...},"ext":{...}}].
        JSONArray jsonArray = new JSONArray();

        JSONObject jsonObject = new JSONObject();
        try {
            // Always writes POST_TYPE, whatever mType holds.
            jsonObject.put("type", POST_TYPE);
            jsonObject.put("id", getId());
            jsonObject.put("title", getTitle());
            jsonObject.put("content", getContent());
            JSONArray mediaArray = new JSONArray();
            // getMediaList and getExtInfo replace null fields, so a missing list gives an empty
            // "media" array instead of an exception.
            for (PicUrl picUrl : getMediaList()) {
                mediaArray.put(picUrl.toJsonObject());
            }
            jsonObject.put("media", mediaArray);

            jsonObject.put("userInfo", getUserInfo().toJSONObject(true));
            jsonObject.put("ext", getExtInfo().toJSONObject());
        } catch (JSONException je) {
            // The exception is printed and swallowed; keys put before the failure stay, and the
            // partly filled object is still added below.
            je.printStackTrace();
        }

        jsonArray.put(jsonObject);

        return jsonArray.toString();
    }

    public int getLock() {
        return getExtInfo().getLock();
    }

    public void setLock(int lock) {
        getExtInfo().setLock(lock);
    }

    public boolean isJoinStory() {
        return getExtInfo().isJoinStory();
    }

    public void setJoinStory(boolean joinStory) {
        getExtInfo().setJoinStory(joinStory);
    }
}
