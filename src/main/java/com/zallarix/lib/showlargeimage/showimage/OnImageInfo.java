/*
 * Besides its getters, the interface lets callers change only the real size, the load percentage
 * and text, and the show-original flag. The left/top and scroll getters give where the thumbnail
 * sat, and the viewer's fly-in animation starts from that place.
 */
package com.zallarix.lib.showlargeimage.showimage;

/**
 * An image the large-image viewer can show: its urls, cache key and sizes.
 */
public interface OnImageInfo {

    int getWidth();

    int getHeight();

    int getRealWidth();

    int getRealHeight();

    void setRealWidth(int width);

    void setRealHeight(int height);

    boolean isGif();

    long getFileSize();

    String getPercentStr();

    void setPercentStr(String percentStr);

    void setPercent(int percent);

    int getPercent();

    boolean isScaleToTopLeft();

    boolean isShowOriginalView();

    void setIsShowOriginalView(boolean isShow);

    int getId();

    String getCacheUrlKey();

    String getThumbUrl();

    String getCompressImageUrl();

    String getOriginalImageUrl();

    long getDateModified();

    int getRotation();

    String getDurationFormatText();

    boolean isVideo();

    String getVideoPath();

    int getLeft();

    int getTop();

    int getScrollTop();

    int getScrollLeft();
}
