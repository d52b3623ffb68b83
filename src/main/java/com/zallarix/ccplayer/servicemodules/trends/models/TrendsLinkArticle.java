/*
 * Article-type trends link that adds an id, title, url and icon to TrendsLink's JSON fields. init
 * fills these fields from a JSONObject and builds the PicUrl from the icon string, and
 * toJsonObject writes them back into the superclass's object. getPicUrl rebuilds the PicUrl from
 * the stored icon string whenever it is null, which covers instances filled by Gson, whose
 * @SerializedName keys match the keys init reads.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.util.AppLogger;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendsLinkArticle extends TrendsLink  {


	private static final long serialVersionUID = -4894410926094704424L;
	
	@SerializedName("data")
	private int mId;//资讯id
	@SerializedName("title")
	private String mTitle;
	@SerializedName("url")
	private String mUrl;//资讯链接url
	private PicUrl picUrl;
	
	@SerializedName("icon")
	private String mImgurl;

	@Override
	public void init(JSONObject jObj) {
		super.init(jObj);
		setTitle(jObj.optString("title", ""));
		setId(jObj.optInt("data", 0));
		setUrl(jObj.optString("url", ""));
		mImgurl = jObj.optString("icon", "");
		setPicUrl(PicUrl.newPicUrl(mImgurl));
	}

	@Override
	public JSONObject toJsonObject() {
		JSONObject obj = super.toJsonObject();
		try {
			obj.put("data", getId());
			obj.put("title", getTitle());
			obj.put("url", getUrl());
			// Writes the PicUrl's url rather than mImgurl, so after a setPicUrl call the
			// serialized icon follows the new PicUrl.
			obj.put("icon", getPicUrl().getUrl());
			
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return obj;
	}

	@Override
	public String getTitle() {
		return mTitle;
	}

	@Override
	public PicUrl getPicUrl() {
		if(picUrl==null){
			picUrl = PicUrl.newPicUrl(mImgurl);
		}
		return picUrl;
	}

	public  int getId() {
		return mId;
	}

	public  void setId(int mId) {
		this.mId = mId;
	}

	public  void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	public void setPicUrl(PicUrl picUrl) {
		this.picUrl = picUrl;
	}

}
