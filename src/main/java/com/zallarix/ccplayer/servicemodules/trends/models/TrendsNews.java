/*
 * Parses notification entries about trends posts from a JSON array into TrendsNews subclasses.
 * toModelList walks the array and hands each object to newTrendsNews, which picks a subclass by
 * the "action" value and calls init. init fills the shared sender and post fields and collects the
 * post's pictures. It then lets the subclass read the "detail" object through initDetail, keeps
 * the raw JSON in body, and builds the user info last.
 */
package com.zallarix.ccplayer.servicemodules.trends.models;

import android.graphics.BitmapFactory;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.lib.file.FileUtil;
import com.zallarix.lib.showlargeimage.decode.ImageDecoder;
import com.zallarix.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class TrendsNews implements Serializable {
	
	private static final long serialVersionUID = 8265086358234574373L;
	public int id;
	public int fromUid;
	public String fromName;
	public PicUrl fromAvatar;
	public int action;
	public int sex;
	public long time;	
	public String body;
	public int trendsId;
	public long trendsTime;
	public long trendsDeleteTime;
	public String trendsContent;
	public ArrayList<PicUrl> trendsPics;
	//圈子用户信息类
	public User mUserInfo;
	
	/**
	 * trendsPics starts empty so that init can append to it without null checks, and entries
	 * without pictures still have a list.
	 */
	TrendsNews() {
		trendsPics = new ArrayList<PicUrl>();
	}
	
	/**
	 * Prefers the nested "userInfo" object for the v status, avatar and pendant; without it, only
	 * the avatar is taken, from "fromAvatar".
	 */
	private void initUserInfo(JSONObject jObj) {
		mUserInfo = new User();
		if(jObj.has("userInfo")){
			JSONObject userObj = jObj.optJSONObject("userInfo");
			mUserInfo.setPlusV(userObj.optInt("isplusv"));
			mUserInfo.setAvatar(userObj.optString("avatar"));
			mUserInfo.setPendant(userObj.optString("pendant"));
		}else {
			mUserInfo.setAvatar(jObj.optString("fromAvatar"));
		}
		
	}
	
	protected void init(JSONObject jObj) throws JSONException {
		id = jObj.optInt("umId");
		action = jObj.optInt("action");
		fromUid = jObj.optInt("fromUid");
		fromName = jObj.optString("fromNickname");	
		// A missing sex value defaults to 2.
		sex = jObj.optInt("sex", 2);
		fromAvatar = new PicUrl(jObj.optString("fromAvatar"));
		JSONObject jd = jObj.optJSONObject("detail");
		time = jObj.optLong("createTime");

		if (jd != null ) {
			JSONObject jcircle = jd.optJSONObject("circle");
			if (jcircle != null) {
				trendsId = jcircle.optInt("cid");
				trendsTime = jcircle.optLong("createTime");
				trendsDeleteTime = jcircle.optLong("deleteTime");
				JSONObject jdy = jcircle.optJSONObject("dynamic");
				if (jdy != null) {
					trendsContent = jdy.optString("content");
					JSONArray jPictures = jdy.optJSONArray("pictures");
					if (null != jPictures) {
						// Chooses the format by searching the array's text for "isOrigin": if it
						// is found, every entry is parsed as an object through PicUrl.init;
						// otherwise each entry is treated as a plain url string.
						if(jPictures.toString().contains("isOrigin")){
							for (int i = 0; i < jPictures.length(); i++) {
								JSONObject pic = jPictures.getJSONObject(i);
								PicUrl picUrl = new PicUrl();
								picUrl.init(pic);
								trendsPics.add(picUrl);
							}
						}else {
							for (int i = 0; i < jPictures.length(); i++) {
								PicUrl pic = new PicUrl(jPictures.optString(i));
								// For a local file path, the image bounds are read so that the
								// PicUrl carries a width and height.
								if(FileUtil.isLocalFilePath(pic.getUrl())){
									BitmapFactory.Options options = ImageDecoder.readImageOptions(pic.getUrl());
									pic.setWidth(options.outWidth);
									pic.setHeight(options.outHeight);
								}
								
								trendsPics.add(pic);
								
							}
						}
					}
				}
			}
			// initDetail runs only when "detail" exists, and only after the circle fields have
			// been filled.
			initDetail(jd);
		}
		body = jObj.toString();
	
		initUserInfo(jObj);
	}
	
	public abstract void initDetail(JSONObject jd);
	
	public static TrendsNews newTrendsNews(JSONObject jObj) {
		TrendsNews tn = null;
		if(null!=jObj) {
			int action = jObj.optInt("action");
			switch(action) {
			// Actions 12 and 13 both map to comment news and 14 maps to favor news; any other
			// value leaves tn null.
			case 12: 
			case 13:
				tn = new TrendsCommentNews();
				break;
			case 14:
				tn = new TrendsFavorNews();
				break;
			}
			
			if(null!=tn) {
				try {
					tn.init(jObj);
				} catch (JSONException e) {
					if(AppLogger.isLogEnabled()){
						AppLogger.debugWithStack("HomeActivity", e);
					}
				}
			}
		}
		return tn;
	}
	
	public static ArrayList<TrendsNews> toModelList(String response) {
		ArrayList<TrendsNews> tns = new ArrayList<TrendsNews>();
		try {
			// An unparsable response is logged and gives an empty list; entries with unknown
			// actions come back null from newTrendsNews and are skipped.
			JSONArray jArray = new JSONArray(response);
			for(int i=0;i<jArray.length();i++) {
				JSONObject jobj = jArray.optJSONObject(i);
				TrendsNews tn = newTrendsNews(jobj);
				if(null!=tn) {
					tns.add(tn);
				}
			}
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()){
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return tns;
	}
}
