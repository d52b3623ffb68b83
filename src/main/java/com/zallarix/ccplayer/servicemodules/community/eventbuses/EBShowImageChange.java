/*
 * Carries an image-switch event during picture viewing: the source URL, the current page and the
 * left and top offsets, all filled in by getInstance.
 */
package com.zallarix.ccplayer.servicemodules.community.eventbuses;

/**
 * Description 查看图片时切换图片的事件载体EventBus
 */

public class EBShowImageChange {


    /**
     * Empty by default for the no-arg constructor; getInstance or setSourceUrl may replace it with
     * null.
     */
    private String mSourceUrl = "";

    private int mCurrentPage;

    public int getCurrentPage() {
        return mCurrentPage;
    }

    private int mTop;

    public int getTop() {
        return mTop;
    }

    private int mLeft;

    public int getLeft() {
        return mLeft;
    }

    public EBShowImageChange() {
    }

    /**
     * Arguments come as left then top; both are ints, so a swapped call still compiles.
     */
    public static EBShowImageChange getInstance(String sourceUrl, int currentPage, int left, int top) {
        EBShowImageChange eb = new EBShowImageChange();
        eb.mSourceUrl = sourceUrl;
        eb.mCurrentPage = currentPage;
        eb.mLeft = left;
        eb.mTop = top;
        return eb;
    }

    public String getSourceUrl() {
        return mSourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        mSourceUrl = sourceUrl;
    }

}
