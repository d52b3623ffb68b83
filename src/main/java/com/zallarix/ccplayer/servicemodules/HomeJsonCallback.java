package com.zallarix.ccplayer.servicemodules;

import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.util.AppLogger;
import com.lzy.okgo.b.d;

import okhttp3.al;
import okhttp3.f;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads code and msg from the response and stores msg as the user's ban info only when code is
 * 200.
 */
class HomeJsonCallback extends d {
    final HomeActivity activity;
    /**
     * Both fields keep their last values between requests, since parseResponse only overwrites
     * them on valid JSON.
     */
    int code;
    String msg = "";

    HomeJsonCallback(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void convertSuccessAfter(String result, f call, al response, boolean fromCache) {
        // Parsing runs here, before onSuccess, so notifyResult sees this response's code.
        parseResponse(result, call, response, fromCache);
    }

    @Override
    public void onError(String result, f call, al response, Exception error, boolean fromCache) {
        handleFailure(result, call, response, error, fromCache);
    }

    @Override
    public void onSuccess(String result, f call, al response) {
        notifyResult(result, call, response);
    }

    public void notifyResult(String result, f call, al response) {
        if(code == 200) {
            // Code 200 stores the message; any other code clears the ban info.
            UserSettings.setCurrUserBanInfo(msg);
        } else {
            UserSettings.setCurrUserBanInfo("");
        }

    }

    public void parseResponse(String result, f call, al response, boolean fromCache) {
        super.convertSuccessAfter(result, call, response, fromCache);

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing code reads as 0, which clears the ban info.
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            if(AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

    }

    public void handleFailure(String result, f call, al response, Exception error, boolean fromCache) {
        super.onError(result, call, response, error, fromCache);
        // Any request error clears the ban info.
        UserSettings.setCurrUserBanInfo("");
    }
}
