/*
 * Models one image, optionally carrying a video, panorama or story link, as it is exchanged in
 * JSON and handed to the large-image viewer through OnImageInfo. Instances come from init with
 * JSON text or an object, from a URL or path through the constructor, or from album items through
 * createPicUrls, and toJsonObject writes them back out. Several readers fill fields lazily as a
 * side effect: getWidth and getHeight replace 0 with 75dp, the URL builders store their result in
 * mSmallUrl, and the getCacheKey overloads store theirs in mCacheKey. As a result, the arguments
 * of the first such call decide what later calls return until those fields are reset.
 */
package com.zallarix.ccplayer.servicemodules;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.cache.AppCache;
import com.google.gson.annotations.SerializedName;
import com.zallarix.lib.showlargeimage.decode.ImageUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片Model
 */
public class PicUrl implements OnImageInfo, Serializable {

    /**
     * Fixed so that Java serialization keeps accepting stored instances as long as the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -7988655842173886867L;

    /** 保存图片url的key */
    private static final String KEY_URL = "url";

    /** 保存图片宽度的key */
    private static final String KEY_WIDTH = "width";

    /** 保存图片高度的key */
    private static final String KEY_HEIGHT = "height";

    /** 保存图片filesize的key */
    private static final String KEY_FILE_SIZE = "fileSize";

    /** 保存图片filesize的key */
    private static final String KEY_FILE_SIZE2 = "filesize";

    /** 保存是否是原图的key */
    public static final String KEY_IS_ORIGIN = "isOrigin";

    /** 保存图片本地路径的key */
    public static final String KEY_LOCAL_PATH = "localImagePath";

    /** 保存图片类型的key */
    private static final String KEY_IMAGE_TYPE = "type";

    /** 保存视频时长的key */
    private static final String KEY_VIDEO_DURATION = "duration";

    /** 保存视频本地路径的key */
    private static final String KEY_VIDEO_LOCAL_PATH = "localVideoPath";

    /** 保存视频网络地址的key */
    private static final String KEY_VIDEO_URL = "video";

    /** 保存是否为粉丝显示的key */
    private static final String KEY_ONLY_FANS = "onlyFans";

    /** 图片原URL */
    @SerializedName(KEY_URL)
    private String mUrl;

    /** 压缩后的URL */
    private String mSmallUrl;

    /** 是否加载小图片 */
    private boolean isLoadSmallUrl = true;

    /** 视频本地路径 */
    @SerializedName(KEY_VIDEO_LOCAL_PATH)
    private String videoFilePath;

    /** 视频下载URL */
    @SerializedName(KEY_VIDEO_URL)
    private String videoUrl;

    /** 视频时长 */
    @SerializedName(KEY_VIDEO_DURATION)
    private long videoDuration;

    /** 图片时间戳 */
    private long mDateModified;

    /**
     * 0 means unknown; init tries to read it from a local file, and getWidth turns it into 75dp
     * when first read.
     */
    @SerializedName(KEY_WIDTH)
    private int mWidth;

    @SerializedName(KEY_HEIGHT)
    private int mHeight;

    /** 本地路径 */
    private String mLocalImagePath;

    /** 是否原图 */
    @SerializedName(KEY_IS_ORIGIN)
    private int mIsOrigin;

    /** 旋转度数 */
    @SerializedName("rotation")
    private int mRotation;

    /** 标识 */
    private String mCacheKey;

    /** 图片类型 */
    @SerializedName("type")
    private int mImageType;

    /** 文件大小 */
    @SerializedName(value = KEY_FILE_SIZE, alternate = {
            KEY_FILE_SIZE2, "size"
    })
    private long mFileSize;

    /** 本地图片的唯一Key */
    private String mHtmlKey;

    /** 是否是Web端发送过来的图片 */
    private int mIsWebImage;

    /** 滚动左值 */
    private int mScrollLeft;

    /** 滚动上值 */
    private int mScrollTop;

    /** 是否压缩了视频 */
    private int isVideoCompress;

    /** PR大图Url */
    @SerializedName("thum")
    private String mPrThum;

    /** 全景图URL */
    @SerializedName("panorama")
    private String mPanoramaUrl;

    /** 是否是仅粉丝可见 */
    @SerializedName(KEY_ONLY_FANS)
    private int mOnlyFans;

    /** 标题 */
    @SerializedName("title")
    private String mTitle = "";

    /** 描述 */
    @SerializedName("desc")
    private String mDesc = "";

    /** 故事 */
    @SerializedName("story")
    private String mStoryUrl = "";

    public PicUrl() {

    }

    /**
     * The same string goes into both the URL and the local path, so a file path is shown straight
     * from disk. For a remote URL, the local path holds the URL until getUrlByScreenSize(boolean,
     * boolean) finds no file there and clears it.
     */
    public PicUrl(String url) {
        setUrl(url);
        setLocalImagePath(url);

    }

    /**
     * A JSONException from parsing or from init(JSONObject) is logged and swallowed. A parse error
     * changes nothing, but a failure partway through init keeps the fields already set.
     */
    public void init(String text) {
        try {
            JSONObject json = new JSONObject(text);
            init(json);
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }
    }

    /**
     * Only "url" is required, because getString throws when it is absent and nothing has been set
     * yet. The other keys are optional. The video, panorama, fans, title, desc and story fields
     * are always overwritten with opt values, which are "" or 0 when the key is missing.
     */
    public void init(JSONObject json) throws JSONException {
        setUrl(json.getString(KEY_URL));

        if (json.has(KEY_WIDTH)) {
            setWidth(json.getInt(KEY_WIDTH));
        }

        if (json.has(KEY_HEIGHT)) {
            setHeight(json.getInt(KEY_HEIGHT));
        }

        // File size precedence: "fileSize" first, "filesize" only if the size is still 0, then
        // "size" overrides both. For example, {"fileSize":0,"filesize":10,"size":5} ends with 5.
        if (json.has(KEY_FILE_SIZE)) {
            setFileSize(json.getLong(KEY_FILE_SIZE));
        }

        if (getFileSize() == 0 && json.has(KEY_FILE_SIZE2)) {
            setFileSize(json.getLong(KEY_FILE_SIZE2));
        }

        if (json.has("size")) {
            setFileSize(json.getLong("size"));
        }

        if (json.has(KEY_IS_ORIGIN)) {
            try {
                // getInt throws when the value is not a number and cannot be coerced, which sends
                // a boolean value to the fallback below.
                setIsOrigin(json.getInt(KEY_IS_ORIGIN));
            } catch (JSONException e) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", e);
                }
                // isOrigin值也可能是布尔型
                setIsOrigin(json.getBoolean(KEY_IS_ORIGIN) ? 1 : 0);

            }
        }

        // "source" and then "isOriginal" overwrite any earlier origin flag, so the last of the
        // three keys present wins.
        if (json.has("source")) {
            setIsOrigin(json.getBoolean("source") ? 1 : 0);
        }

        if (json.has("isOriginal")) {
            setIsOrigin(json.getBoolean("isOriginal") ? 1 : 0);
        }

        // Without an explicit local path, a URL that is itself a local file path doubles as the
        // local path.
        if (json.has(KEY_LOCAL_PATH)) {
            setLocalImagePath(json.getString(KEY_LOCAL_PATH));
        } else if (FileUtil.isLocalFilePath(getUrl())) {
            setLocalImagePath(getUrl());

        }

        // Runs after the local path is settled so a local file can fill in missing dimensions.
        // The raw fields are checked because getWidth and getHeight turn 0 into 75dp as a side
        // effect.
        if (FileUtil.isLocalFilePath(getLocalImagePath()) && (mWidth == 0 || mHeight == 0)) {
            // The decoded size fills in both dimensions, replacing any single dimension that was
            // already known.
            BitmapFactory.Options optons = ImageDecoder.readImageOptions(getLocalImagePath());
            setWidth(optons.outWidth);
            setHeight(optons.outHeight);
        }

        if (json.has(KEY_IMAGE_TYPE)) {
            setImageType(json.optInt(KEY_IMAGE_TYPE));
        }

        if (json.has("rotation")) {
            setRotation(json.getInt("rotation"));
        }

        if (json.has("htmlKey")) {
            setHtmlKey(json.getString("htmlKey"));
        }

        // optString returns "" rather than null for a missing key, so after init the video fields
        // are empty strings. The isEmpty checks below treat both forms alike.
        setVideoUrl(json.optString(KEY_VIDEO_URL));
        setVideoDuration(json.optLong(KEY_VIDEO_DURATION));
        setVideoFilePath(json.optString(KEY_VIDEO_LOCAL_PATH));

        // A network video with no local path may still have been uploaded from this device, so the
        // upload cache is consulted, and its path is used only if the file still exists.
        if (TextUtils.isEmpty(videoFilePath) && !TextUtils.isEmpty(videoUrl)) {
            // 判断本地上传缓存里是否有路径
            String localFilePath = AppCache.getLocalVideoPath(videoUrl);
            if (!TextUtils.isEmpty(localFilePath)) {
                if (new File(localFilePath).exists()) {
                    setVideoFilePath(localFilePath);
                }
            }

        }

        mPanoramaUrl = json.optString("panorama");

        mOnlyFans = json.optInt(KEY_ONLY_FANS);

        mTitle = json.optString("title");
        mDesc = json.optString("desc");
        mStoryUrl = json.optString("story");
    }

    /**
     * Width and height go through the getters, so an unknown size is written as 75dp and also
     * stored back into the object. Null values such as an unset local path or htmlKey are omitted,
     * because org.json removes a key when it is put with null. Optional fields are written only
     * when set. A JSONException is logged, and the object built so far is returned.
     */
    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_URL, getUrl());
            json.put(KEY_IS_ORIGIN, getIsOrigin());
            json.put(KEY_LOCAL_PATH, getLocalImagePath());
            json.put(KEY_WIDTH, getWidth());
            json.put(KEY_HEIGHT, getHeight());
            json.put(KEY_FILE_SIZE, getFileSize());
            json.put(KEY_IMAGE_TYPE, getImageType());
            json.put("htmlKey", getHtmlKey());
            json.put("rotation", getRotation());

            // The "video" key holds the network URL when there is one, else the local path. On a
            // later init, that path therefore comes back as videoUrl while "localVideoPath"
            // restores videoFilePath.
            if (!TextUtils.isEmpty(videoUrl)) {
                json.put(KEY_VIDEO_URL, getVideoUrl());
            } else if (!TextUtils.isEmpty(videoFilePath)) {
                json.put(KEY_VIDEO_URL, getVideoFilePath());
            }
            if (videoDuration > 0) {
                json.put(KEY_VIDEO_DURATION, getVideoDuration());
            }
            if (!TextUtils.isEmpty(videoFilePath)) {
                json.put(KEY_VIDEO_LOCAL_PATH, getVideoFilePath());
            }

            if (!TextUtils.isEmpty(mPanoramaUrl)) {
                json.put("panorama", mPanoramaUrl);
            }

            if (mOnlyFans > 0) {
                json.put(KEY_ONLY_FANS, mOnlyFans);
            }

            if (!TextUtils.isEmpty(mTitle)) {
                json.put("title", mTitle);
            }

            if (!TextUtils.isEmpty(mDesc)) {
                json.put("desc", mDesc);
            }

            if (!TextUtils.isEmpty(mStoryUrl)) {
                json.put("story", mStoryUrl);
            }
        } catch (JSONException e) {
            if (AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

        return json;
    }

    public static PicUrl newPicUrl(String url) {
        return new PicUrl(url);
    }

    /**
     * 计算小图的Url
     * 
     * @param bigUrl 大图URL
     * @param size 大小
     */
    public static String getUrlBySize(String bigUrl, int size) {
        String smallUrl = bigUrl;
        if (smallUrl != null && !smallUrl.isEmpty()) {
            if (!smallUrl.startsWith("drawable://")
                    && !smallUrl.contains("img.cdn-one.example")
                    && !smallUrl.contains("http://files.cdn-two.example/i/")
                    && !smallUrl.contains("http://files.cdn-two.example/a/")) {
                StringBuilder sb = new StringBuilder();
                // A URL whose last path segment has no '.' gets the suffix appended at the
                // end. Only the last '.' is used, so a dot in a query
                // string would take the suffix in the wrong place. For example, with size 200,
                // a/b.jpg becomes a/b_200x200.jpg.
                int index = smallUrl.lastIndexOf('.');
                // A dot only in the host or in a directory name lies before the last '/', so it is
                // not taken as an extension.
                if (index <= smallUrl.lastIndexOf('/')) {
                    index = smallUrl.length();
                }
                sb.append(smallUrl.substring(0, index));
                sb.append("_").append(size).append("x").append(size);
                sb.append(smallUrl.substring(index, smallUrl.length()));
                smallUrl = sb.toString();
            }
        }
        return smallUrl;
    }

    /** 获取图片URL */
    public String getUrlBySize(int size, ImageUrlBuilder.PicType picType) {
        String thumbUrl;
        if (getUrl() != null && getUrl().startsWith("drawable://")) {
            thumbUrl = getUrl();
        } else if (FileUtil.existsAbsolute(getLocalImagePath())) {
            thumbUrl = getLocalImagePath();
        } else {
            if (TextUtils.isEmpty(getSmallUrl())) {
                if (TextUtils.isEmpty(getUrl())) {
                    return null;
                }
                setSmallUrl(ImageUrlBuilder.buildUrl(getUrl(), size, picType));
            }
            thumbUrl = getSmallUrl();
        }
        return thumbUrl;
    }

    /**
     * An existing local file wins. Otherwise the local path is cleared, and list calls reuse any
     * cached small URL. Null, empty or drawable URLs and those on the listed hosts are returned
     * unresized. All others are sized to a bound: 1242 outside lists, 640 for big list pictures
     * (450 when the smaller screen side is under 640), and 256 for list thumbnails. Only list
     * results are written to the cache; non-list calls neither read nor write it.
     */
    public String getUrlByScreenSize(boolean isShowBigPic, boolean isList) {
        String smallUrl;
        if (FileUtil.existsAbsolute(getLocalImagePath())) {
            smallUrl = getLocalImagePath();
        } else {
            setLocalImagePath(null);
            if (!TextUtils.isEmpty(getSmallUrl()) && isList) {
                return getSmallUrl();
            }
            if ((getUrl() == null) || getUrl().isEmpty())
                smallUrl = getUrl();
            else if (getUrl().startsWith("drawable://"))
                smallUrl = getUrl();
            else if (getUrl().contains("img.cdn-one.example"))
                smallUrl = getUrl();
            else if (getUrl().contains("http://files.cdn-two.example/i/")
                    || getUrl().contains("http://files.cdn-two.example/a/"))
                smallUrl = getUrl();
            else {
                int screenMaxWidth = 1242;
                int screenMaxHeigth = 1242;

                if (isList) {
                    if (isShowBigPic) {
                        screenMaxWidth = ScreenUtil.getMinScreenSize() < 640 ? 450 : 640;
                        screenMaxHeigth = ScreenUtil.getMinScreenSize() < 640 ? 450 : 640;

                    } else {
                        screenMaxWidth = 256;
                        screenMaxHeigth = 256;
                    }
                }

                String url = null;
                // In legacy mode, images of type 4 are sized from the "thum" URL rather than the
                // original.
                if (AppConstants.isLegacyMode() && getImageType() == 4) {
                    url = getPrThum();
                } else {
                    url = getUrl();
                }
                smallUrl = ImageUrlBuilder.buildSizedUrl(null, url, screenMaxWidth,
                        screenMaxHeigth);

                if (isList) {
                    setSmallUrl(smallUrl);
                }
            }
        }

        return smallUrl;
    }

    /**
     * Builds and caches a sized URL only when mSmallUrl is empty. It shares that cache with the
     * other URL builders, so an earlier result is returned and these bounds are ignored.
     */
    public String getUrlByScreenSize(int screenMaxWidth, int screenMaxHeigth) {
        String smallUrl;
        if (TextUtils.isEmpty(mSmallUrl)) {
            String url = null;
            if (AppConstants.isLegacyMode() && getImageType() == 4) {
                url = getPrThum();
            } else {
                url = getUrl();
            }
            smallUrl = ImageUrlBuilder.buildSizedUrl(null, url, screenMaxWidth,
                    screenMaxHeigth);

            setSmallUrl(smallUrl);
        }

        return mSmallUrl;
    }

    /**
     * Writes the 75dp default into the field, so after this call getRealWidth also returns the
     * default instead of 0.
     */
    @Override
    public int getWidth() {
        if (mWidth == 0) {
            // 宽度未知时默认给75dp
            mWidth = ScreenUtil.dipToPx(75);
        }
        return mWidth;
    }

    @Override
    public int getHeight() {
        if (mHeight == 0) {
            mHeight = ScreenUtil.dipToPx(75);
        }
        return mHeight;
    }

    /**
     * Returns the stored value without defaulting: 0 when unknown, unless getWidth has already
     * run.
     */
    @Override
    public int getRealWidth() {
        return mWidth;
    }

    @Override
    public int getRealHeight() {
        return mHeight;
    }

    @Override
    public void setRealWidth(int width) {
    }

    @Override
    public void setRealHeight(int heigth) {
    }

    public void setCacheKeyEmpty() {
        mCacheKey = null;
    }

    public void setCacheKey(String temp) {
        mCacheKey = temp;
    }

    public String getCacheKey() {
        return mCacheKey;
    }

    /**
     * 获取图片缓存Key
     * 
     * @param imageMaxWith 最大宽度
     * @param mImageMaxHeigh 最大高度
     * @return CacheKey
     */
    public String getCacheKey(String url, int imageMaxWith,
            int mImageMaxHeigh) {
        if (url == null || !url.startsWith("drawable://")) {
            if (!TextUtils.isEmpty(mCacheKey)) {
                url = mCacheKey;
            } else {

                url = ImageUtils.buildImageUrl(url, false, imageMaxWith,
                        mImageMaxHeigh);
                mCacheKey = url;
            }
        }
        return url;
    }

    /**
     * Same caching as above; isHref is passed to the builder as 1 or 0.
     */
    public String getCacheKey(String url, int imageMaxWith,
            int mImageMaxHeigh, boolean isHref) {
        if (url == null || !url.startsWith("drawable://")) {
            if (!TextUtils.isEmpty(mCacheKey)) {
                url = mCacheKey;
            } else {
                url = ImageUtils.buildImageUrl(url, imageMaxWith, mImageMaxHeigh,
                        isHref ? 1 : 0);
                mCacheKey = url;
            }
        }
        return url;
    }

    /**
     * Same caching as above, with the image type passed through to the builder.
     */
    public String getCacheKey(String url, int imageMaxWith, int imageMaxHeigh, int type) {
        if (url == null || !url.startsWith("drawable://")) {
            if (!TextUtils.isEmpty(mCacheKey)) {
                url = mCacheKey;
            } else {
                url = ImageUtils.buildImageUrl(url, false, imageMaxWith, imageMaxHeigh, type);
                mCacheKey = url;
            }
        }
        return url;
    }

    /**
     * Each item's path becomes both the URL and the local path, with the origin flag and
     * modification time copied. The list must not be null.
     */
    public static List<PicUrl> createPicUrls(List<AttachImageItem> items) {
        int size = items.size();
        List<PicUrl> picUrls = new ArrayList<PicUrl>();
        for (int i = 0; i < size; i++) {
            PicUrl picUrl = new PicUrl(items.get(i).getImagePath());
            picUrl.setIsOrigin(items.get(i).getIsOrigin());
            picUrl.setDateModified(items.get(i).getDateModified());
            picUrls.add(picUrl);
        }

        return picUrls;
    }

    @Override
    public boolean isGif() {
        // True when the type marks a GIF or when the URL ends in ".gif", ignoring case.
        return AttachImageItem.isGif(getImageType())
                || ((getUrl() != null) && (getUrl().toLowerCase().endsWith(".gif")));
    }

    public boolean isLoadSmallUrl() {
        return isLoadSmallUrl;
    }

    public void setLoadSmallUrl(boolean isLoadSmallUrl) {
        this.isLoadSmallUrl = isLoadSmallUrl;
    }

    public int getIsOrigin() {
        return mIsOrigin;
    }

    public void setIsOrigin(int isOrigin) {
        this.mIsOrigin = isOrigin;
    }

    public void setWidth(int width) {
        this.mWidth = width;
    }

    public void setHeight(int height) {
        this.mHeight = height;
    }

    public int getImageType() {
        return mImageType;
    }

    public void setImageType(int imageType) {
        this.mImageType = imageType;
    }

    @Override
    public long getFileSize() {
        return mFileSize;
    }

    @Override
    public String getPercentStr() {
        return null;
    }

    @Override
    public void setPercentStr(String percentStr) {

    }

    @Override
    public void setPercent(int percent) {

    }

    @Override
    public int getPercent() {

        return 0;
    }

    @Override
    public boolean isScaleToTopLeft() {
        return false;
    }

    @Override
    public boolean isShowOriginalView() {
        return false;
    }

    @Override
    public void setIsShowOriginalView(boolean isShow) {

    }

    @Override
    public int getId() {
        return 0;
    }

    public void setFileSize(long fileSize) {
        this.mFileSize = fileSize;
    }

    @Override
    public String getCacheUrlKey() {
        // Uses the raw dimensions, which are 0 when unknown and getWidth has not yet run. The key
        // is then cached by getCacheKey.
        return getCacheKey(mUrl, mWidth, mHeight);
    }

    @Override
    public String getThumbUrl() {
        // Null until one of the URL builders has cached a small URL.
        return getSmallUrl();
    }

    @Override
    public String getCompressImageUrl() {
        return getSmallUrl();
    }

    @Override
    public String getOriginalImageUrl() {
        return getUrl();
    }

    @Override
    public long getDateModified() {
        return mDateModified;
    }

    public void setDateModified(long dateModified) {
        this.mDateModified = dateModified;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getSmallUrl() {
        return mSmallUrl;
    }

    public void setSmallUrl(String smallUrl) {
        this.mSmallUrl = smallUrl;
    }

    public String getLocalImagePath() {
        return mLocalImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.mLocalImagePath = localImagePath;
    }

    @Override
    public int getRotation() {
        return mRotation;
    }

    @Override
    public String getDurationFormatText() {
        return null;
    }

    public void setRotation(int rotation) {
        this.mRotation = rotation;
    }

    public String getHtmlKey() {
        return mHtmlKey;
    }

    public void setHtmlKey(String htmlKey) {
        this.mHtmlKey = htmlKey;
    }

    public int getIsWebImage() {
        return mIsWebImage;
    }

    public void setIsWebImage(int isWebImage) {
        this.mIsWebImage = isWebImage;
    }

    public String getVideoSuitablePath() {
        // Prefers the local video file and falls back to the network URL, which is "" after an
        // init without one.
        return TextUtils.isEmpty(videoFilePath) ? videoUrl : videoFilePath;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    @Override
    public boolean isVideo() {
        // True if either video field is non-empty; after an init without video keys, both are ""
        // and this is false.
        return !TextUtils.isEmpty(videoFilePath) || !TextUtils.isEmpty(videoUrl);
    }

    @Override
    public String getVideoPath() {
        return null;
    }

    @Override
    public int getLeft() {
        return 0;
    }

    @Override
    public int getTop() {
        return 0;
    }

    @Override
    public int getScrollTop() {
        return mScrollTop;
    }

    @Override
    public int getScrollLeft() {
        return mScrollLeft;
    }

    public int isVideoCompress() {
        return isVideoCompress;
    }

    public void setVideoCompress(int isVideoCompress) {
        this.isVideoCompress = isVideoCompress;
    }

    @Override
    public String toString() {
        // Shows only the URL and the image type.
        return "PicUrl{" + "mUrl='" + mUrl + '\'' + ", mImageType=" + mImageType + '}';
    }

    public String getPrThum() {
        return mPrThum;
    }

    public void setPrThum(String url) {
        mPrThum = url;
    }

    public String getPanoramaUrl() {
        return mPanoramaUrl;
    }

    public void setPanoramaUrl(String url) {
        mPanoramaUrl = url;
    }

    /**
     * Driven only by whether the panorama URL is non-empty; init sets it to "" when the key is
     * missing.
     */
    public boolean isPanorama() {
        return !TextUtils.isEmpty(mPanoramaUrl);
    }

    public int getOnlyFans() {
        return mOnlyFans;
    }

    public void setOnlyFans(int onlyFans) {
        this.mOnlyFans = onlyFans;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String url) {
        mDesc = url;
    }

    public String getStoryUrl() {
        return mStoryUrl;
    }

    public void setStoryUrl(String url) {
        mStoryUrl = url;
    }

    /**
     * Like isPanorama, true only for a non-empty story URL.
     */
    public boolean isStory() {
        return !TextUtils.isEmpty(mStoryUrl);
    }

    public void setScrollLeft(int scrollLeft) {
        this.mScrollLeft = scrollLeft;
    }

    public void setScrollTop(int scrollTop) {
        this.mScrollTop = scrollTop;
    }

}
