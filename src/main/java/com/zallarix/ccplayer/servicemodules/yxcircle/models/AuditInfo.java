/*
 * Holds a circle's profile fields under audit (name, cover, intro, icon, type, status and the
 * admin uid) as parsed from JSON. It wraps the cover and icon strings in PicUrl objects that are
 * built lazily. isCircleMaster compares the stored admin uid with the signed-in account from
 * AppContext, so its answer depends on who is logged in at the time of the call.
 */
package com.zallarix.ccplayer.servicemodules.yxcircle.models;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AuditInfo implements Serializable {
    private static final long serialVersionUID = 7851276111562770862L;

    @SerializedName("gName")
    private String mGName = "";

    @SerializedName("gCoverPic")
    private String mGCoverPic = "";

    @SerializedName("gIntro")
    private String mGIntro = "";

    @SerializedName("gIcon")
    private String mGIcon = "";

    @SerializedName("gUpdateTime")
    private long mGUpdateTime;

    @SerializedName("gTypeId")
    private int mGTypeId;

    @SerializedName("gStatus")
    private int mGStatus;

    @SerializedName("gRoomAdmin")
    private int mGRoomAdmin;

    private PicUrl mGCoverPicUrl;
    private PicUrl mGIconPicUrl;

    public String getGName() {
        return mGName;
    }

    public String getGCoverPic() {
        return mGCoverPic;
    }

    /**
     * Built from the cover string on the first call and reused afterwards; the class has no cover
     * setter, so the cached wrapper stays in step with the string.
     */
    public PicUrl getGCoverPicUrl() {
        if (mGCoverPicUrl == null) {
            mGCoverPicUrl = new PicUrl(mGCoverPic);
        }
        return mGCoverPicUrl;
    }

    public String getGIntro() {
        return mGIntro;
    }

    /**
     * True only when the gRoomAdmin value equals the current account uid; for example, an admin
     * value of 1024 matches only while account 1024 is signed in.
     */
    public boolean isCircleMaster() {
        return mGRoomAdmin == AppContext.getInstance().getAccountUid();
    }

    public int getGTypeId() {
        return mGTypeId;
    }

    public void setGTypeId(int gTypeId) {
        this.mGTypeId = gTypeId;
    }

    public int getGStatus() {
        return mGStatus;
    }

    public void setGStatus(int gStatus) {
        this.mGStatus = gStatus;
    }

    public long getGUpdateTime() {
        return mGUpdateTime;
    }

    public void setGUpdateTime(long gUpdateTime) {
        this.mGUpdateTime = gUpdateTime;
    }

    public String getGIcon() {
        return mGIcon;
    }

    public void setGIcon(String gIcon) {
        this.mGIcon = gIcon;
    }

    public PicUrl getGIconPicUrl() {
        // Rebuilds the wrapper whenever the icon string differs from the cached wrapper's url, so
        // a setGIcon call shows up on the next read. A wrapper installed through setGIconPicUrl is
        // replaced here if its url differs from mGIcon.
        if (mGIconPicUrl == null || !mGIcon.equals(mGIconPicUrl.getUrl())) {
            mGIconPicUrl = new PicUrl(mGIcon);
        }
        return mGIconPicUrl;
    }

    public void setGIconPicUrl(PicUrl gIconPicUrl) {
        this.mGIconPicUrl = gIconPicUrl;
    }
}
