package com.zallarix.ccplayer.servicemodules.home.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current user's ban, read from the message the server sends with it (saved as a JSON
 * string): mBanTime is its length, -1 for a ban without end, and mCreateTime when it began. An
 * empty or unreadable message means no ban (both 0).
 */
public class BanInfo {
    public long mBanTime;
    public long mCreateTime;

    public BanInfo(String banInfo) {
        // Null or empty leaves both fields 0, which means no ban.
        if (TextUtils.isEmpty(banInfo)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(banInfo);
            // optLong gives 0 for a missing key.
            mBanTime = json.optLong("banTime");
            mCreateTime = json.optLong("createTime");
        } catch (JSONException e) {
            // An unreadable message is also treated as no ban.
            mBanTime = 0;
            mCreateTime = 0;
        }
    }
}
