/*
 * Models one story-cover picture entry, filled by Gson, with owner ids, name, category, image and
 * creation time, and exposes it through the search-item interface. Its own getters read real
 * fields. The other interface members return fixed zeros or nulls, and their setters discard the
 * argument. Through that interface, only getId and setId carry real values.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.search.models.ISearchItemModel;
import com.google.gson.annotations.SerializedName;

public class StoryCoverMember implements ISearchItemModel {

    private static final long serialVersionUID = 2444636216221858904L;
    @SerializedName("id")
    private int mId;// 角色id
    @SerializedName("uid")
    private int mUid;// 角色所属用户id
    @SerializedName("name")
    private String mName;// 角色所属用户名称
    @SerializedName("cate")
    private StoryCategory mStoryCoverTag;// 角色所属标签
    @SerializedName("url")
    private PicUrl mPicUrl;// 封面图url
    @SerializedName("createAt")
    private long mCreateAt;// 创建时间

    /**
     * mName and the category start non-null, so getName and getCateId work on an object built
     * without those keys; the picture is instead created lazily in getPicUrl.
     */
    public StoryCoverMember() {
        mName = "";
        mStoryCoverTag = new StoryCategory();
    }

    public int getCateId() {
        return mStoryCoverTag.getId();
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    public int getUid() {
        return mUid;
    }

    public void setUid(int uid) {
        mUid = uid;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    /**
     * Both getUrl and setUrl go through getPicUrl, which creates an empty PicUrl on first use, so
     * they never meet a null picture.
     */
    public String getUrl() {
        return getPicUrl().getUrl();
    }

    public void setUrl(String url) {
        getPicUrl().setUrl(url);
    }

    public PicUrl getPicUrl() {
        if (mPicUrl == null) {
            mPicUrl = new PicUrl();
        }
        return mPicUrl;
    }

    public long getCreateAt() {
        return mCreateAt;
    }

    public void setCreateAt(long createAt) {
        mCreateAt = createAt;
    }

    /**
     * Always 0, like the other int members of the interface below; the matching setters leave the
     * object unchanged.
     */
    @Override
    public int getSearchType() {
        return 0;
    }

    @Override
    public void setSearchType(int searchType) {

    }

    /**
     * Returns null rather than mPicUrl, so the cover image is reachable only through getPicUrl or
     * getUrl.
     */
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
    public void setGroupType(int type) {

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

}
