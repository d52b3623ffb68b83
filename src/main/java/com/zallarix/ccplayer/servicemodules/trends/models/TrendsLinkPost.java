/*
 * Forum-post link in trends that adds a game id, post id, post title, game icon and url to
 * TrendsLink. init reads these from the JSON keys named in the @SerializedName annotations and
 * wraps "gIcon" in a PicUrl, and toJsonObject writes them back on top of the superclass object.
 * toString emits only type, text and game id, which is a shorter form than toJsonObject produces.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子链接文章
 */
public class TrendsLinkPost extends TrendsLink  {
	private static final String F_POST_ID = "tid";
	private static final String F_POST_TITLE = "title";
	private static final String F_ICON = "gIcon";
	public TrendsLinkPost() {
		super();
	}

	public TrendsLinkPost(String text) {
		super(text);
	}
	
	private static final long serialVersionUID = -8104986968538544351L;
	@SerializedName("data")
	private int mGameId;
	@SerializedName("tid")
	private int mPostId;
	@SerializedName("title")
	private String mPostTitle;//论坛帖子标题
	@SerializedName("gIcon")
	private String mGIcon;//帖子关联游戏图标
	@SerializedName("url")
	private String url;
	/**
	 * Set by init, or built later by getPicUrl; it stays null for Gson-filled objects until
	 * getPicUrl runs.
	 */
	private PicUrl mGameIcon;//关联游戏图标

	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setGameId(jObj.optInt("data"));
		setPostId(jObj.optInt("tid"));
		setPostTitle(jObj.optString("title"));
		// Only mGameIcon is set here, and the raw mGIcon string keeps its previous value, which is
		// null for a freshly constructed object.
		setGameIcon(new PicUrl(jObj.optString("gIcon")));
		setUrl(jObj.optString("url"));
	
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("TrendsLinkPost", "name= " + getGameId() + " "
					+ getPostId() + " " + getPostTitle());
		}
	}

	@Override
	public String toString() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("type", getType());
			obj.put("text", getText());
			obj.put("data", getGameId());
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj.toString();
	}
	

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = super.toJsonObject();
		try {
			obj.put("data", getGameId());
			obj.put("tid", getPostId());
			obj.put("title", getPostTitle());
			PicUrl icon = getGameIcon();
			// Prefers the PicUrl's url and falls back to the raw gIcon string, so objects filled
			// either by init or by Gson still serialize an icon.
			obj.put("gIcon", icon != null ? icon.getUrl() : getGIcon());
			obj.put("url", getUrl());
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj;
	}
	@Override
	public String getContent() {
		return super.getContent();
	}
	@Override
	public String getTitle() {
		// The title comes from the post title, not from the link text.
		return getPostTitle();
	}

	@Override
	public PicUrl getPicUrl() {
		// Building the PicUrl from the raw string covers Gson-filled instances, where only mGIcon
		// is set; the result is cached for later calls.
		if(getGameIcon() == null){ 
			setGameIcon(PicUrl.newPicUrl(getGIcon()));
		}
		return getGameIcon();
	}

	public int getGameId() {
		return mGameId;
	}

	public void setGameId(int mGameId) {
		this.mGameId = mGameId;
	}

	public int getPostId() {
		return mPostId;
	}

	public void setPostId(int mPostId) {
		this.mPostId = mPostId;
	}

	public String getPostTitle() {
		return mPostTitle;
	}

	public void setPostTitle(String mPostTitle) {
		this.mPostTitle = mPostTitle;
	}

	public String getGIcon() {
		return mGIcon;
	}

	public void setGIcon(String mGIcon) {
		this.mGIcon = mGIcon;
	}

	public PicUrl getGameIcon() {
		return mGameIcon;
	}

	public void setGameIcon(PicUrl mGameIcon) {
		this.mGameIcon = mGameIcon;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
