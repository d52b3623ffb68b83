/*
 * Parses a system-message JSON string into tips text: serial 0 goes to getMsg0, serials 21 and 26
 * go to getMsg21_26, and both walk the msg array joining plain strings and the val of JSON
 * objects. Null content or any other serial leaves tips null, and malformed JSON is caught and
 * only logged.
 */
package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.ccplayer.servicemodules.login.models.User;
import com.zallarix.util.AppLogger;
import com.zallarix.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SysMessage.
 */
class SysMessage {
	public String tips;
	public User user;
	public int type;

	SysMessage(String content) {
		if (content != null) {
			try {
				JSONObject json = new JSONObject(content);
				// optInt gives 0 when serial is missing or not a number, so such content takes the
				// serial 0 path.
				if (json.optInt("serial") == 0) {
					JSONArray jsonArray = json.optJSONArray("msg");
					this.getMsg0(jsonArray);
				}
				else if (json.optInt("serial") == 21
						|| json.optInt("serial") == 26) {
					JSONArray jsonArray = json.optJSONArray("msg");
					this.getMsg21_26(jsonArray);
				}
			} catch (JSONException e) {
				if(AppLogger.isLogEnabled()) {
					AppLogger.debug("HomeActivity", e);
				}
			}
		}

	}

	private void getMsg0(JSONArray jsonArray)
			throws JSONException {
		// A missing or empty msg array leaves tips null.
		if (jsonArray != null && jsonArray.length() != 0) {
			this.tips = "";
			JSONObject jsonObject = null;
			StringBuilder tipsBuilder = new StringBuilder();
			for (int i = 0, iMax = jsonArray.length(); i < iMax; ++i) {
				String itemString = jsonArray.getString(i);
				// Items JsonUtil reports as not JSON are appended as they are, objects add their
				// val (empty when absent), and other JSON types are skipped; so if "Hi " is
				// reported as not JSON, ["Hi ", {"val":"Tom"}] gives "Hi Tom".
				if (JsonUtil.parseJsonType(itemString) == JsonUtil.JSON_TYPE.JSON_TYPE_ERROR) {
					tipsBuilder.append(itemString);
				}
				else if (JsonUtil.parseJsonType(itemString) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
					jsonObject = jsonArray.getJSONObject(i);
					tipsBuilder.append(jsonObject.optString("val"));
				}
			}
			this.tips = tipsBuilder.toString();
		}
	}

	private void getMsg21_26(JSONArray jsonArray)
			throws JSONException {
		// Same walk as getMsg0, so both serial groups build tips the same way.
		if (jsonArray != null && jsonArray.length() != 0) {
			JSONObject jsonObject = null;
			this.tips = "";
			StringBuilder tipsBuilder = new StringBuilder();
			for (int i = 0, iMax = jsonArray.length(); i < iMax; ++i) {
				String itemString = jsonArray.getString(i);
				if (JsonUtil.parseJsonType(itemString) == JsonUtil.JSON_TYPE.JSON_TYPE_ERROR) {
					tipsBuilder.append(itemString);
				}
				else if (JsonUtil.parseJsonType(itemString) == JsonUtil.JSON_TYPE.JSON_TYPE_OBJECT) {
					jsonObject = jsonArray.getJSONObject(i);
					tipsBuilder.append(jsonObject.optString("val"));
				}
			}
			this.tips = tipsBuilder.toString();
		}
	}
}
