/*
 * Models an editable post draft: its text, a picture list, a list of mentioned users and a change
 * flag. It is built from values directly, or from a JSON string or object through init.
 * toJSONObject writes it back under the same "id", "content", "pictures" and "atUser" keys, with
 * uid and nickname for each user, so a saved draft can be read in again. The three content setters
 * raise the change flag, and setChange is the only way to clear it.
 */
package com.zallarix.ccplayer.servicemodules.community.models;

import com.zallarix.ccplayer.base.Model;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.login.models.BaseUser;
import com.zallarix.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Draft extends Model implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String content;
	private ArrayList<PicUrl> picUrls = new ArrayList<PicUrl>();
	private ArrayList<BaseUser> selectUsers = new ArrayList<BaseUser>();
	/**
	 * Set to true by setContent, setPicUrls and setAtUsers. The constructors and init leave it
	 * false.
	 */
	private boolean change = false;

	public Draft() {

	}

	public Draft(int id) {
		this.id = id;
	}

	public Draft(int id, String content, ArrayList<PicUrl> picUrls, ArrayList<BaseUser> selectUsers) {
		this.id = id;
		this.content = content;
		this.picUrls = picUrls;
		this.selectUsers = selectUsers;
	}

	/**
	 * A string that is not valid JSON is logged, and the draft is left with id 0, null content and
	 * empty lists.
	 */
	public Draft(String info) {
		try {
			JSONObject obj = new JSONObject(info);
			init(obj);
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
	}

	public Draft(JSONObject obj) {
		try {
			init(obj);
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
	}

	@Override
	protected void init(JSONObject jsonObject) throws JSONException {
		// Runs from the constructors after the field initializers, so both lists already exist and
		// parsed entries are appended to them. A null object leaves every field at its default.
		if (jsonObject != null) {
			// A missing id or content gives 0 or an empty string, since optInt and optString fall
			// back to those.
			this.id = jsonObject.optInt("id");
			this.content = jsonObject.optString("content");
			JSONArray picUrls = jsonObject.optJSONArray("pictures");
			// optJSONArray returns null when "pictures" is missing, so a draft without it has no
			// pictures.
			int count = picUrls == null ? 0 : picUrls.length();
			for (int i = 0; i < count; i++) {
				PicUrl picUrl = new PicUrl();
				picUrl.init(picUrls.optJSONObject(i));
				this.picUrls.add(picUrl);
			}
			JSONArray atUsers = jsonObject.optJSONArray("atUser");
			// optJSONArray returns null when "atUser" is missing, so a draft without it throws here.
			count = atUsers.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonUser = atUsers.optJSONObject(i);
				int uid = jsonUser.optInt("uid");
				String nickName = jsonUser.optString("nickname");
				BaseUser user = new BaseUser(uid, nickName);
				this.selectUsers.add(user);
			}
		}
	}

	public JSONObject toJSONObject() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", id);
			json.put("content", content);
			JSONArray array = new JSONArray();
			// A null picture list is left out of the JSON, so reading it back gives an empty list
			// instead.
			if (picUrls != null) {
				for (PicUrl picUrl : picUrls) {
					array.put(picUrl.toJsonObject());
				}
				json.put("pictures", array);
			}

			JSONArray atArray = new JSONArray();
			BaseUser user;
			for (int i = 0; i < selectUsers.size(); i++) {
				user = selectUsers.get(i);
				JSONObject userJsonObject = new JSONObject();
				userJsonObject.put("uid", user.getUid());
				userJsonObject.put("nickname", user.getNickname());
				atArray.put(userJsonObject);
			}
			// With no mentioned users an empty atUser array is still written.
			json.put("atUser", atArray);
		} catch (JSONException e) {
			if (AppLogger.isLogEnabled()) {
				AppLogger.debugWithStack("HomeActivity", e);
			}
		}
		return json;
	}

	public void setContent(String content) {
		this.content = content;
		this.change = true;
	}

	public String getContent() {
		return content;
	}

	public void setPicUrls(ArrayList<PicUrl> picUrls) {
		this.picUrls = picUrls;
		this.change = true;
	}

	public ArrayList<PicUrl> getPicUrls() {
		return picUrls;
	}

	public void setAtUsers(ArrayList<BaseUser> selectUsers) {
		this.selectUsers = selectUsers;
		this.change = true;
	}

	public ArrayList<BaseUser> getAtUsers() {
		return selectUsers;
	}

	public int getId() {
		return id;
	}

	public boolean isChange() {
		return change;
	}

	public void setChange(boolean change) {
		this.change = change;
	}

}
