/*
 * Represents one image or video attachment for upload and converts it to and from the JSON
 * exchanged with the server. The local path, cache key, dimensions, size and modified time come
 * from a constructor or from initCacheKey reading the file. The cache key appends width, height,
 * modified time and the origin flag to the path after an "attachInfo" marker, and the path-only
 * constructor cuts that suffix back off. parseJson later puts the response's "url" into imagePath
 * and fills in missing size and dimensions, while filePath stays final as the local path.
 * urlToJsonObject and the list helpers then serialize items, including optional video and story
 * fields.
 */
package com.zallarix.util.sendsystem;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zallarix.lib.localalbum.AttachImageItem;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.file.StoragePaths;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppLogger;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageItem implements Serializable {
	private static final long serialVersionUID = -3994329942910729281L;
	private static final String KEY_URL = "url";
	private static final String KEY_ORIGIN = "isOrigin";
	private static final String KEY_WIDTH = "width";
	private static final String KEY_HEIGHT = "height";
	private static final String KEY_FILE_SIZE = "filesize";
	/**
	 * Responses report the size under this key, while outgoing JSON uses KEY_FILE_SIZE.
	 */
	private static final String KEY_FILE_SIZE_SERVICE = "size";
	private static final String KEY_IMAGE_TYPE = "type";
	private static final String KEY_ONLY_FANS = "onlyFans";
	/**
	 * The marker and separator delimit the metadata suffix that getCacheKey builds and that the
	 * path-only constructor strips off.
	 */
	private static final String FIRST_SPLIT_STR = "attachInfo";
	private static final String SPLIT_STR = "_";
	/**
	 * Fixed at construction; imagePath starts out equal to it but can later be replaced by
	 * parseJson or setImagePath.
	 */
	private final String filePath;
	/**
	 * Used only to build the form field name, for example "image3" for position 3.
	 */
	private int position;
	private int width;
	private int height;
	/**
	 * Built lazily and never rebuilt once it is non-empty, so later changes to the width or the
	 * origin flag do not alter it.
	 */
	private String cacheKey;

	private long fileSize;
	private long dateModified;
	/**
	 * When this is 1, parseJson takes the size from the response, and updateImageType sets it to 1
	 * for GIFs.
	 */
	private int isOrigin;
	// 得到的图片的URL
	private String imagePath;
	
	private String htmlKey;
	/**
	 * Stays -1 until the constructor copies a type from an AttachImageItem, setImageType is
	 * called, or updateImageType runs.
	 */
	private int imageType = -1;
	
	private int orientation = 0;
	
	/**视频文件路径**/
	private String videoFilePath;
	private String videoUrl;
	private long videoDuration;
	
	/**
	 * Written to JSON only when positive.
	 */
	private int mOnlyFans;
	
	private String mStoryTitle;
	private String mStoryDesc;
	private String mStoryUrl;
	
	/**
	 * No cache key is built here; it is built on the first getCacheKey call from the values
	 * present at that time.
	 */
	public UploadImageItem(int position, long fileSize, long dateModified, String path) {
		this.position = position;
		this.setFileSize(fileSize);
		this.setDateModified(dateModified);
		this.imagePath = path;
		this.filePath = path;
	}

	/**
	 * When the path contains "attachInfo", filePath keeps everything before the separator ahead of the last marker.
	 * For example, "/s/a.jpg_attachInfo8_6_1_0" gives "/s/a.jpg". The whole path becomes
	 * the cache key.
	 */
	public UploadImageItem(int position, String path) {
		this.position = position;
		// For a null or empty path, cacheKey stays unset, so getCacheKey later builds one from
		// that path and the zero defaults.
		if (TextUtils.isEmpty(path)) {
			this.filePath = path;
			imagePath = path;
		} else {
			int indexOf = path.lastIndexOf(FIRST_SPLIT_STR);
			if (indexOf != -1) {
				// Math.max keeps the end index from going negative when the marker is at the very
				// start, which gives an empty filePath.
				filePath = path.substring(0, Math.max(0, indexOf - SPLIT_STR.length()));
				imagePath = this.filePath;
			} else {
				filePath = path;
				imagePath = this.filePath;
			}
			// The full string, suffix included, becomes the key, so getCacheKey returns it
			// unchanged.
			cacheKey = path;
		}
	}
	
	public UploadImageItem(AttachImageItem item) {
		this.position = item.getPosition();
		this.setFileSize(item.getFileSize());
		this.setDateModified(item.getDateModified());
		this.imagePath = item.getImagePath();
		this.filePath = this.imagePath;
		imageType = item.getImageType();
		isOrigin = item.getIsOrigin();
		width = item.getWidth();
		height = item.getHeight();
		
		// Called for its side effect: it fixes the cache key now from the copied width, height,
		// date and origin flag.
		getCacheKey();
	}

	/**
	 * 初始化生成cacheKey
	 */
	public void initCacheKey() {
		// Only an existing, non-empty local file is read. Width and height are read from the image
		// header and always overwritten, while size and date are filled in only when they are
		// still zero.
		if (FileUtil.isLocalFilePath(imagePath)) {
			File temp = new File(imagePath);
			if (temp.exists() && temp.length() > 0) {
				// 读取实际宽高
				BitmapFactory.Options options = ImageDecoder.readImageOptions(imagePath);
				width = options.outWidth;
				height = options.outHeight;
				if (getFileSize() == 0)
					this.setFileSize(temp.length());

				if (getDateModified() == 0)
					this.setDateModified(temp.lastModified());

				// Because getCacheKey only builds a key when none exists, an earlier key is kept
				// even though the dimensions were just refreshed.
				cacheKey = getCacheKey();
			}
		}
	}

	public String getCacheKey() {
		// For example, filePath "/s/a.jpg" with width 8, height 6, dateModified 1 and isOrigin 0
		// gives "/s/a.jpg_attachInfo8_6_1_0".
		if (TextUtils.isEmpty(cacheKey))
			cacheKey = filePath + SPLIT_STR + FIRST_SPLIT_STR + width + SPLIT_STR + height + SPLIT_STR + getDateModified()
					+ SPLIT_STR + isOrigin;
		return cacheKey;
	}

	void setImagePath(String path) {
		imagePath = path;
	}

	public String getImagePath() {
		return imagePath;
	}

	String getSuffix() {
		// Requires cacheKey to be set; the extension runs from the last dot up to the marker, so
		// the example key above gives ".jpg", and a key without both gives "".
		final String tempStr = cacheKey;
		int indexSuf = tempStr.lastIndexOf(".");
		if (indexSuf != -1) {
			int indexPara = tempStr.indexOf(FIRST_SPLIT_STR, indexSuf);
			if (indexPara != -1)
				return tempStr.substring(indexSuf, indexPara);
		}
		return "";
	}

	String getCompressPath() {
		// Requires cacheKey to be set. Using the key's last segment keeps the metadata suffix in
		// the name, so the same file with different dimensions, date or origin flag maps to a
		// different compressed path.
		final String tempStr = cacheKey;
		String fileName = tempStr.substring(tempStr.lastIndexOf(File.separator) + 1);
		return StoragePaths.getCompressDir() + fileName;
	}

	String getFormName() {
		return "image" + position;
	}

	public String getFileName() {
		// This local variable shadows the field. The method returns the text after the last
		// separator of imagePath, or "" when imagePath is empty or has no separator.
		String filePath = "";
		if (!TextUtils.isEmpty(imagePath)) {
			final String tempStr = imagePath;
			int indexSuf = tempStr.lastIndexOf(File.separator);
			if (indexSuf != -1) {
				filePath = tempStr.substring(indexSuf + 1);
			}
		}
		return filePath;
	}

	public JSONObject urlToJsonObject() {
		JSONObject json = new JSONObject();
		// A JSONException is only logged, and the object built up to that point is returned.
		try {
			// 将path 转换成json.
			json.put(KEY_URL, getImagePath());
			json.put(KEY_ORIGIN, isOrigin);
			json.put(KEY_WIDTH, width);
			json.put(KEY_HEIGHT, height);
			json.put(KEY_FILE_SIZE, getFileSize());

			json.put(KEY_IMAGE_TYPE, imageType);
			json.put("rotation", this.getOrientation());
			
			if (isVideo()) {
				json.put("video", getVideoUrl());
				json.put("duration", getVideoDuration());
			}
			
			if (mOnlyFans > 0) {
				json.put(KEY_ONLY_FANS, mOnlyFans);
			}
			
			// 附带故事内容
			if (!TextUtils.isEmpty(mStoryTitle)) json.put("title", mStoryTitle);
			if (!TextUtils.isEmpty(mStoryDesc)) json.put("desc", mStoryDesc);
			if (!TextUtils.isEmpty(mStoryUrl)) json.put("story", mStoryUrl);
			
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled())
				AppLogger.debugWithStack("HomeActivity", e);
		}
		return json;
	}

	static String urlsToJsonString(List<UploadImageItem> items) {
		// A null list gives "" and an empty list gives "[]".
		if (items == null)
			return "";
		JSONArray jArrays = new JSONArray();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			UploadImageItem imageItem = items.get(i);
			JSONObject json = imageItem.urlToJsonObject();
			jArrays.put(json);
		}
		return jArrays.toString();
	}
	
	public static JSONArray urlsToJsonArray(List<UploadImageItem> items) {
		// Unlike urlsToJsonString, a null list gives null here.
		if (items == null)
			return null;
		JSONArray jArrays = new JSONArray();
		int size = items.size();
		for (int i = 0; i < size; i++) {
			UploadImageItem imageItem = items.get(i);
			JSONObject json = imageItem.urlToJsonObject();
			jArrays.put(json);
		}
		return jArrays;
	}
	
	boolean parseJson(String responseStr) {
		try {
			JSONObject json = new JSONObject(responseStr);
			if (json.has(KEY_URL)) {
				String value = json.optString(KEY_URL);
				imagePath = value;
			}
			// getLong throws when "size" is missing. The catch then skips the extData step, so
			// width and height are not filled in from this response.
			if (isOrigin == 1)
				setFileSize(json.getLong(KEY_FILE_SIZE_SERVICE));
			if (json.has("extData")) {
				JSONObject expJson = json.optJSONObject("extData");
				int currentWidth = expJson.optInt(KEY_WIDTH);
				int currentHeight = expJson.optInt(KEY_HEIGHT);
				// Server dimensions are used only where the local value is still zero.
				if (width == 0) {
					width = currentWidth;
				}
				if (height == 0) {
					height = currentHeight;
				}
			}
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled())
				AppLogger.debugWithStack("HomeActivity", e);
		}
		// Success means imagePath now holds a non-empty, non-local path; invalid JSON or a missing
		// "url" leaves the local path in place and gives false.
		if (TextUtils.isEmpty(imagePath) || FileUtil.isLocalFilePath(imagePath))
			return false;
		return true;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	boolean checkFileValidate() {
		// All three values must be non-zero, with one exception: if only the size is missing, an
		// existing non-empty file at filePath supplies it and the method returns true. For
		// example, size 0 and width 0 with the file present still return true.
		if (getFileSize() == 0 || width == 0 || height == 0) {
			if (getFileSize() == 0) {
				File tempFile = new File(filePath);
				if (tempFile.exists() && tempFile.length() > 0) {
					this.setFileSize(tempFile.length());
					return true;
				}
			}
			return false;
		}
		return true;
	}

	public int getIsOrigin() {
		return isOrigin;
	}

	public void setOrigin(int isOrigin) {
		this.isOrigin = isOrigin;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setImageType(int type) {
		imageType = type;
	}
	
	public int updateImageType(String filePath) {
		imageType = AttachImageItem.getImageType(filePath);
		// A GIF always gets its origin flag forced to 1.
		if (isGif()) {
			setOrigin(1);
		}
		return imageType;
	}

	public boolean isGif() {
		return AttachImageItem.isGif(imageType);
	}
	
	public boolean isLocalPath() {
		return FileUtil.isLocalFilePath(imagePath);
	}

	String getUpdateHeaderInfo() {
		// Carries only width, height and file size; on a JSONException the partial object is still
		// returned as a string.
		JSONObject json = new JSONObject();
		try {
			json.put(KEY_WIDTH, width);
			json.put(KEY_HEIGHT, height);
			json.put(KEY_FILE_SIZE, getFileSize());
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled())
				AppLogger.debugWithStack("HomeActivity", e);
		}
		return json.toString();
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

	/**
	 * Private, so only the constructors and initCacheKey set the date that goes into the cache
	 * key.
	 */
	private void setDateModified(long dateModified) {
		this.dateModified = dateModified;
	}

	String getHtmlKey() {
		return htmlKey;
	}

	public void setHtmlKey(String htmlKey) {
		this.htmlKey = htmlKey;
	}
	
	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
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

	public boolean isVideo() {
		// Either a local video path or a remote video URL makes urlToJsonObject add the video and
		// duration keys.
		return !TextUtils.isEmpty(videoFilePath) || !TextUtils.isEmpty(videoUrl);
	}

	public int getOnlyFans() {
		return mOnlyFans;
	}

	public void setOnlyFans(int onlyFans) {
		this.mOnlyFans = onlyFans;
	}
	
	public void setStoryTitle(String title) {
		this.mStoryTitle = title;
	}
	
	public void setStoryDesc(String desc) {
		this.mStoryDesc = desc;
	}
	
	public void setStoryUrl(String url) {
		this.mStoryUrl = url;
	}
}
