/*
 * Holds one album folder from the device media store for the local album list. Id and display name
 * come from a media cursor row through AttachImageItem helpers; count, latest date and subtitle
 * are set afterwards by package code.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;

import java.io.Serializable;

/**
 * 本地相册列表的相册信息
 */
public class AlbumBucket implements Serializable {
    // 相册id
    private String bucketId;

    // 相册名称
    private String displayName;

    /**
     * Not set by fromCursor, so it stays 0 until setCount is called.
     */
    private long count;
    private long latestDate;

    /**
     * Starts empty rather than null, so getLabel gives "Name()" rather than "Name(null)" before a
     * subtitle is set.
     */
    private String subtitle = "";

    AlbumBucket() {
    }

    /**
     * For example, name "Camera" with subtitle "12" gives "Camera(12)".
     */
    String getLabel() {
        return getDisplayName() + "(" + getSubtitle() + ")";
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public long getCount() {
        return count;
    }

    void setCount(long count) {
        this.count = count;
    }

    long getLatestDate() {
        return latestDate;
    }

    void setLatestDate(long latestDate) {
        this.latestDate = latestDate;
    }

    String getSubtitle() {
        return subtitle;
    }

    void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    /**
     * Reads only id and display name from the cursor's current row, so the caller must position
     * the cursor first.
     */
    public static AlbumBucket fromCursor(Cursor cursor) {
        AlbumBucket bucket = new AlbumBucket();
        bucket.setBucketId(AttachImageItem.getBucketId(cursor));
        bucket.setDisplayName(AttachImageItem.getBucketDisplayName(cursor));
        return bucket;
    }
}
