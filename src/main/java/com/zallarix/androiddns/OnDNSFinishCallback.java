package com.zallarix.androiddns;

/**
 * Told by a QueryThread started without waiting when its record for a domain is ready.
 */
public interface OnDNSFinishCallback {
    /**
     * Runs on the query thread and only with a non-null record; failures never reach it.
     */
    void onDNSFinish(boolean fromWifiCache, String key, ZallarixDNSRecord zallarixDNSRecord);
}
