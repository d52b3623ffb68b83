/*
 * Holds a post's extra data as Gson reads it from the ext object. This covers counts, the viewer's
 * own marks, game area, tags, vote, red envelope, send state, top and lock state. Getters for
 * lists and objects replace a null left by the JSON with an empty value and store it, so callers
 * can iterate without checks. toJSONObject writes a subset back under the same key names,
 * getCandyListJson writes the candy users, and toTagArrayString writes only tag ids.
 */
package com.zallarix.ccplayer.servicemodules.recommend.model;

import com.zallarix.ccplayer.servicemodules.community.models.BaseGame;
import com.zallarix.ccplayer.servicemodules.community.models.SendState;
import com.zallarix.ccplayer.servicemodules.community.models.Vote;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.redenvelopes.models.TiebaRedEnvelopesDetail;
import com.zallarix.widget.TagView;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推荐的扩展信息（"ext"）：计数、自己的状态、专区、置顶、锁定、红包等
 */
public class ExtInfo implements Serializable {

    /**
     * Fixed so Java serialization does not derive an id from the class shape, which would change
     * with every added field.
     */
    private static final long serialVersionUID = 5207730410561862183L;

    /**
     * Each annotation names the JSON key. A key the server leaves out keeps the Java default (0 or
     * false) or the initializer shown, while an explicit null replaces an initialized object or
     * list.
     */
    @SerializedName("commentNum")
    private int mCommentNum;
    @SerializedName("isMyComment")
    private int mIsMyComment;
    @SerializedName("candyNum")
    private int mCandyNum;
    @SerializedName("isMyCandy")
    private int mIsMyCandy;
    @SerializedName("favorCount")
    private int mFavorCount;
    @SerializedName("isMyFavor")
    private int mIsMyFavor;
    /**
     * Accepts both gId and gid; if both appear in one object, Gson keeps the last one it reads.
     */
    @SerializedName(value = "gId", alternate = "gid")
    private int mGId;
    @SerializedName("gName")
    private String mGName = "";
    @SerializedName("gIcon")
    private String mGIcon = "";
    @SerializedName("time")
    private long mTime;
    @SerializedName("duration")
    private String mDuration = "";
    /**
     * Starts empty so an absent key gives an empty list; an explicit null still replaces it, which
     * getTagList repairs.
     */
    @SerializedName("tags")
    private List<TagView.Tag> mTagList = new ArrayList<>();
    /**
     * Has no initializer and may stay null, which isVote checks for.
     */
    @SerializedName("vote")
    private Vote mVote;
    @SerializedName("pvs")
    private int mPvs;
    @SerializedName("isHot")
    private int mIsHot;
    @SerializedName("adText")
    private String mAdText = "";
    @SerializedName("canRecommend")
    private int mCanRecommend;
    @SerializedName("elite")
    private String mElite = "";
    /**
     * 红包帖：0--不是，1--有红包，2--红包已抢完
     */
    @SerializedName("hongBao")
    private int mHongBao;
    @SerializedName("vPlusUsers")
    private List<User> mVPlusUserList = new ArrayList<>();
    /**
     * 关系码，101 与 500 为已关注
     */
    @SerializedName("isFollow")
    private int mIsFollow;
    @SerializedName("floor")
    private int mFloor;
    @SerializedName("master")
    private int mMaster;
    @SerializedName("isPost")
    private int mIsPost;
    /**
     * Starts as an empty object; getRedPacket repairs a null the same way.
     */
    @SerializedName("redPacket")
    private TiebaRedEnvelopesDetail mRedPacket = new TiebaRedEnvelopesDetail();
    @SerializedName("sid")
    private int mSId;
    @SerializedName("sendState")
    private SendState mSendState = new SendState();
    @SerializedName("onlyFans")
    private int mOnlyFans;
    /**
     * The JSON key banReproduced feeds this field, and isBanRePrint treats any positive value as
     * banned.
     */
    @SerializedName("banReproduced")
    private int mBanRePrint;
    @SerializedName("lock")
    private int mLock;
    @SerializedName("joinStory")
    private boolean mJoinStory;
    /**
     * 置顶：0--未置顶，1--置顶，2--置顶标红
     */
    @SerializedName("top")
    private int mTop;
    @SerializedName("isAdmin")
    private int mIsAdmin;
    /**
     * Accepts both collectId and collectid, with the same last-one-wins rule as gId.
     */
    @SerializedName(value = "collectId", alternate = "collectid")
    private int mCollectId;
    @SerializedName("minReplyId")
    private int mMinReplyId;
    @SerializedName("minFloor")
    private int mMinFloor;
    @SerializedName("candyList")
    private List<User> mCandyList = new ArrayList<>();

    public int getCommentNum() {
        return mCommentNum;
    }

    public void setCommentNum(int commentNum) {
        mCommentNum = commentNum;
    }

    public int getIsMyComment() {
        return mIsMyComment;
    }

    public void setIsMyComment(int isMyComment) {
        mIsMyComment = isMyComment;
    }

    public int getCandyNum() {
        return mCandyNum;
    }

    public void setCandyNum(int candyNum) {
        mCandyNum = candyNum;
    }

    public int getIsMyCandy() {
        return mIsMyCandy;
    }

    public void setIsMyCandy(int isMyCandy) {
        mIsMyCandy = isMyCandy;
    }

    public int getFavorCount() {
        return mFavorCount;
    }

    public void setFavorCount(int favorCount) {
        mFavorCount = favorCount;
    }

    public int getIsMyFavor() {
        return mIsMyFavor;
    }

    public void setIsMyFavor(int isMyFavor) {
        mIsMyFavor = isMyFavor;
    }

    public int getGId() {
        return mGId;
    }

    public void setGId(int gId) {
        mGId = gId;
    }

    public String getGName() {
        return mGName;
    }

    public void setGName(String gName) {
        mGName = gName;
    }

    public String getGIcon() {
        return mGIcon;
    }

    public void setGIcon(String gIcon) {
        mGIcon = gIcon;
    }

    public void setGame(BaseGame game) {
        // Copies the three game fields together from a BaseGame; a null game throws
        // NullPointerException before any field changes.
        mGId = game.getGId();
        mGName = game.getGName();
        mGIcon = game.getGIcon();
    }

    public long getTime() {
        return mTime;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public String getDuration() {
        return mDuration;
    }

    public List<TagView.Tag> getTagList() {
        // Repairs a null from the JSON or from setTagList(null) with an empty list and stores it,
        // so later calls return the same list.
        if (mTagList == null) {
            mTagList = new ArrayList<>();
        }
        return mTagList;
    }

    public void setTagList(List<TagView.Tag> tagList) {
        mTagList = tagList;
    }

    /**
     * 标签id的JSON数组，如 [1,2]
     */
    public String toTagArrayString() {
        // Writes ids only, in list order; an empty tag list gives [].
        JSONArray array = new JSONArray();
        for (TagView.Tag tag : getTagList()) {
            array.put(tag.getId());
        }
        return array.toString();
    }

    public Vote getVote() {
        return mVote;
    }

    public void setVote(Vote vote) {
        mVote = vote;
    }

    public boolean isVote() {
        // True only with at least one vote item; a vote object whose item list is null or empty
        // counts as no vote.
        return mVote != null && mVote.getVoteItemList() != null && !mVote.getVoteItemList().isEmpty();
    }

    public int getPvs() {
        return mPvs;
    }

    public int getIsHot() {
        return mIsHot;
    }

    public String getAdText() {
        return mAdText;
    }

    public int getCanRecommend() {
        return mCanRecommend;
    }

    public void setCanRecommend(int canRecommend) {
        mCanRecommend = canRecommend;
    }

    public void setElite(String elite) {
        mElite = elite;
    }

    public boolean isHongBaoPost() {
        // Both 1 and 2 count as a red envelope post.
        return mHongBao > 0;
    }

    public boolean isHongBaoOver() {
        // Only 2 means the envelope is used up; 1 still has some left.
        return mHongBao == 2;
    }

    public List<User> getVPlusUserList() {
        // Same null repair as getTagList.
        if (mVPlusUserList == null) {
            mVPlusUserList = new ArrayList<>();
        }
        return mVPlusUserList;
    }

    public int getIsFollow() {
        return mIsFollow;
    }

    public void setIsFollow(int isFollow) {
        mIsFollow = isFollow;
    }

    public int getFloor() {
        return mFloor;
    }

    public void setFloor(int floor) {
        mFloor = floor;
    }

    public void setMaster(int master) {
        mMaster = master;
    }

    public void setIsPost(int isPost) {
        mIsPost = isPost;
    }

    public TiebaRedEnvelopesDetail getRedPacket() {
        // Replaces a null red packet with a new empty one and keeps it, so callers always get an
        // object.
        if (mRedPacket == null) {
            mRedPacket = new TiebaRedEnvelopesDetail();
        }
        return mRedPacket;
    }

    public int getSId() {
        return mSId;
    }

    public void setSId(int sId) {
        mSId = sId;
    }

    public SendState getSendState() {
        // Same repair as getRedPacket, for the send state.
        if (mSendState == null) {
            mSendState = new SendState();
        }
        return mSendState;
    }

    public int getOnlyFans() {
        return mOnlyFans;
    }

    public void setOnlyFans(int onlyFans) {
        mOnlyFans = onlyFans;
    }

    public int getBanRePrint() {
        return mBanRePrint;
    }

    public void setBanRePrint(int banRePrint) {
        mBanRePrint = banRePrint;
    }

    public boolean isBanRePrint() {
        // Any positive value bans reprinting.
        return mBanRePrint > 0;
    }

    public int getLock() {
        return mLock;
    }

    public void setLock(int lock) {
        mLock = lock;
    }

    public boolean isJoinStory() {
        return mJoinStory;
    }

    public void setJoinStory(boolean joinStory) {
        mJoinStory = joinStory;
    }

    public int getTop() {
        return mTop;
    }

    public void setTop(int top) {
        mTop = top;
    }

    public boolean isTop() {
        // Both 1 and 2 count as top; 2 also makes isTopRed true.
        return mTop > 0;
    }

    public boolean isTopRed() {
        return mTop == BaseRecommend.TOP_RED;
    }

    public boolean isAdmin() {
        // Only exactly 1 counts as admin; any other value, such as 2, gives false.
        return mIsAdmin == 1;
    }

    public int getCollectId() {
        return mCollectId;
    }

    public void setCollectId(int collectId) {
        mCollectId = collectId;
    }

    /**
     * A positive collect id counts as collected; 0 or below does not.
     */
    public boolean isCollect() {
        return mCollectId > 0;
    }

    public int getMinReplyId() {
        return mMinReplyId;
    }

    public int getMinFloor() {
        return mMinFloor;
    }

    public List<User> getCandyList() {
        // Same null repair as getTagList, so getCandyListJson can loop without a check.
        if (mCandyList == null) {
            mCandyList = new ArrayList<>();
        }
        return mCandyList;
    }

    public String getCandyListJson() {
        // Each candy user becomes one object through User.toJSONObject, in list order; an empty
        // list gives [].
        JSONArray array = new JSONArray();
        for (User user : getCandyList()) {
            array.put(user.toJSONObject());
        }
        return array.toString();
    }

    public JSONObject toJSONObject() throws JSONException {
        // Writes only the counts, own marks, game, time, floor, top, lock and candy list. Tags,
        // vote, red packet and the other fields are left out of the result.
        JSONObject json = new JSONObject();
        json.put("commentNum", mCommentNum);
        json.put("isMyComment", mIsMyComment);
        json.put("candyNum", mCandyNum);
        json.put("isMyCandy", mIsMyCandy);
        json.put("favorCount", mFavorCount);
        json.put("isMyFavor", mIsMyFavor);
        json.put("gId", mGId);
        // If gName or gIcon is null, org.json's put removes the key, so the output has no entry
        // for it rather than a null value.
        json.put("gName", mGName);
        json.put("gIcon", mGIcon);
        json.put("time", mTime);
        json.put("floor", mFloor);
        json.put("top", mTop);
        json.put("lock", mLock);
        // The candy string is parsed back into a JSONArray so it nests as a real array rather than
        // as one quoted string.
        json.put("candyList", new JSONArray(getCandyListJson()));
        return json;
    }
}
