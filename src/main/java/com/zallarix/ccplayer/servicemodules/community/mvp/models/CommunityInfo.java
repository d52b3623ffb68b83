/*
 * Serializable holder, parsed by Gson, for the community lists (games, banners, categories), with
 * an inner Banner type. The constructor starts every list empty, so getters return a list even
 * when the JSON key is missing. The add methods append rather than replace, so callers clear the
 * lists first, as CommunityHomeModelImpl does. Banner derives its PicUrl lazily from its cover
 * string.
 */
package com.zallarix.ccplayer.servicemodules.community.mvp.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.community.models.Game;
import com.zallarix.ccplayer.servicemodules.home.models.YXCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 社区信息
 */

public class CommunityInfo implements Serializable{

    private static final long serialVersionUID = 7406824953354880733L;
    /**
     * Keys map the JSON fields communities, banners and types onto these lists.
     */
    @SerializedName("communities")
    private ArrayList<Game> mCommunities;

    @SerializedName("banners")
    private ArrayList<Banner> mBanners;

    @SerializedName("types")
    private ArrayList<YXCategory> mCategories;

    public CommunityInfo() {
        mCommunities = new ArrayList<>();
        mBanners = new ArrayList<>();
        mCategories = new ArrayList<>();
    }


    public ArrayList<Game> getCommunities() {
        return mCommunities;
    }

    /**
     * Non-static inner class, so each Banner holds a reference to its enclosing CommunityInfo.
     */
    public class Banner  implements Serializable {
        private static final long serialVersionUID = 2943704644724921448L;
        @SerializedName("id")
        private int mId;

        @SerializedName("cover")
        private String mCover;

        @SerializedName("link")
        private String mLink;

        /**
         * Has no SerializedName; it is derived from mCover in getPicUrl.
         */
        private PicUrl mPicUrl;

        public Banner() {
            mCover = "";
            mLink = "";
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            this.mId = id;
        }

        public String getCover() {
            return mCover;
        }

        public void setCover(String cover) {
            this.mCover = cover;
        }

        public String getLink() {
            return mLink;
        }

        public void setLink(String link) {
            this.mLink = link;
        }

        public PicUrl getPicUrl() {
            // Rebuilt when absent, or when the cover is non-empty and differs from the cached URL.
            // For example, if the cover changes from a.jpg to b.jpg, a new PicUrl is built. If the
            // cover becomes empty, the old PicUrl is kept.
            if (mPicUrl == null || (!TextUtils.isEmpty(mCover) && !TextUtils.equals(mPicUrl.getUrl(), mCover))) {
                mPicUrl = PicUrl.newPicUrl(mCover);
            }
            return mPicUrl;
        }

    }

    public ArrayList<Banner> getBanners() {
        return mBanners;
    }

    public ArrayList<YXCategory> getCategories() {
        return mCategories;
    }

    /**
     * Returns the same category list seen through a wildcard type; it is not a copy.
     */
    public ArrayList<? extends TabViewPagerHelper.ICategory> getICategories() {
        ArrayList<? extends TabViewPagerHelper.ICategory> data = mCategories;
        return data;
    }

    /**
     * Appends; callers that want replacement must clear getCategories first.
     */
    public void addCategories(ArrayList<YXCategory> yxCategories) {
        mCategories.addAll(yxCategories);
    }

    public void addBanners(ArrayList<Banner> banners) {
        mBanners.addAll(banners);
    }

    public void addGames(ArrayList<Game> communities) {
        mCommunities.addAll(communities);
    }
}
