/*
 * Describes one circle member as parsed from JSON and fits it into the search-list model
 * interface. Member data is read through the class's own getters: uid, nickname, avatar, owner and
 * ban flags, and pendant. The interface accessors return fixed zero or null values, and their
 * setters store nothing. getPicUrl and getUserInfo build display objects from the avatar and
 * pendant strings.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

public class CircleMemberData implements ISearchItemModel {

    private static final long serialVersionUID = 3617836481383375761L;

    @SerializedName("uid")
    private int mUid;

    @SerializedName("wjacct")
    private String mWJACct = "";

    @SerializedName("nickname")
    private String mNickName = "";

    @SerializedName("avatar")
    private String mAvatar = "";

    @SerializedName("isOwner")
    private int mIsOwner;

    @SerializedName("ucid")
    private int mUcId;

    @SerializedName("status")
    private String mStatus = "";

    /**
     * The JSON key "isBan" is kept here as an int, and getIsGab and setIsGab convert it to and
     * from a boolean.
     */
    @SerializedName("isBan")
    private int mIsGab;

    @SerializedName("userInfo")
    private User mUserInfo;

    @SerializedName("pendant")
    private String mPendant = "";

    private PicUrl mPicUrl;

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        this.mUid = uid;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getAvatar() {
        return mAvatar;
    }

    public void setAvatar(String avatar) {
        this.mAvatar = avatar;
    }

    public int getUcId() {
        return mUcId;
    }

    /**
     * Only the value 1 counts as owner; 0, 2 or any other value yields false.
     */
    public boolean getIsOwner() {
        return mIsOwner == 1 ? true : false;
    }

    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int searchType) {

    }

    /**
     * Always 0 whatever mUid holds, so a caller that needs the member's identity uses getUid.
     */
    @Override
    public int getId() {
        return 0;
    }

    @Override
    public void setId(int id) {

    }

    @Override
    public PicUrl getImageUrl() {
        return null;
    }

    @Override
    public void setImageUrl(PicUrl imageUrl) {

    }

    @Override
    public String getTitleText() {
        return null;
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

    /**
     * Built from the avatar on the first call and then cached, so a later setAvatar does not
     * change a PicUrl that already exists.
     */
    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = new PicUrl(mAvatar);
        }
        return mPicUrl;
    }

    @Override
    public int getSex() {
        return 0;
    }

    @Override
    public int getATop() {
        return 0;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        mStatus = status;
    }

    /**
     * Same rule as getIsOwner: only 1 reads as true.
     */
    public boolean getIsGab() {
        return mIsGab == 1 ? true : false;
    }

    /**
     * Stores 1 or 0 so that getIsGab returns exactly the value just set.
     */
    public void setIsGab(boolean isGab) {
        mIsGab = isGab ? 1 : 0;
    }

    public String getPendant() {
        return mPendant;
    }

    public User getUserInfo() {
        //没有的话生成一个，只带头像
        if (mUserInfo == null) {
            mUserInfo = new User();
            mUserInfo.setAvatar(getAvatar());
        }
        // Runs on every call, including when the User came from "userInfo", so the pendant held by
        // this object overrides whatever the nested user carried.
        mUserInfo.setPendant(getPendant());
        return mUserInfo;
    }
}
