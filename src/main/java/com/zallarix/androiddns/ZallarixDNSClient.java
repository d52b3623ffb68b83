package com.zallarix.androiddns;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A simple class implements a DNS client, will automatically query and cache on wifi and cellular networks.
 */
public class ZallarixDNSClient implements OnDNSFinishCallback {


    /**
     * Unanchored, so find() also matches a dotted quad inside a longer host; octets are not
     * range-checked.
     */
    private static final Pattern IP_ADDRESS_REGPATTERN = Pattern.compile("((?:\\d{1,3}\\.){3}(?:\\d{1,3}))");

    private static final String STORAGE_DNS_CACHE_WIFI = "STORAGE_DNS_CACHE_WIFI";
    private static final String STORAGE_DNS_CACHE_CELLULAR = "STORAGE_DNS_CACHE_CELLULAR";

    private ZallarixDNSOptions mZallarixDNSOptions;

    private DNSCache mWifiDNSCache;
    private DNSCache mCellularDNSCache;
    private Context mContext;

    /**
     * Constructor a DNS client.
     *
     * @param zallarixDNSOptions The ZallarixDNSOptions controlls all options used by DNS client.
     * @param context         An Android Context, mostly the application context, if the zallarixDNSOptions parameter sets cache as using SharedPreference as persistent storage, the context must not be null.
     */
    public ZallarixDNSClient(ZallarixDNSOptions zallarixDNSOptions, Context context) {
        mZallarixDNSOptions = zallarixDNSOptions;
        mContext = context;
        if (zallarixDNSOptions.isUseSharedPreferenceAsCache()) {
            // Needs a non-null context when persistence is on; the two caches use separate
            // preference files.
            mWifiDNSCache = new DNSCache(zallarixDNSOptions.getCacheSize(), context.getSharedPreferences(STORAGE_DNS_CACHE_WIFI, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS));
            mCellularDNSCache = new DNSCache(zallarixDNSOptions.getCacheSize(), context.getSharedPreferences(STORAGE_DNS_CACHE_CELLULAR, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS));
        } else {
            mWifiDNSCache = new DNSCache(zallarixDNSOptions.getCacheSize(), null);
            mCellularDNSCache = new DNSCache(zallarixDNSOptions.getCacheSize(), null);
        }
    }

    /**
     * Do standard domain query, real DNS query will only happen when cache missed or cache items expired.
     *
     * @param domain The domain to resolve.
     * @return The DNSRecord.
     * @throws IOException If the query fails.
     */
    public ZallarixDNSRecord resolve(String domain) throws IOException {
        return resolve(domain, false, false);
    }


    /**
     * Do standard domain query, real DNS query will only happenes when cache missed or cache items expired.
     *
     * @param domain   The domain name to resolve.
     * @param blocking Set whether this method waits for a fresh query even when a cached record exists.
     * @return The DNSRecord.
     * @throws IOException If the query fails.
     */
    public ZallarixDNSRecord resolve(String domain, boolean blocking) throws IOException {
        return resolve(domain, blocking, false);
    }

    /**
     * Do standard domain query.
     *
     * @param domain       The domain name to resolve.
     * @param blocking     Set whether this method waits for a fresh query even when a cached record exists.
     * @param forceRefresh Set whether to force refresh current query and disregard old cache.
     * @return The DNSRecord.
     * @throws IOException If the query fails.
     */
    public ZallarixDNSRecord resolve(String domain, boolean blocking, boolean forceRefresh) throws IOException {
        // A literal IP skips lookup; its ttl is the current time, so it counts as expired at once
        // and is never cached.
        Matcher m = IP_ADDRESS_REGPATTERN.matcher(domain);
        ZallarixDNSRecord record;
        if (m.find()) {
            record = new ZallarixDNSRecord();
            record.ips.add(m.group(1));
            record.ttl = System.currentTimeMillis() / 1000;
        } else {
            boolean wifiNetwork;
            NetworkInfo activeNetworkInfo = null;
            try {
                // Any failure here is logged and treated as offline, falling through to the
                // cache-only branch.
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                activeNetworkInfo = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                Log.e("ZallarixDNSClient", "Cannot get network status.", e);
            }
            if (null != activeNetworkInfo && activeNetworkInfo.isConnected()) {
                DNSCache targetCache;
                // Anything other than TYPE_MOBILE, Ethernet included, uses the Wi-Fi cache.
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    targetCache = mCellularDNSCache;
                    wifiNetwork = false;
                } else {
                    targetCache = mWifiDNSCache;
                    wifiNetwork = true;
                }

                // If failed to get record from cache (doesn't exist or has expired), or refresh is forced.
                if ((record = targetCache.get(domain)) == null || record.ttl < System.currentTimeMillis() / 1000 || forceRefresh) {
                    QueryThread qt = new QueryThread(domain, mZallarixDNSOptions);
                    // Waits on a miss even when blocking is false, since there is nothing to
                    // return yet.
                    if (blocking || record == null) {
                        try {
                            qt.start();
                            qt.join();
                            if (qt.getZallarixDNSRecord() == null) {
                                if (qt.getException() != null) {
                                    // A thread that failed without an exception is reported as a
                                    // non-A record result.
                                    throw qt.getException();
                                } else {
                                    throw new IOException("Can't obtain IP for specified hostname, probably you are querying non 'A' record.");
                                }

                            }
                            targetCache.put(domain, qt.getZallarixDNSRecord());
                            record = qt.getZallarixDNSRecord();
                        } catch (InterruptedException e) {
                            Log.w("Thread Join error", e);
                            // The interrupt flag is not restored; the caller sees only an
                            // IOException.
                            throw new IOException("Thread interrupted when waiting for dns result.");
                        }
                    } else {
                        // Won't block and there is a cached record, query but return currently cached result.
                        qt.setOnDNSFinishCallback(this, wifiNetwork);
                        qt.start();
                    }
                }
            } else {
                // Offline, the Wi-Fi cache is checked before the cellular one and expiry is
                // ignored.
                if (mWifiDNSCache.containsKey(domain)) {
                    record = mWifiDNSCache.get(domain);
                } else if (mCellularDNSCache.containsKey(domain)) {
                    record = mCellularDNSCache.get(domain);
                } else {
                    Log.d("ZallarixDNSClient", "Cannot connect to network, nor any cache is found. Will fallback to system DNS implementation.");
                    // Falls back to system DNS; its result gets an already-expired ttl and is not
                    // cached.
                    InetAddress address = InetAddress.getByName(domain);
                    record = new ZallarixDNSRecord();
                    record.ips.add(address.getHostAddress());
                    record.ttl = System.currentTimeMillis() / 1000;
                }
            }
        }
        return record;
    }

    /**
     * Query a url string, replace domain name with first IPAddress returned by query.
     *
     * @param urlString The url string to query.
     * @return The updated url string with domain name replaced by the first IP address.
     * @throws IOException If the query fails.
     */
    public String resolveURLString(String urlString) throws IOException {
        return resolveURLString(urlString, false, false);
    }

    /**
     * Query a url string, replace domain name with the first IP address returned by query.
     *
     * @param urlString The url string to query.
     * @param blocking  Set whether this method waits for a fresh query even when a cached record exists.
     * @return The updated url string with domain name replaced by the first IP address.
     * @throws IOException If the query fails.
     */
    public String resolveURLString(String urlString, boolean blocking) throws IOException {
        return resolveURLString(urlString, blocking, false);
    }

    /**
     * Query a url string, replace domain name with the first IP address returned by query.
     *
     * @param urlString    The url string to query.
     * @param blocking     Set whether this method waits for a fresh query even when a cached record exists.
     * @param forceRefresh Set whether to force refresh current query and disregard old cache.
     * @return The updated url string with domain name replaced by the first IP address.
     * @throws IOException If the query fails.
     */
    public String resolveURLString(String urlString, boolean blocking, boolean forceRefresh) throws IOException {
        // A URL without a host passes null to resolve, which then fails.
        Uri uri = Uri.parse(urlString);
        final String domain = uri.getHost();
        // Uses only the first IP; an empty ips list throws IndexOutOfBoundsException.
        String replacement = resolve(domain, blocking, forceRefresh).ips.get(0);
        StringBuilder newUrl = new StringBuilder(urlString);
        // Replaces the first occurrence of the host text, so a matching string before the host, in
        // user info for example, would be replaced instead.
        int start = newUrl.indexOf(domain);
        newUrl.replace(start, start + domain.length(), replacement);
        return newUrl.toString();
    }

    /**
     * Called from a QueryThread, so these puts run off the calling thread and rely on DNSCache
     * locking.
     */
    @Override
    public void onDNSFinish(boolean fromWifiCache, String key, ZallarixDNSRecord zallarixDNSRecord) {
        if (fromWifiCache) {
            mWifiDNSCache.put(key, zallarixDNSRecord);
        } else {
            mCellularDNSCache.put(key, zallarixDNSRecord);
        }
    }
}
