/*
 * Video link in trends that holds a title, icon, url and play link on top of TrendsLink. init
 * reads title, icon, url and playLink, and toJsonObject writes them back, getting the icon through
 * getPicUrl. getPicUrl builds the icon PicUrl from vIcon when none is set. getId derives a numeric
 * id from the last path segment of the play link.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLinkVideo extends TrendsLink  implements Serializable{

	private static final long serialVersionUID = 6279051354022642541L;
	@SerializedName("title")
	private String videoTitle;//视频标题
	@SerializedName("vIcon")
	private String vIcon;
	private PicUrl videoIcon;
	@SerializedName("url")
	private String url;
	@SerializedName("playLink")
	private String mPlayLink;
	
	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setVideoTitle(jObj.optString("title",""));				
		// Reads the "icon" key, while Gson maps vIcon from "vIcon"; toJsonObject also writes the
		// icon under "icon".
		setVideoIcon(new PicUrl(jObj.optString("icon")));
		setUrl(jObj.optString("url",""));
		setPlayLink(jObj.optString("playLink"));
	}


	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = super.toJsonObject();
		try {
			obj.put("title", getVideoTitle());
			// getPicUrl may build the PicUrl here first when init was never called.
			obj.put("icon", getPicUrl().getUrl());
			obj.put("url", getUrl());
			obj.put("playLink", getPlayLink());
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
		// The title is the video title, not the link text.
		return getVideoTitle();
	}

	@Override
	public PicUrl getPicUrl() {
		if(getVideoIcon() == null){
			setVideoIcon(PicUrl.newPicUrl(getvIcon()));
		}
		return getVideoIcon();
	}


	public String getVideoTitle() {
		return videoTitle;
	}


	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}


	public String getvIcon() {
		return vIcon;
	}


	public void setvIcon(String vIcon) {
		this.vIcon = vIcon;
	}


	public PicUrl getVideoIcon() {
		return videoIcon;
	}


	public void setVideoIcon(PicUrl videoIcon) {
		this.videoIcon = videoIcon;
	}


	public String getUrl() {
		return url;
	}


	public void setUrl(String url) {
		this.url = url;
	}


	public String getPlayLink() {
		return mPlayLink;
	}


	public void setPlayLink(String mPlayLink) {
		this.mPlayLink = mPlayLink;
	}
	
	/**
	 * Parses the text after the last slash as an integer. For example, "a/b/123" gives 123,
	 * "a/b/x" fails to parse and gives 0, and a link with no slash at all gives 0.
	 */
	public int getId(){
		int id = 0;
		if(mPlayLink.contains("/")){
			try {
				id = Integer.valueOf(mPlayLink.substring(mPlayLink.lastIndexOf("/") + 1,mPlayLink.length()));
			} catch (Exception e) {
				id = 0;
			}
		}
		return id;
	}

}
