package com.zallarix.ccplayer.servicemodules.me.activities;

import com.zallarix.ccplayer.servicemodules.community.activities.CreateCommunityActivity;
import com.zallarix.util.JsBridge;

class CreateGameCallback implements JsBridge.Handler {

    private final WebActivity activity;

    CreateGameCallback(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void request(Object data, JsBridge.Responder responder) {
        CreateCommunityActivity.startToMe(activity.getContext());
        activity.finish();
    }
}
