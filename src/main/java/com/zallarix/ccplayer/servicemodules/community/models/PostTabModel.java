/*
 * Describes one top-level tab of the post section as a category whose numeric type serves as its
 * key and id, plus a display name. getPostList rebuilds a tab list from a cached JSON array
 * string, and toFirstFloorJsonObject writes any category as an object with the same "type" and
 * "name" keys. A JSON array of those objects can therefore be read back by getPostList. Gson fills
 * the same fields and also accepts "id" for the type. Base-category members with no meaning here
 * return an empty string, 0 or null.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.base.BaseCategoryModel;
import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 帖子一级栏目的tab
 */
public class PostTabModel extends BaseCategoryModel {

    /**
     * 最新
     */
    public static final int TAB_NEW = 1;
    /**
     * 热门
     */
    public static final int TAB_HOT = 2;
    /**
     * 精华
     */
    public static final int TAB_ELITE = 3;

    public static final int TAB_RECOMMEND = 5;

    /**
     * 序列Id
     */
    private static final long serialVersionUID = -6059426188811164327L;
    /**
     * 分类Id
     */
    @SerializedName(value = "type",alternate = {"id"})
    private int mType = TAB_NEW;
    /**
     * 分类名称
     */
    @SerializedName("name")
    private String mName;


    /**
     * Overwrites both fields; a missing "type" yields 0, not TAB_NEW, and a missing "name" yields
     * an empty string. A null object throws NullPointerException.
     */
    public void init(JSONObject jsonObj) {
        mType = jsonObj.optInt("type");
        mName = jsonObj.optString("name");
    }


    public int getType() {
        return mType;
    }

    @Override
    public int getKey() {
        return getType();
    }

    @Override
    public String getName() {
        return mName;
    }

    /**
     * A null or empty string gives an empty list. If an element is not an object, init throws and
     * the catch keeps the tabs built so far: "[{"type":2,"name":"x"},5]" gives one tab with key 2.
     */
    public static List<TabViewPagerHelper.ICategory> getPostList(String cacheString) {
        List<TabViewPagerHelper.ICategory> postTabList = new ArrayList<>();
        if (!TextUtils.isEmpty(cacheString)) {
            try {
                JSONArray jsonArray = new JSONArray(cacheString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    PostTabModel tabModel = new PostTabModel();
                    tabModel.init(jsonArray.optJSONObject(i));
                    postTabList.add(tabModel);
                }
            } catch (Exception e) {
                if (AppLogger.isLogEnabled()) {
                    AppLogger.debugWithStack("HomeActivity", e);
                }
            }
        }

        return postTabList;
    }

    /**
     * A null name leaves "name" out of the object, because org.json removes the key on a null
     * value; getPostList then reads the name back as an empty string.
     */
    public static JSONObject toFirstFloorJsonObject(TabViewPagerHelper.ICategory model) {
        JSONObject tab = new JSONObject();
        try {
            tab.put("type", model.getKey());
            tab.put("name", model.getName());
        } catch (JSONException e) {
            if (AppLogger.isDebugEnabled()) {
                AppLogger.debugWithStack("", e);
            }
        }
        return tab;
    }


    public void setType(int type) {
        mType = type;
    }

    public void setName(String name) {
        mName = name;
    }

    @Override
    public int getId() {
        return mType;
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
}
