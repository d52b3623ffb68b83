package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A photo set shown in a two-column grid. The display size is worked out from the screen and the
 * server's width and height.
 */
public class YellowPhotoSet implements Serializable {
    private static final long serialVersionUID = -7279269303044917515L;

    @SerializedName("id")
    private int mId;

    @SerializedName("pvs")
    private int mReadNum;

    @SerializedName("url")
    private String mUrl = "";

    @SerializedName("title")
    private String mTitle = "";

    @SerializedName("width")
    private int mWidth;

    @SerializedName("height")
    private int mHeight;
    
    /**
     * Not mapped from JSON; built from mUrl on demand or by setImgurl.
     */
    private PicUrl picUrl;
    
    private int realWidth;
    
    private int realHeight;

    /**
     * Column width is the smaller screen side minus 25dp of gaps, split in two. For example, (1080
     * - 75) / 2 = 502 px.
     */
    public YellowPhotoSet() {
        this.realWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(25f)) / 2;
    }

    public int getReadNum() {
        return mReadNum;
    }

    public String getImgurl() {
        return mUrl;
    }

    /**
     * Rebuilds picUrl straight away so it never points at the old URL.
     */
    public void setImgurl(String imgurl) {
        this.mUrl = imgurl;
        this.picUrl = PicUrl.newPicUrl(imgurl);
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }
    
    public PicUrl getPicUrl() {
        if (picUrl == null) {
            picUrl = PicUrl.newPicUrl(mUrl);
        }
        return picUrl;
    }
    
    public int getId() {
        return mId;
    }
    
    public int getWidth() {
        return mWidth;
    }
    
    public int getHeight() {
        return mHeight;
    }
    
    /**
     * Keeps the server's aspect ratio at the column width. For example, 502 * 800 / 600 = 669.
     * Only integer division is used, and a width of 0 gives a height of 0. A result of 0 or
     * less is not cached and is worked out again on every call.
     */
    public int getRealHeight() {
        if (realHeight <= 0 && mWidth != 0) {
            realHeight = realWidth * mHeight / mWidth;
        }
        return realHeight;
    }
    
    public int getRealWidth() {
        return realWidth;
    }
    
}
