package com.zallarix.ccplayer.servicemodules.badge.models;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a user's badges: the user, the badge categories (one tab each), the badges of the
 * asked category and the order key that asks for the next page (empty: no more pages).
 */
public class UserBadges implements Serializable {
    private static final long serialVersionUID = 2947816308921946031L;

    @SerializedName("user")
    private User mUser;

    @SerializedName("medals")
    private List<Badge> mBadgeList = new ArrayList<>();

    @SerializedName("categories")
    private List<Category> mCategories = new ArrayList<>();

    /**
     * Empty when there is no further page to ask for.
     */
    @SerializedName("orderKey")
    private String mOrderKey = "";

    public User getUser() {
        return mUser;
    }

    public List<Badge> getBadgeList() {
        if (mBadgeList == null) {
            mBadgeList = new ArrayList<>();
        }
        return mBadgeList;
    }

    /**
     * Returns a new list on every call, so callers may change it without touching the parsed
     * categories. The copy also widens Category to ICategory.
     */
    public List<TabViewPagerHelper.ICategory> getBadgeCategoryList() {
        return mCategories == null ? new ArrayList<TabViewPagerHelper.ICategory>()
                : new ArrayList<TabViewPagerHelper.ICategory>(mCategories);
    }

    public String getOrderKey() {
        // A null from the server reads as "", the same as no more pages.
        return mOrderKey == null ? "" : mOrderKey;
    }

    /**
     * A badge category, shown as one tab of the personal badge page.
     */
    public static class Category extends BaseCategoryModel {
        private static final long serialVersionUID = -6521907314482617243L;

        @SerializedName("id")
        private int mId;

        @SerializedName("name")
        private String mName = "";

        @Override
        public int getCateType() {
            // Every badge category reports type 0.
            return 0;
        }

        @Override
        public int getId() {
            return mId;
        }

        @Override
        public int getKey() {
            // The key is the id, so a tab is known by the same number the server uses.
            return mId;
        }

        @Override
        public String getName() {
            return mName;
        }

        @Override
        public String getCountDesc() {
            return "";
        }

        @Override
        public PicUrl getPics() {
            // Badge tabs have no picture, so callers must accept null here.
            return null;
        }
    }
}
