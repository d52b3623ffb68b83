/*
 * Describes one group of global search hits: its type code, title, total count and the hits
 * themselves, parsed from JSON. The flag constants are single bits, and the group's type selects
 * the Chinese label used by the count and "more" texts. getCategories builds the search tabs, and
 * it returns more tabs on the test server.
 */
package com.zallarix.ccplayer.servicemodules.search.models;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.comic.models.ComicCategory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GlobalSearchItemModel implements Serializable {

    private static final long serialVersionUID = 7916819296691005539L;

    public static final int TYPE_TITLE   = -1;
    public static final int TYPE_MORE    = -2;

    public static final String CIRCLE_TYPE = "yxCircle";
    /**
     * VIDEO, STRATEGY, POST and CIRCLE are the bits 1, 2, 4 and 8, and ALL_FLAG 15 is all four
     * combined. USER_FLAG has the same value 8 as CIRCLE_FLAG.
     */
    public static final int CIRCLE_FLAG = 8;

    public static final String POST_TYPE = "tiezi";
    public static final int POST_FLAG = 4;

    public static final String STRATEGY_TYPE = "article";
    public static final int STRATEGY_FLAG   = 2;

    public static final String VIDEO_TYPE = "video";
    public static final int VIDEO_FLAG = 1;

    public static final int ALL_FLAG   = 15;
    public static final int USER_FLAG   = 8;

    @SerializedName("type")
    private int mType;

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("count")
    private int mCount;

    @SerializedName("dataList")
    private List<GlobalSearchItemData> dataList = new ArrayList<>();

    public String getTitle() {
        return mTitle;
    }

    public int getType() {
        return mType;
    }

    public int getCount() {
        return mCount;
    }

    public List<GlobalSearchItemData> getDataList() {
        return dataList;
    }

    /**
     * For example, a count of 5 with type 4 gives "5个帖子". A type with no label gives "5个".
     */
    public String getCountText() {
        String typeName = getTypeName();
        return getCount() + "个" + typeName;
    }

    private String getTypeName() {
        String typeName = "";
        // Only the four flag values have labels, and any other type yields an empty string.
        // Because USER_FLAG is also 8, a user group shows the circle label.
        switch (getType()) {
            case VIDEO_FLAG:
                typeName = "视频";
                break;
            case STRATEGY_FLAG:
                typeName = "攻略";
                break;
            case POST_FLAG:
                typeName = "帖子";
                break;
            case CIRCLE_FLAG:
                typeName = "圈子";
                break;
        }
        return typeName;
    }

    /**
     * For example, type 1 with a count of 3 gives "查看更多视频(3)".
     */
    public String getMoreText() {
        return "查看更多" + getTypeName() + "(" + getCount() + ")";
    }

    public static List<TabViewPagerHelper.ICategory> getCategories() {
        String[] names;
        int[] ids;
        // The names and ids arrays are paired by index, so they must stay the same length and in
        // the same order. The test server gets four tabs; otherwise only posts and users are
        // shown.
        if (AppConstants.isTestServer()) {
            names = new String[]{"帖子", "用户", "文章", "视频"};
            ids = new int[]{POST_FLAG, USER_FLAG, STRATEGY_FLAG, VIDEO_FLAG};
        } else {
            names = new String[]{"帖子", "用户"};
            ids = new int[]{POST_FLAG, USER_FLAG};
        }

        List<TabViewPagerHelper.ICategory> categories = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            ComicCategory category = new ComicCategory();
            category.setId(ids[i]);
            category.setName(names[i]);
            categories.add(category);
        }
        return categories;
    }
}
