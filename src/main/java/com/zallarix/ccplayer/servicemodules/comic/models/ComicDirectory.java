/*
 * Serializable directory of a comic series, holding a name, description, update time and the
 * ordered chapter entries parsed from JSON rows. update copies another directory into this
 * instance in place. getId fills each entry's id from its url and has to run after parsing,
 * because ids are not in the JSON. isNull counts a directory with no name and no description as
 * empty.
 */
package com.zallarix.ccplayer.servicemodules.comic.models;

import android.text.TextUtils;

import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 漫画目录
 */
public class ComicDirectory implements Serializable {
    private static final long serialVersionUID = 7323452867093477570L;

    /**
     * 子漫画目录名称
     */
    @SerializedName("name")
    private String mName = "";
    /**
     * 子漫画更新时间
     */
    @SerializedName("updateTime")
    private long mUpdateTime;
    /**
     * 子漫画描述
     */
    @SerializedName("desc")
    private String mDesc = "";
    /**
     * 完整漫画
     */
    @SerializedName("rows")
    private ArrayList<ComicInfo> mComicInfo = new ArrayList<>();

    /**
     * Package-private; instances come from Gson or from the loader in this package.
     */
    ComicDirectory() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public ArrayList<ComicInfo> getComicInfo() {
        return mComicInfo;
    }

    public void update(ComicDirectory comicDirectory) {
        setDesc(comicDirectory.getDesc());
        setName(comicDirectory.getName());
        setUpdateTime(comicDirectory.getUpdateTime());
        // The list is cleared and refilled rather than replaced, so a list obtained earlier from
        // getComicInfo shows the new entries.
        mComicInfo.clear();
        mComicInfo.addAll(comicDirectory.getComicInfo());
    }

    /**
     * 设置完整漫画目录中的每个漫画id
     * 取 url 中最后一个 "/" 与最后一个 "." 之间的数字作为id
     */
    public void getId() {
        // Takes the digits between the last "/" and the last ".", e.g. ".../chapter/1024.html"
        // gives 1024. A url without that shape throws, which stops the loop, so later entries keep
        // id 0.
        try {
            for (ComicInfo comicInfo : getComicInfo()) {
                int id = Integer.valueOf(comicInfo.getUrl()
                        .substring(comicInfo.getUrl().lastIndexOf("/")
                                + 1, comicInfo.getUrl().lastIndexOf(".")));
                comicInfo.setId(id);
            }
        } catch (Exception e) {
            // The exception is logged only when debug logging is on; otherwise it is dropped.
            if (AppLogger.isDebugEnabled())
                AppLogger.debugWithStack("ComicDirectory", e);
        }
    }

    /**
     * Checks only the name and description; a directory with rows but no name or description still
     * counts as empty.
     */
    public boolean isNull() {
        return TextUtils.isEmpty(getName()) && TextUtils.isEmpty(getDesc());
    }

    /**
     * 漫画目录中的漫画详情
     */
    public static class ComicInfo implements Serializable {
        private static final long serialVersionUID = -3889393241970840074L;
        /**
         * 漫画id，由 url 解析得到
         */
        private int mId;
        /**
         * 子漫画详情路径
         */
        @SerializedName("url")
        private String mUrl = "";

        /**
         * 子漫画标题
         */
        @SerializedName("title")
        private String mTitle = "";

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public int getId() {
            return mId;
        }

        public void setId(int id) {
            mId = id;
        }
    }
}
