package com.zallarix.androiddns;

import java.util.ArrayList;
import java.util.List;

/**
 * Configurations for the DNS client.
 */
public class ZallarixDNSOptions {

	public static final String BUILTIN_PUBLIC_DNS_SERVER = "114.114.114.114";

	/**
	 * Always non-null after either constructor, so both add methods can append directly.
	 */
	private List<String> mPublicDNSServers = null;
	/**
	 * Maximum entries per network cache; each network has its own cache of this size.
	 */
	private int mCacheSize = 30;
	private boolean mUseSharedPreferenceAsCache = true;
	private boolean mUseLocalDNSServer = false;

	/**
	 * Retry count, timeout and custom TTL are passed to QueryThread through the options; -1 as the
	 * TTL default is kept as given.
	 */
	private int mDNSRetryTimes = 3;
	private int mDNSTimeout = 1500;
	private int mCustomTTL = -1;

	public List<String> getPublicDNSServers() {
		return mPublicDNSServers;
	}

	/**
	 * The index follows List.add rules, so 0 puts a server ahead of the built-in one; an index
	 * beyond the size throws.
	 */
	public ZallarixDNSOptions addPublicDNSServer(String publicDNSServer, int index) {
		mPublicDNSServers.add(index, publicDNSServer);
		return this;
	}

	public ZallarixDNSOptions addPublicDNSServer(String publicDNSServer) {
		mPublicDNSServers.add(publicDNSServer);
		return this;
	}

	/**
	 * Constructor a DNS option object without configuration, will using builtin DNS option.
	 */
	public ZallarixDNSOptions() {
		mPublicDNSServers = new ArrayList<String>();
		mPublicDNSServers.add(BUILTIN_PUBLIC_DNS_SERVER);
	}

	/**
	 * Constructor a DNS option object with cache size and persistent option.
	 *
	 * @param size                   Set the size of DNS cache, the number is for single network.
	 * @param useSharedPreferenceCache Use SharedPreference as persistent storage for DNS cache.
	 */
	public ZallarixDNSOptions(int size, boolean useSharedPreferenceCache) {
		// Calls this() first so the built-in server is still added.
		this();
		mCacheSize = size;
		mUseSharedPreferenceAsCache = useSharedPreferenceCache;
	}

	public boolean isUseLocalDNSServer() {
		return mUseLocalDNSServer;
	}

	public ZallarixDNSOptions setUseLocalDNSServer(boolean mUseLocalDNSServer) {
		this.mUseLocalDNSServer = mUseLocalDNSServer;
		return this;
	}

	public int getDNSRetryTimes() {
		return mDNSRetryTimes;
	}

	public ZallarixDNSOptions setDNSRetryTimes(int times) {
		this.mDNSRetryTimes = times;
		return this;
	}

	public int getDNSTimeout() {
		return mDNSTimeout;
	}

	public ZallarixDNSOptions setDNSTimeout(int DNSTimeout) {
		this.mDNSTimeout = DNSTimeout;
		return this;
	}

	public int getCustomTTL() {
		return mCustomTTL;
	}

	public ZallarixDNSOptions setCustomTTL(int customTTL) {
		this.mCustomTTL = customTTL;
		return this;
	}

	public int getCacheSize() {
		return mCacheSize;
	}

	public ZallarixDNSOptions setCacheSize(int mCacheSize) {
		this.mCacheSize = mCacheSize;
		return this;
	}

	public boolean isUseSharedPreferenceAsCache() {
		return mUseSharedPreferenceAsCache;
	}

	public ZallarixDNSOptions setUseSharedPreferenceAsCache(boolean mUseSharedPreferenceAsCache) {
		this.mUseSharedPreferenceAsCache = mUseSharedPreferenceAsCache;
		return this;
	}
}
