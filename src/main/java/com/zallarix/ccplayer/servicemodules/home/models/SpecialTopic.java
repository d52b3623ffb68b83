/*
 * Models a special topic that Gson parses from JSON: a name, intro, cover, skin and background
 * images, a link, hero tags and a list of columns. getCategories hands the columns to the tab
 * helper as ICategory items, and getHeroTags flattens the hero tags into one slash-separated
 * label. The cover and background PicUrl objects are built from their URL strings and cached.
 * setMe copies one topic's scalar fields and its cover PicUrl into another instance.
 */
package com.zallarix.ccplayer.servicemodules.home.models;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.allheroes.model.HeroTag;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialTopic implements OnGameCategory,Serializable {

    private static final long serialVersionUID = 4907605996960313376L;

    @SerializedName("id")
    private int mId;

    public void setId(int id){
        mId = id;
    }

    @Override
    public int getId() {
        return mId;
    }

    @SerializedName("name")
    private String mName = "";

    @Override
    public String getName() {
        return mName;
    }

    @SerializedName("intro")
    private String mIntro = "";


    public String getIntro() {
        return mIntro;
    }

    public void setIntro(String intro) {
        this.mIntro = intro;
    }

    @SerializedName("cover")
    private String mCoverImageUrl = "";
    /**
     * Cached wrapper for mCoverImageUrl; setCoverImageUrl keeps it in step and getCoverImagePicUrl
     * creates it when Gson filled only the string.
     */
    private PicUrl mCoverImagePicUrl;

    public String getCoverImageUrl() {
        return mCoverImageUrl;
    }

    public void setCoverImageUrl(String imageUrl) {
        this.mCoverImageUrl = imageUrl;
        // Rebuilt at once so the cached wrapper never refers to the previous cover URL.
        mCoverImagePicUrl = new PicUrl(mCoverImageUrl);
    }

    public PicUrl getCoverImagePicUrl() {
        if(mCoverImagePicUrl==null){
            mCoverImagePicUrl = new PicUrl(mCoverImageUrl);
        }
        return mCoverImagePicUrl;
    }

    @SerializedName("collectid")
    private int mCollectId;

    public int getCollectId() {
        return mCollectId;
    }

    public void setCollectId(int collectid) {
        this.mCollectId = collectid;
    }

    @SerializedName("url")
    private String mUrl = "";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @SerializedName("columns")
    private ArrayList<Column> mColumn = new ArrayList<>();

    /**
     * One column of the topic, exposed through BaseCategoryModel. Its link comes from the
     * articleurl key, getKey equals the id, getPics gives null and getCateType always gives 0.
     */
    public class Column extends BaseCategoryModel{

        private static final long serialVersionUID = 8683577960365961558L;

        public static final int TYPE_LIST = 1;
        public static final int TYPE_WEB = 2;
        public static final int TYPE_VIDEO = 3;

        @SerializedName("id")
        private int mId;

        @SerializedName("name")
        private String mName = "";
        @SerializedName("articleurl")
        private String mUrl = "";

        @SerializedName("type")
        private int mType;

        @SerializedName("resourcetype")
        private int mResourceType;

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public String getCountDesc() {
            return "";
        }

        @Override
        public int getCateType() {
            return 0;
        }

        @Override
        public PicUrl getPics() {
            return null;
        }

        @Override
        public int getKey() {
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        public String getUrl() {
            return mUrl;
        }

        public int getType() {
            return mType;
        }

        public int getResourceType() {
            return mResourceType;
        }

    }

    @SerializedName("herotags")
    private List<HeroTag> mHeroTagList = new ArrayList<>();

    public List<HeroTag> getHeroTagList() {
        return mHeroTagList;
    }

    public String getHeroTags(){
        // Joins hero tag names with "/" between them and none at the end, so A, B and C give
        // "A/B/C". An empty list gives an empty string.
        String heroTags = "";
        final int _Size = mHeroTagList.size();
        for (int i=0;i<_Size;i++){
            heroTags += mHeroTagList.get(i).getName();
            if(i+1<_Size){
                heroTags+="/";
            }
        }
        return heroTags;
    }

    /**
     * Copies the fields of another topic into this one.
     */
    public void setMe(SpecialTopic specialTopic) {
        // Copies id, name, cover URL, intro, collect id, push id, url, skin URL and background
        // URL. The cover PicUrl object is shared rather than rebuilt. Columns, hero tags and this
        // instance's cached background PicUrl keep their existing values.
        this.mId = specialTopic.mId;
        this.setName(specialTopic.getName());
        this.mCoverImageUrl = specialTopic.mCoverImageUrl;
        this.mCoverImagePicUrl = specialTopic.mCoverImagePicUrl;
        this.mIntro = specialTopic.mIntro;
        this.mCollectId = specialTopic.mCollectId;
        this.mPushId = specialTopic.mPushId;
        this.mUrl = specialTopic.mUrl;
        this.mSkinUrl = specialTopic.mSkinUrl;
        this.mBackgroundUrl = specialTopic.mBackgroundUrl;
    }

    public List<TabViewPagerHelper.ICategory> getCategories() {
        // Returns a new list, so callers can add or remove entries without touching mColumn; the
        // Column objects themselves are shared.
        List<TabViewPagerHelper.ICategory> copyList = new ArrayList<>(mColumn.size());
        copyList.addAll(mColumn);
        return copyList;
    }

    public void setName(String name) {
        this.mName = name;
    }

    private PicUrl mBackgroundPicUrl;
    public PicUrl getBackgroundPicUrl() {
        // Built from mBackgroundUrl on the first call and reused afterwards.
        if(mBackgroundPicUrl==null){
            mBackgroundPicUrl = new PicUrl(mBackgroundUrl);
        }
        return mBackgroundPicUrl;
    }

    @SerializedName("backgroundimg")
    private String mBackgroundUrl = "";
    /**
     * 皮肤的背景图片URL
     */
    public String getBackgroundUrl() {
        return mBackgroundUrl;
    }

    @SerializedName("pushid")
    private int mPushId;

    /**
     * 皮肤图片
     */
    @SerializedName("skinlink")
    private String mSkinUrl = "";
    /**
     * 皮肤的图片地址
     */
    public String getSkinUrl() {
        return mSkinUrl;
    }

}
