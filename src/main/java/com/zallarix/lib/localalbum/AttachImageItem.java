/*
 * Builds one picker item per album cursor row through null-tolerant column readers: a missing
 * column or null cursor gives null or 0 instead of throwing. Videos copy their path into videoPath
 * and leave imageType at -1, so it is worked out on demand, while images get their type at once
 * from the file's first bytes, falling back to the name's extension. getImageType caches the type
 * until setImagePath clears it, and initCacheUrl stores a thumbnail key built from the shared
 * sBitmapSize. Two items are equal by media id, or by path when neither has an id.
 */
package com.zallarix.lib.localalbum;

import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zallarix.lib.showlargeimage.decode.ImageUtils;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

/**
 * One image or video of the device's media store as the album picker hands it on: its media id,
 * file path, size, type and whether it is sent in full size. The static readers take the columns
 * of an album cursor (the picker's loaders query the MediaStore Files table).
 */
public class AttachImageItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Type codes returned by getImageType and getImageUrlType; 0 means not recognised, while the
     * imageType field uses -1 for "not worked out yet".
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_PNG = 2;
    public static final int TYPE_WEBP = 3;
    public static final int TYPE_GIF = 4;
    public static final int TYPE_BMP = 5;

    /** The thumbnail size of a grid cell before the grid measures itself. */
    public static final int WIDTH = 200;
    public static final int HEIGHT = 200;
    /** The thumbnail size of a grid cell, set by the grid from the screen width. */
    public static int sBitmapSize = WIDTH;

    private String id;
    private String imagePath;
    private String videoPath;
    private String mimeType;
    private String text;
    private String htmlKey;
    private String cacheUrl;
    private int width;
    private int height;
    private long fileSize;
    private long dateModified;
    private long duration;
    private int isOrigin;
    /**
     * createImageItem sets this to 1 and no setter changes it.
     */
    private int isSelected;
    /**
     * -1 until getImageType first runs; setImagePath puts it back to -1.
     */
    private int imageType = -1;
    /**
     * The cursor row this item was built from, taken when it was created.
     */
    private int position;

    /**
     * The item of the cursor's current row.
     */
    public static AttachImageItem createImageItem(Cursor cursor) {
        AttachImageItem item = new AttachImageItem();
        item.id = getString(cursor, MediaStore.MediaColumns._ID);
        item.imagePath = getUrl(cursor);
        item.mimeType = getMineType(cursor);
        item.fileSize = getFileSize(cursor);
        item.dateModified = getDateModified(cursor);
        // Stored as int; a cursor without the column gives 0.
        item.width = (int) getLong(cursor, MediaStore.MediaColumns.WIDTH);
        item.height = (int) getLong(cursor, MediaStore.MediaColumns.HEIGHT);
        // 0 for rows whose cursor has no duration column.
        item.duration = getLong(cursor, MediaStore.Video.VideoColumns.DURATION);
        item.position = cursor.getPosition();
        // Every item built from a cursor starts with isSelected at 1.
        item.isSelected = 1;
        // Only images have their file read here; a video's type stays -1 until something calls
        // getImageType.
        if (item.isVideo()) {
            item.videoPath = item.imagePath;
        } else {
            // Opens the file for each image row, so building many items costs one small read each.
            item.imageType = getImageType(item.imagePath);
        }
        return item;
    }

    private static String getString(Cursor cursor, String column) {
        // A null cursor or an unknown column yields index -1, so getString returns null and
        // getLong returns 0 instead of throwing.
        int index = cursor == null ? -1 : cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor == null ? -1 : cursor.getColumnIndex(column);
        return index < 0 ? 0 : cursor.getLong(index);
    }

    public static String getUrl(Cursor cursor) {
        return getString(cursor, MediaStore.MediaColumns.DATA);
    }

    public static long getDateModified(Cursor cursor) {
        return getLong(cursor, MediaStore.MediaColumns.DATE_MODIFIED);
    }

    public static long getFileSize(Cursor cursor) {
        return getLong(cursor, MediaStore.MediaColumns.SIZE);
    }

    public static String getMineType(Cursor cursor) {
        return getString(cursor, MediaStore.MediaColumns.MIME_TYPE);
    }

    public static String getBucketId(Cursor cursor) {
        return getString(cursor, MediaStore.Images.ImageColumns.BUCKET_ID);
    }

    public static String getBucketDisplayName(Cursor cursor) {
        return getString(cursor, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
    }

    /** The number of files of a folder row (the folder query's "count" column). */
    public static int getCount(Cursor cursor) {
        // Only AlbumCursorLoader's folder rows carry "count"; on a file row the column is missing
        // and this gives 0.
        return (int) getLong(cursor, "count");
    }

    /** A duration in milliseconds as m:ss, such as 1:05. */
    public static String getDurationFormatText(long duration) {
        // Adding 500 rounds to the nearest second: 65,499 ms gives 65 s and "1:05", 65,500 ms
        // gives 66 s and "1:06". Minutes are not capped, so 3,725,000 ms reads "62:05".
        long seconds = (duration + 500) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The image type of a local file from its first bytes; a file that can't be read is judged by
     * its name.
     */
    public static int getImageType(String path) {
        if (TextUtils.isEmpty(path)) {
            return TYPE_UNKNOWN;
        }
        File file = new File(path.startsWith("file://") ? path.substring(7) : path);
        // Twelve bytes cover the longest check, which needs index 10 and asks for all twelve.
        byte[] head = new byte[12];
        int read = 0;
        try {
            InputStream in = new FileInputStream(file);
            try {
                // A single read may return fewer bytes, or -1 for an empty file; each check below
                // tests read first, so a short or empty file matches none and is judged by its
                // name.
                read = in.read(head);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any failure to open or read the file, such as a missing file, falls back to the
            // name's extension.
            return getImageUrlType(path);
        }
        // Signatures are tested in the order GIF, JPEG, PNG, WebP, BMP; the first match wins.
        if (read >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return TYPE_GIF;
        } else if (read >= 3 && (head[0] & 0xff) == 0xff && (head[1] & 0xff) == 0xd8) {
            return TYPE_JPEG;
        } else if (read >= 4 && (head[0] & 0xff) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return TYPE_PNG;
        } else if (read >= 12 && head[0] == 'R' && head[8] == 'W' && head[9] == 'E' && head[10] == 'B') {
            return TYPE_WEBP;
        } else if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return TYPE_BMP;
        }
        // Content that matches no signature is still judged by its extension, so "a.png" with
        // unknown bytes reports PNG.
        return getImageUrlType(path);
    }

    /** The image type of an address from its file name extension. */
    public static int getImageUrlType(String url) {
        if (url == null) {
            return TYPE_UNKNOWN;
        }
        // Lower-cased with Locale.US so the extension test ignores case.
        String name = ImageUtils.keepUrl(url, 1).toLowerCase(Locale.US);
        if (name.endsWith(".gif")) {
            return TYPE_GIF;
        } else if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return TYPE_JPEG;
        } else if (name.endsWith(".png")) {
            return TYPE_PNG;
        } else if (name.endsWith(".webp")) {
            return TYPE_WEBP;
        } else if (name.endsWith(".bmp")) {
            return TYPE_BMP;
        }
        return TYPE_UNKNOWN;
    }

    public static boolean isGif(int imageType) {
        return imageType == TYPE_GIF;
    }

    /** True when the picked items hold exactly one video. */
    public static boolean isOnlyOneVideo(ArrayList<AttachImageItem> items) {
        // A null list counts as empty and null entries are skipped; zero or two videos both give
        // false.
        int count = 0;
        for (int i = 0; items != null && i < items.size(); i++) {
            if (items.get(i) != null && items.get(i).isVideo()) {
                count++;
            }
        }
        return count == 1;
    }

    /** The scale at which an image of this size fills the screen's width. */
    public static float getScaleToScreenSize(int imageWidth, int imageHeight) {
        // With a 1080-pixel screen a 540-wide image gives 2.0; a width of 0 or less gives 1 and
        // avoids dividing by zero.
        return imageWidth <= 0 ? 1f : ScreenUtil.getScreenWidth() * 1f / imageWidth;
    }

    /**
     * The key under which the album grid keeps this image's thumbnail at that size; null without
     * a path.
     */
    public String getCacheUrl(int width, int height) {
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        return (imagePath.startsWith(File.separator) ? "file://" : "")
                + ImageUtils.buildImageUrl(imagePath, false, width, height) + "loc_pic_cache";
    }

    public void initCacheUrl() {
        // Uses sBitmapSize as it is at the time of the call, so calling before the grid sets it
        // keeps the 200 default in the key.
        cacheUrl = getCacheUrl(sBitmapSize, sBitmapSize);
    }

    public String getCacheUrl() {
        // Null until initCacheUrl has run.
        return cacheUrl;
    }

    public boolean isVideo() {
        // A null mime type counts as not a video.
        return mimeType != null && mimeType.startsWith("video/");
    }

    public boolean isGif() {
        // A video is never a gif, and its file header is never read for this.
        return !isVideo() && isGif(getImageType());
    }

    public boolean isLocalPath() {
        return imagePath != null && (imagePath.startsWith(File.separator) || imagePath.startsWith("file://"));
    }

    public int getImageType() {
        // Only a negative value triggers the file read, so TYPE_UNKNOWN (0) is cached too and the
        // file is read at most once per path.
        if (imageType < 0) {
            imageType = getImageType(imagePath);
        }
        return imageType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        // Forces the next getImageType to read the new file.
        this.imageType = -1;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setHtmlKey(String htmlKey) {
        this.htmlKey = htmlKey;
    }

    public String getHtmlKey() {
        return htmlKey;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getDateModified() {
        return dateModified;
    }

    public long getDuration() {
        return duration;
    }

    public int getIsOrigin() {
        return isOrigin;
    }

    public void setIsOrigin(int isOrigin) {
        this.isOrigin = isOrigin;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AttachImageItem)) {
            return false;
        }
        AttachImageItem other = (AttachImageItem) o;
        // With an id on this item only the ids decide; without one, the other must lack an id too
        // and the paths must match.
        return id != null ? id.equals(other.id) : other.id == null && TextUtils.equals(imagePath, other.imagePath);
    }

    @Override
    public int hashCode() {
        // Follows equals: hashes the id, else the path, else 0.
        return id != null ? id.hashCode() : (imagePath == null ? 0 : imagePath.hashCode());
    }
}
