/*
 * Keeps DNS records per domain in a size-bounded map ordered by access, dropping the least
 * recently used domain once the limit is passed. With SharedPreferences, the constructor restores
 * entries from a JSON string under KEY_DNS_CACHE, and each put rewrites that whole string on a new
 * thread, locking the cache while it serializes.
 */
package com.zallarix.androiddns;

import android.content.SharedPreferences;
import android.util.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cache implementation for DNS records.
 */
public class DNSCache extends LinkedHashMap<String, ZallarixDNSRecord> implements Serializable {

	public static final String KEY_DNS_CACHE = "ZALLARIX_DNS_CACHE";

	private transient int mMaxSize;
	transient SharedPreferences mSharedPreferences;

	public DNSCache(int maxSize, SharedPreferences sharedPreferences) {
		// The third argument turns on access order, so get moves an entry to the tail and changes
		// the map, which is why get is synchronized too.
		super(Math.min(maxSize, 11), 0.75f, true);
		mMaxSize = maxSize;
		if (sharedPreferences != null) {
			mSharedPreferences = sharedPreferences;
			String cacheValues = sharedPreferences.getString(KEY_DNS_CACHE, null);
			if (cacheValues != null) {
				try {
					Map<String, ZallarixDNSRecord> tmp = new HashMap<String, ZallarixDNSRecord>();
					JSONArray jsonArray = new JSONArray(cacheValues);
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String k = jsonObject.keys().next().toString();
						tmp.put(k, new ZallarixDNSRecord(jsonObject.getJSONObject(k)));
					}
					// Entries are added only after every element parses, so a JSONException on any
					// element leaves the cache empty.
					putAll(tmp);
				} catch (JSONException e) {
					Log.e("DNSCache", "Error Reading Cache from SharedPreference.", e);
				}
			}
		}
	}

	protected boolean removeEldestEntry(Map.Entry<String, ZallarixDNSRecord> eldest) {
		// With mMaxSize 30, inserting a 31st domain evicts the one least recently read or written.
		return size() > mMaxSize;
	}

	@Override
	public ZallarixDNSRecord put(final String key, final ZallarixDNSRecord value) {
		synchronized (this) {
			super.put(key, value);
		}
		if (mSharedPreferences != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// Holding the cache lock keeps put and get from changing the map while it
						// is iterated.
						synchronized (DNSCache.this) {
							JSONArray jsonArray = new JSONArray();
							for (Map.Entry<String, ZallarixDNSRecord> entry : DNSCache.this.entrySet()) {
								JSONObject jsonObject = new JSONObject();
								jsonObject.put(entry.getKey(), entry.getValue().toJsonObject());
								jsonArray.put(jsonObject);
							}
							String result = jsonArray.toString();
							mSharedPreferences.edit().putString(KEY_DNS_CACHE, result).commit();
						}
					} catch (JSONException e) {
						Log.e("DNSCache", "Error Writing Cache from SharedPreference.", e);
					} catch (Exception e) {
						Log.e("DNSCache", "Error Writing Cache from SharedPreference.", e);
					}
				}
			}).start();
		}
		return value;
	}

	@Override
	public ZallarixDNSRecord get(Object key) {
		synchronized (this) {
			return super.get(key);
		}
	}
}
