/*
 * Holds one image's addresses, sizes, load progress and the place of its thumbnail in plain
 * mutable fields, and is Serializable so a list of them can travel as an Intent extra. Most
 * OnImageInfo members just return a field, but several interface names read differently named
 * fields: getId reads objId, getThumbUrl reads smallUrl, getOriginalImageUrl reads url and
 * getCacheUrlKey reads cacheUrl. A few members return fixed values: the instance isScaleToTopLeft
 * returns false, getDateModified returns 0, isVideo returns false, and getVideoPath and
 * getDurationFormatText return null.
 */
package com.zallarix.lib.showlargeimage.showimage;

import java.io.Serializable;

/**
 * Plain image description handed to the large-image viewer; left/top and scroll offsets give the
 * place of the thumbnail that was tapped.
 */
public class ImageInfo implements OnImageInfo, Serializable {

    /**
     * The original image address: getUrl and getOriginalImageUrl both return it, and isGif looks
     * only at it.
     */
    private String url;
    private String smallUrl;
    private String compressImageUrl;
    /**
     * Returned as the cache key; the pager adapter looks the page's first bitmap up in the network
     * cache by this value.
     */
    private String cacheUrl;
    /**
     * width/height can only be set through this class, while realWidth/realHeight can also be set
     * through OnImageInfo.
     */
    private int width;
    private int height;
    private int realWidth;
    private int realHeight;
    private long fileSize;
    private int imageType;
    private int isOrigin;
    private int isWebImage;
    private int objId;
    private int rotation;
    /**
     * left/top and the scroll offsets are only stored and returned here; nothing in this class
     * derives them.
     */
    private int left;
    private int top;
    private int scrollLeft;
    private int scrollTop;
    private boolean showOriginalView;
    /**
     * percentStr and percent are independent: setting one leaves the other unchanged.
     */
    private String percentStr;
    private int percent;

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getRealWidth() {
        return realWidth;
    }

    @Override
    public void setRealWidth(int width) {
        this.realWidth = width;
    }

    @Override
    public int getRealHeight() {
        return realHeight;
    }

    @Override
    public void setRealHeight(int height) {
        this.realHeight = height;
    }

    @Override
    public boolean isGif() {
        // Compares the lower-cased url against the suffix, so "a/B.GIF" gives true, "a.gif?x=1"
        // gives false, and a null url gives false.
        return url != null && url.toLowerCase().endsWith(".gif");
    }

    @Override
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String getPercentStr() {
        return percentStr;
    }

    @Override
    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    @Override
    public void setPercent(int percent) {
        this.percent = percent;
    }

    @Override
    public int getPercent() {
        return percent;
    }

    @Override
    public boolean isScaleToTopLeft() {
        // Returns false for every ImageInfo; the static overload below takes sizes instead, and
        // this method does not call it.
        return false;
    }

    /**
     * A long image (more than three times as tall as wide) is shown at the screen's width from
     * its top left corner.
     */
    public static boolean isScaleToTopLeft(int width, int height) {
        // Worked cases: 100x301 gives true, 100x300 gives false (not strictly more than three
        // times), and a width of 0 gives false whatever the height.
        return width > 0 && height > width * 3;
    }

    @Override
    public boolean isShowOriginalView() {
        return showOriginalView;
    }

    @Override
    public void setIsShowOriginalView(boolean isShow) {
        this.showOriginalView = isShow;
    }

    public void setShowOriginalView(boolean isShow) {
        this.showOriginalView = isShow;
    }

    @Override
    public int getId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    @Override
    public String getCacheUrlKey() {
        return cacheUrl;
    }

    public String getCacheUrl() {
        return cacheUrl;
    }

    public void setCacheUrl(String cacheUrl) {
        this.cacheUrl = cacheUrl;
    }

    @Override
    public String getThumbUrl() {
        return smallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.smallUrl = smallUrl;
    }

    @Override
    public String getCompressImageUrl() {
        return compressImageUrl;
    }

    public void setCompressImageUrl(String compressImageUrl) {
        this.compressImageUrl = compressImageUrl;
    }

    @Override
    public String getOriginalImageUrl() {
        return url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public long getDateModified() {
        return 0;
    }

    @Override
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    @Override
    public String getDurationFormatText() {
        return null;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    public int getIsOrigin() {
        return isOrigin;
    }

    public void setIsWebImage(int isWebImage) {
        this.isWebImage = isWebImage;
    }

    public void setIsOrigin(int isOrigin) {
        this.isOrigin = isOrigin;
    }

    public int getLeft() {
        return left;
    }

    public void setLeft(int left) {
        this.left = left;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getScrollLeft() {
        return scrollLeft;
    }

    public int getScrollTop() {
        return scrollTop;
    }

    public boolean isVideo() {
        return false;
    }

    public String getVideoPath() {
        return null;
    }

    public void setScrollLeft(int scrollLeft) {
        this.scrollLeft = scrollLeft;
    }

    public void setScrollTop(int scrollTop) {
        this.scrollTop = scrollTop;
    }
}
