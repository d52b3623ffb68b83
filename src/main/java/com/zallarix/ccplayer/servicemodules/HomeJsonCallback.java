/*
 * Reads a JSON reply into the code and msg fields, then stores msg as the current user's ban info
 * when code equals SimpleResponse.CODE_SUCCESS. It stores an empty string otherwise, and on error.
 * parseResponse fills the fields in the convert step and notifyResult reads them on success, so
 * the two share state through this instance.
 */
package com.zallarix.ccplayer.servicemodules;

import com.zallarix.ccplayer.cache.UserSettings;
import com.zallarix.util.AppLogger;
import com.lzy.okcallback.SimpleResponse;
import com.lzy.okgo.callback.StringCallback;

import okhttp3.Response;
import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

class HomeJsonCallback extends StringCallback {
    final HomeActivity activity;
    /**
     * Stays 0 until a reply is parsed; optInt also yields 0 when "code" is missing.
     */
    int code;
    String msg = "";

    HomeJsonCallback(HomeActivity homeActivity) {
        super();
        activity = homeActivity;
    }

    @Override
    public void convertSuccessAfter(String result, Call call, Response response, boolean fromCache) {
        parseResponse(result, call, response, fromCache);
    }

    @Override
    public void onError(String result, Call call, Response response, Exception error, boolean fromCache) {
        handleFailure(result, call, response, error, fromCache);
    }

    @Override
    public void onSuccess(String result, Call call, Response response) {
        notifyResult(result, call, response);
    }

    public void notifyResult(String result, Call call, Response response) {
        if(code == SimpleResponse.CODE_SUCCESS) {
            UserSettings.setCurrUserBanInfo(msg);
        } else {
            UserSettings.setCurrUserBanInfo("");
        }

    }

    public void parseResponse(String result, Call call, Response response, boolean fromCache) {
        super.convertSuccessAfter(result, call, response, fromCache);

        try {
            JSONObject jsonObject = new JSONObject(result);
            code = jsonObject.optInt("code");
            msg = jsonObject.optString("msg", "");
        } catch (JSONException e) {
            if(AppLogger.isLogEnabled()) {
                AppLogger.debugWithStack("HomeActivity", e);
            }
        }

    }

    public void handleFailure(String result, Call call, Response response, Exception error, boolean fromCache) {
        // A failed request always clears the ban info.
        super.onError(result, call, response, error, fromCache);
        UserSettings.setCurrUserBanInfo("");
    }
}
