/*
 * Describes a circle entry as parsed from JSON, together with an AuditInfo that carries profile
 * edits under audit. getName, getIcon and getPicUrl show the audited values instead of the
 * published ones in one case: the audit state is 1 and AuditInfo reports the signed-in account as
 * the circle's master. Even then they fall back to the published values when the audited string is
 * empty. Other users, and every other audit state, see only the published name and icon. toGame
 * copies the published fields and the audit data into a community Game record.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

public class CreateYouXinCircleMemberData implements ISearchItemModel {

    private static final long serialVersionUID = 1502092703423637978L;

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName = "";

    @SerializedName("icon")
    private String mIcon = "";

    @SerializedName("intro")
    private String mIntro = "";

    @SerializedName("nickname")
    private String mNickName = "";

    @SerializedName("followNum")
    private int mFollowNum;

    @SerializedName("shareUrl")
    private String mShareUrl = "";

    @SerializedName("createtime")
    private long mCreateTime;

    @SerializedName("isJoin")
    private int mJoinType;

    @SerializedName("auditState")
    private int mAuditState;

    @SerializedName("allowCreate")
    private int mAllowCreate;

    @SerializedName("price")
    private int mPrice;

    @SerializedName("createDays")
    private int mCreateDays;

    @SerializedName("ucid")
    private int mUCID;

    @SerializedName("uid")
    private int mUid;

    @SerializedName("isplusv")
    private int mPlusV;

    @SerializedName("showDetail")
    private int mShowDetail;

    @SerializedName("showPostNum")
    private int mShowPostNum;

    /**
     * Set to an empty AuditInfo so that the audit checks have an object to call when the JSON
     * omits auditInfo.
     */
    @SerializedName("auditInfo")
    private AuditInfo mAuditInfo = new AuditInfo();

    private PicUrl mPicUrl;

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int searchType) {

    }

    /**
     * Returns the circle id even though setId ignores its argument; setMemberId is the method that
     * writes this value.
     */
    @Override
    public int getId() {
        return mId;
    }

    public void setMemberId(int memberId) {
        this.mId = memberId;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public PicUrl getImageUrl() {
        return null;
    }

    /**
     * Example: with audit state 1, the current user as master and gCoverPic "a.jpg", the result is
     * "a.jpg". With gCoverPic "" it falls back to mIcon. With audit state 0 the && stops before
     * isCircleMaster, so AppContext is not queried.
     */
    public String getIcon() {
        String tempIcon = mIcon;
        if (mAuditState == 1 && mAuditInfo.isCircleMaster()) {
            tempIcon = mAuditInfo.getGCoverPic();
            if (TextUtils.isEmpty(tempIcon)) {
                tempIcon = mIcon;
            }
        }
        return tempIcon;
    }

    @Override
    public void setImageUrl(PicUrl imageUrl) {

    }

    @Override
    public String getTitleText() {
        return null;
    }

    /**
     * Replaces the published icon string, but a PicUrl already cached by getPicUrl is not rebuilt
     * from it.
     */
    public void setImageUrl(String imageUrl) {
        mIcon = imageUrl;
    }

    @Override
    public void setTitleText(String titleText) {

    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public String getSubText() {
        return null;
    }

    @Override
    public void setSubText(String subText) {

    }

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

    public PicUrl getPicUrl() {
        // Uses the same conditions as getIcon, but tests for an empty cover before calling
        // isCircleMaster, and returns the cover wrapper cached inside AuditInfo.
        if (mAuditState == 1 && !TextUtils.isEmpty(mAuditInfo.getGCoverPic()) && mAuditInfo.isCircleMaster()) {
            return mAuditInfo.getGCoverPicUrl();
        }

        // The fallback wrapper is built once from the published icon and reused on later calls.
        if (mPicUrl == null) {
            mPicUrl = new PicUrl(mIcon);
        }
        return mPicUrl;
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
        return null;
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
        return 0;
    }

    @Override
    public int getATop() {
        return 0;
    }

    public String getNickName() {
        return mNickName;
    }

    /**
     * Applies getIcon's substitution rule to the name: with audit state 1 and the current user as
     * master, it returns gName unless gName is empty.
     */
    public String getName() {
        String tempName = mName;
        if (mAuditState == 1 && mAuditInfo.isCircleMaster()) {
            tempName = mAuditInfo.getGName();
            if (TextUtils.isEmpty(tempName)) {
                tempName = mName;
            }
        }
        return tempName;
    }

    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        this.mIntro = intro;
    }

    public int getFollowNum() {
        return mFollowNum;
    }

    public int getUcID() {
        return mUCID;
    }


    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    /**
     * Copies the published mName and mIcon, not the audit-substituted values. It maps mId to the
     * game id, mUid and mNickName to the master fields, and mFollowNum to the member count. The
     * same AuditInfo instance and the audit state are passed along with the Game.
     */
    public Game toGame() {
        Game game = new Game();
        game.setGId(mId);
        game.setGName(mName);
        game.setGIcon(mIcon);
        game.setMasterUid(mUid);
        game.setMasterName(mNickName);
        game.setGIntro(mIntro);
        game.setMemberCount(mFollowNum);
        game.setPrice(mPrice);
        game.setAllowCreate(mAllowCreate);
        game.setGCreateDays(mCreateDays);
        game.setShareUrl(mShareUrl);
        game.setIsJoin(mJoinType);
        game.setAuditInfo(mAuditInfo);
        game.setAuditState(mAuditState);
        game.setShowPostNum(mShowPostNum);
        game.setShowDetail(mShowDetail);
        return game;
    }

    public int getJoinType() {
        return mJoinType;
    }

    public int getAuditState() {
        return mAuditState;
    }

    public int getPlusV() {
        return mPlusV;
    }
}
