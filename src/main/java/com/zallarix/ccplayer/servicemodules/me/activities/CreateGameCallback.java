/*
 * JS bridge handler that ignores its payload and responder. It opens the community-creation
 * screen, then finishes the hosting web screen so that screen closes once the new one is started.
 */
package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.community.activities.CreateCommunityActivity;
import com.zallarix.util.JsBridgeWebViewClient;

class CreateGameCallback implements JsBridgeWebViewClient.RequestHandler {

    private final WebActivity activity;

    CreateGameCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, JsBridgeWebViewClient.ResponseCallback responder) {
        CreateCommunityActivity.startToMe(activity.getContext());
        activity.finish();
    }
}
