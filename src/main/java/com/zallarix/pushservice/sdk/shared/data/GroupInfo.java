/*
 * Holds one group's id, status code and key, and converts whole maps of groups to and from JSON
 * through Gson. A separate colon-joined text form exists only for single entries: toString writes
 * it, and the String constructor reads back only its id and status.
 */
package com.zallarix.pushservice.sdk.shared.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class GroupInfo {
	/**
	 * The status codes are 0, 1, 2, 4 and 5; no constant uses 3.
	 */
	public static final int STATUS_TO_REMOVE = 0;
	public static final int STATUS_TO_JOIN = 1;
	public static final int STATUS_TO_QUIT = 2;
	public static final int STATUS_JOINED = 4;
	public static final int STATUS_QUITTED = 5;

	public String id;
	public int status;
	public String encryptionKey;

	/**
	 * Reads only the first two colon-separated fields, so encryptionKey stays null: parsing
	 * "g1:4:k" gives id "g1" and status 4 and drops "k". Input without a colon or with a
	 * non-numeric status throws.
	 */
	public GroupInfo(String strGroupInfo) {
		String[] detail = strGroupInfo.split(":");
		this.id = detail[0];
		this.status = Integer.parseInt(detail[1]);
	}

	public GroupInfo(String id, int Status, String encryptionKey) {
		this.id = id;
		this.status = Status;
		this.encryptionKey = encryptionKey;
	}

	@Override
	public String toString() {
		return this.id + ":" + this.status + ":" + this.encryptionKey;
	}

	public static String serialize(Map<String, GroupInfo> groups) {
		Gson gson = new Gson();
		return gson.toJson(groups);
	}

	/**
	 * Null or blank input gives an empty mutable map rather than null; other text goes to Gson and
	 * yields a map keyed like the one serialize wrote.
	 */
	public static HashMap<String, GroupInfo> parse(String value) {
		if (value == null || value.trim().length() == 0) {
			return new HashMap<String, GroupInfo>();
		} else {
			Gson gson = new Gson();
			return (HashMap<String, GroupInfo>) gson.fromJson(value,
					new TypeToken<HashMap<String, GroupInfo>>() {
					}.getType());
		}
	}

}
