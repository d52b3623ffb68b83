/*
 * Game-circle link in trends that holds a game id, title, icon and url beside TrendsLink's fields.
 * init reads these from JSON, taking the icon from "icon" or else from "gIcon", and builds a
 * PicUrl from it. toJsonObject writes the raw icon string under "icon". getPicUrl rebuilds the
 * PicUrl from the raw icon whenever it is null, as it is for Gson-filled objects.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLinkYXCircle extends TrendsLink {

	private static final String F_GAME_TITLE = "title";
	private static final String F_ICON = "icon";
	public TrendsLinkYXCircle() {
		super();
	}

	public TrendsLinkYXCircle(String text) {
		super(text);
	}
	
	private static final long serialVersionUID = -8104986968538544351L;
	@SerializedName("data")
	private int mGameId;//游戏id
	@SerializedName("title")
	private String mGameTitle;//游戏名称
	@SerializedName(value = "icon", alternate = "gIcon")
	private String mIcon;
	@SerializedName("url")
	private String url;
	private PicUrl mIconPicUrl;//游戏LOGO

	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setGameId(jObj.optInt("data"));
		setGameTitle(jObj.optString(F_GAME_TITLE));
		// Falls back to "gIcon", the alternate key Gson also accepts for this field, and then to
		// "" when neither key is present.
		setIcon(jObj.optString(F_ICON,jObj.optString("gIcon","")));
		// Built from the raw string just set, so mIcon and the PicUrl start out matching.
		setIconPicUrl(new PicUrl(mIcon));
		setUrl(jObj.optString("url",""));
	
		if (AppLogger.isDebugEnabled()) {
			AppLogger.debug("TrendsLinkYXCircle", "name= " + getGameId() + " "
					+ getGameTitle());
		}
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = super.toJsonObject();
		try {
			obj.put("data", getGameId());
			obj.put(F_GAME_TITLE, getGameTitle());
			// Writes the raw string rather than the PicUrl url, so a later setIconPicUrl call does
			// not change the output.
			obj.put(F_ICON, getIcon());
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
		// The title is the game name, not the link text.
		return getGameTitle();
	}

	@Override
	public PicUrl getPicUrl() {
		// Covers instances that skipped init; once the PicUrl is set, later setIcon calls do not
		// refresh it.
		if(getIconPicUrl() == null){
			setIconPicUrl(PicUrl.newPicUrl(getIcon()));
		}
		return getIconPicUrl();
	}

	public int getGameId() {
		return mGameId;
	}

	public void setGameId(int mGameId) {
		this.mGameId = mGameId;
	}

	public String getGameTitle() {
		return mGameTitle;
	}

	public void setGameTitle(String mGameTitle) {
		this.mGameTitle = mGameTitle;
	}

	public String getIcon() {
		return mIcon;
	}

	public void setIcon(String mIcon) {
		this.mIcon = mIcon;
	}

	public PicUrl getIconPicUrl() {
		return mIconPicUrl;
	}

	public void setIconPicUrl(PicUrl mIconPicUrl) {
		this.mIconPicUrl = mIconPicUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
