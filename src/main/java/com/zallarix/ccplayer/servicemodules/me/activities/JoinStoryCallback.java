/*
 * JS bridge handler that reads an integer activityId from a JSON payload and asks the web screen
 * to open the story post flow for it.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.util.JsBridgeWebViewClient;

import org.json.JSONObject;

class JoinStoryCallback implements JsBridgeWebViewClient.RequestHandler {

    private final WebActivity activity;

    JoinStoryCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback responder) {
        if (data instanceof JSONObject) {
            // getInt throws when the key is missing or not numeric; the exception is only printed
            // and nothing opens.
            try {
                JSONObject param = (JSONObject) data;
                int activityId = param.getInt("activityId");
                activity.openStoryPost(activityId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
