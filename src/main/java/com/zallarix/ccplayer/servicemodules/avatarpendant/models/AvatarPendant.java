/*
 * Holds an avatar URL and a pendant URL and exposes them as PicUrl objects through
 * PendantPicSource. Each PicUrl is created on the first get, and the current URL is written back
 * into it on every later get, so a setter called afterwards still takes effect.
 */
package com.zallarix.ccplayer.servicemodules.avatarpendant.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;

import java.io.Serializable;

public class AvatarPendant implements PendantPicSource, Serializable {
    private static final long serialVersionUID = 2121526107906433131L;
    private int mId;
    private String mName = "";
    /**
     * The default is non-empty-checked by callers. It stays as it is unless a setter replaces it.
     */
    private String mAvatarUrl = "";
    private String mPendantUrl = "";
    private PicUrl mAvatarPicUrl;
    private PicUrl mPendantPicUrl;

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    private String getAvatarUrl() {
        return mAvatarUrl;
    }

    public void setAvatarUrl(String mAvatarUrl) {
        this.mAvatarUrl = mAvatarUrl;
    }

    private String getPendantUrl() {
        return mPendantUrl;
    }

    public void setPendantUrl(String mPendantUrl) {
        this.mPendantUrl = mPendantUrl;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    @Override
    public PicUrl getAvatar() {
        if (mAvatarPicUrl == null) {
            mAvatarPicUrl = new PicUrl(getAvatarUrl());
        }
        // Runs even right after construction, so the object returned always carries the latest
        // URL.
        mAvatarPicUrl.setUrl(getAvatarUrl());
        return mAvatarPicUrl;
    }

    @Override
    public PicUrl getPendant() {
        if (mPendantPicUrl == null) {
            mPendantPicUrl = new PicUrl(getPendantUrl());
        }
        mPendantPicUrl.setUrl(getPendantUrl());
        return mPendantPicUrl;
    }

    /**
     * Has no effect until getPendant has created the PicUrl, and leaves the avatar PicUrl
     * untouched.
     */
    public void clearPendantCacheUrl() {
        if (mPendantPicUrl != null) {
            mPendantPicUrl.setCacheKey("");
        }
    }
}
