/*
 * Describes a story: its author, cover picture, link, title, description and view count come from
 * JSON, plus a local upload item for the cover. isValidate and isCoverImageUploadedSuccess both
 * look at the cover URL. createStory copies the link, the text and the cover image data into one
 * PicUrl. The lazy getters return a cover and an author even when none was set.
 */
package com.zallarix.ccplayer.servicemodules.story.models;

import android.text.TextUtils;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.util.sendsystem.UploadImageItem;
import com.zallarix.widget.util.ToastUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoryDetail implements Serializable {

    private static final long serialVersionUID = -3882833214433214120L;

    @SerializedName("user")
    private User mUser;// 作者
    @SerializedName("cover")
    private PicUrl mCoverPicUrl;// 网络封面
    @SerializedName("url")
    private String mUrl;
    @SerializedName("title")
    private String mTitle;// 标题
    @SerializedName("desc")
    private String mDesc;// 描述
    @SerializedName("pv")
    private int mPvs;
    private UploadImageItem mUploadImageItem;

    /**
     * Builds a fresh PicUrl. Its story link and text come from the story, and its url, width,
     * height, file size and image type come from the cover. getCoverPicUrl ensures there is a
     * cover to copy from.
     */
    public static PicUrl createStory(StoryDetail storyDetail) {
        PicUrl coverPicUrl = new PicUrl();
        coverPicUrl.setStoryUrl(storyDetail.getUrl());
        coverPicUrl.setTitle(storyDetail.getTitle());
        coverPicUrl.setDesc(storyDetail.getDesc());

        PicUrl picUrl = storyDetail.getCoverPicUrl();
        coverPicUrl.setUrl(picUrl.getUrl());
        coverPicUrl.setWidth(picUrl.getWidth());
        coverPicUrl.setHeight(picUrl.getHeight());
        coverPicUrl.setFileSize(picUrl.getFileSize());
        coverPicUrl.setImageType(picUrl.getImageType());
        return coverPicUrl;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public UploadImageItem getUploadImageItem() {
        return mUploadImageItem;
    }

    public void setUploadImageItem(UploadImageItem uploadImageItem) {
        mUploadImageItem = uploadImageItem;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public PicUrl getCoverPicUrl() {
        if (mCoverPicUrl == null) {
            mCoverPicUrl = new PicUrl();
        }
        return mCoverPicUrl;
    }

    public void setCoverPicUrl(PicUrl coverPicUrl) {
        this.mCoverPicUrl = coverPicUrl;
    }

    public boolean isValidate() {
        // Checks the cover before the title, so only the first missing item is shown in a toast.
        // It reads the field directly, so it does not create an empty cover the way getCoverPicUrl
        // would.
        if (mCoverPicUrl == null || TextUtils.isEmpty(mCoverPicUrl.getUrl())) {
            ToastUtil.show("请选择故事封面");
            return false;
        } else if (TextUtils.isEmpty(getTitle())) {
            ToastUtil.show("请输入标题");
            return false;
        }
        return true;
    }

    public boolean isCoverImageUploadedSuccess() {
        // False when there is no cover or while the cover URL is a local file path.
        return mCoverPicUrl != null && !FileUtil.isLocalFilePath(mCoverPicUrl.getUrl());
    }

    public int getPvs() {
        return mPvs;
    }

    public void setPvs(int pvs) {
        this.mPvs = pvs;
    }


    public User getUser() {
        if (mUser == null) {
            mUser = new User();
        }
        return mUser;
    }

    public void setUser(User user) {
        this.mUser = user;
    }
}
