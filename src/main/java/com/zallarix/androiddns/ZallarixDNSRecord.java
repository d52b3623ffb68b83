/*
 * Holds a domain's resolved IP strings and a ttl, and converts to and from a JSON object with keys
 * "ttl" and "ips", the form DNSCache persists.
 */
package com.zallarix.androiddns;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A data object contains raw query response data.
 */
public class ZallarixDNSRecord implements Serializable {
	/**
	 * The client compares this with the current time in seconds, so it is an expiry instant, not a
	 * duration.
	 */
	public long ttl;
	public List<String> ips;

	public ZallarixDNSRecord() {
		ips = new ArrayList<String>();
	}

	public ZallarixDNSRecord(JSONObject jsonObject) throws JSONException {
		ttl = jsonObject.getLong("ttl");
		ips = new ArrayList<String>();
		JSONArray jsonArray = jsonObject.getJSONArray("ips");
		for (int i = 0; i < jsonArray.length(); i++) {
			ips.add(jsonArray.getString(i));
		}
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("ttl", ttl);
		JSONArray jsonArray = new JSONArray();
		for (String ip : this.ips) {
			jsonArray.put(ip);
		}
		jsonObject.put("ips", jsonArray);
		return jsonObject;
	}

}
