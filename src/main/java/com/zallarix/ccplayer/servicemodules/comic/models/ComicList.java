/*
 * Serializable page of comic list data holding categories and comics, each field accepting several
 * JSON key names. Loaders add pages to one instance with add and reset it with clear.
 * mLoadAllCount is transient, so it is not serialized. clear does not reset it, so it counts every
 * comic added since the object was created.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import com.zallarix.ccplayer.base.TabViewPagerHelper;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画列表页数据
 */
public class ComicList implements Serializable {
    private static final long serialVersionUID = -4087467084001965940L;
    @SerializedName(value = "categoryList", alternate = {"channnels"})
    private List<ComicCategory> mCategoryList = new ArrayList<>();
    @SerializedName(value = "comicList", alternate = {"posts", "collections"})
    private List<Comic> mComics = new ArrayList<>();
    private transient int mLoadAllCount;

    ComicList() {
    }

    public List<ComicCategory> getCategoryList() {
        return mCategoryList;
    }

    /**
     * Copies into a new list typed by the ICategory interface, because a List of ComicCategory
     * cannot be passed as a List of ICategory.
     */
    public List<TabViewPagerHelper.ICategory> getCategoryList2() {
        List<TabViewPagerHelper.ICategory> categories = new ArrayList<>(mCategoryList.size());
        categories.addAll(mCategoryList);
        return categories;
    }

    public List<Comic> getComics() {
        return mComics;
    }

    public int getLoadAllCount() {
        return mLoadAllCount;
    }

    public void clear() {
        mComics.clear();
        mCategoryList.clear();
    }

    public void add(ComicList comicList) {
        mComics.addAll(comicList.getComics());
        mCategoryList.addAll(comicList.getCategoryList());
        mLoadAllCount += comicList.getComics().size();
    }

    /**
     * A page with at least one comic means more may follow; an empty page ends paging.
     */
    public static boolean hasMore(ComicList comicList) {
        return comicList.getComics().size() > 0;
    }
}
