package com.zallarix.ccplayer.servicemodules.session.models;

import com.zallarix.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚聊便签的阅读情况
 */
public class NsGroupArmyDetailNote {
	public int uid; //便签创建者ID
	public int createtime;//便签创建时间
	public int gid;//便签所属聚聊ID
	public int id;//便签ID
	
	public ArrayList<HashMap<String, Integer>> reads; //已阅读人列表
	public ArrayList<HashMap<String, Integer>> unreads; //未阅读人列表
	
	public NsGroupArmyDetailNote() {
	}
	/**
	 * Parses a note from JSON. A JSONException is only logged, so fields read before the error
	 * keep their parsed values and the rest keep their defaults.
	 */
	public NsGroupArmyDetailNote(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			uid = jsonObject.optInt("uid");
			createtime = jsonObject.optInt("createtime");
			gid = jsonObject.optInt("gid");
			id = jsonObject.optInt("id");
			// Each reader is a two-item array [uid, time]. For example, [1001, 1600] becomes the
			// map {uid=1001, time=1600}.
			JSONArray readJsonArray = jsonObject.optJSONArray("readers");
			reads = new ArrayList<HashMap<String, Integer>>();
			// The loop uses readJsonArray directly, so the JSON must contain a "readers" array.
			for(int i =0 ; i < readJsonArray.length(); ++i) {
				HashMap<String, Integer> readItem = new HashMap<String, Integer>();
				JSONArray subArray = readJsonArray.optJSONArray(i);
				readItem.put("uid", subArray.optInt(0));
				readItem.put("time", subArray.optInt(1));
				
				reads.add(readItem);
			}
			unreads = new ArrayList<HashMap<String,Integer>>();
			// Unreaders are plain uids, so each map holds only "uid" and has no "time".
			JSONArray unreadJsonArray = jsonObject.optJSONArray("unreaders");
			for(int i =0 ; i < unreadJsonArray.length(); ++i) {
				HashMap<String, Integer> readItem = new HashMap<String, Integer>();
				readItem.put("uid", unreadJsonArray.optInt(i));
				
				unreads.add(readItem);
			}
		} catch (JSONException e) {
			if(AppLogger.isLogEnabled()) {
				AppLogger.debug("HomeActivity", e);
			}
		}
		
	}
}
