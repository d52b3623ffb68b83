/*
 * Gson-mapped, Serializable cover image data: URL, source size, type, quality, file size and the
 * origin flag, plus a display width and height derived from them. The display width defaults to
 * half of the screen's min size less 25dp. For example, with a min size of 1080 and dipToPx(25) of
 * 75, it is (1080-75)/2 = 502. The display height is that width scaled by the source height/width
 * ratio, and it is computed in setHeight or lazily in getRealHeight.
 */
package com.zallarix.ccplayer.servicemodules.photowall.models;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoWallCover implements Serializable {

    private static final long serialVersionUID = 5940807124351601437L;
    /**
     * 封面地址.
     */
    @SerializedName("url")
    private String mUrl = "";
    /**
     * 封面高度.
     */
    @SerializedName("height")
    private int mHeight;
    /**
     * 是否为原创
     */
    @SerializedName("isOrigin")
    private int mIsOrigin;
    /**
     * 封面宽度.
     */
    @SerializedName("width")
    private int mWidth;
    /**
     * 图片大小.
     */
    @SerializedName("filesize")
    private int mFileSize;
    /**
     * 图片类型
     */
    @SerializedName("type")
    private int mType;
    /**
     * 图片的质量
     */
    @SerializedName("quality")
    private double mQuality;
    /**
     * 封面实际宽度.
     */
    private int mRealWidth = (ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(25.0F)) / 2;
    /**
     * 封面实际高度.
     */
    private int mRealHeight;

    public int getHeight() {
        return mHeight;
    }

    /**
     * Also recomputes mRealHeight from the current mWidth and mRealWidth, so setWidth must run
     * before setHeight. With a width of 0, the display height falls back to the display width, a
     * square.
     */
    public void setHeight(int height) {
        mHeight = height;

        if (mWidth > 0) {
            mRealHeight = mRealWidth * mHeight / mWidth;
        } else {
            mRealHeight = mRealWidth;
        }
    }

    public int getIsOrigin() {
        return mIsOrigin;
    }

    public void setIsOrigin(int isOrigin) {
        this.mIsOrigin = isOrigin;
    }


    public int getWidth() {
        return mWidth;
    }

    /**
     * Doesn't update mRealHeight; a later setHeight or the lazy path in getRealHeight does.
     */
    public void setWidth(int width) {
        mWidth = width;

    }

    public int getFileSize() {
        return mFileSize;
    }

    public void setFileSize(int fileSize) {
        this.mFileSize = fileSize;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }


    public double getQuality() {
        return mQuality;
    }

    public void setQuality(double quality) {
        mQuality = quality;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /**
     * Computes the display height on first use when it is still 0, as after Gson fills width and
     * height directly. For example, a width of 502 and a 1000x1500 source give 502*1500/1000 =
     * 753.
     */
    public int getRealHeight() {
        if (mRealHeight == 0) {
            if (mWidth > 0) {
                mRealHeight = mRealWidth * mHeight / mWidth;
            } else {
                mRealHeight = mRealWidth;
            }
        }

        return mRealHeight;
    }

    public void setRealHeight(int realHeight) {
        mRealHeight = realHeight;
    }

    public int getRealWidth() {
        return mRealWidth;
    }

    public void setRealWidth(int realWidth) {
        mRealWidth = realWidth;
    }
}
