/*
 * A news request for the photo wall. After the shared NewsRequest success handling runs, it posts
 * a NewsCountChangedEvent on the default EventBus that sets the unread count for this activity's
 * kind to zero, so any subscriber can clear its badge.
 */
package com.zallarix.ccplayer.servicemodules.photowall.activities;

import com.zallarix.ccplayer.servicemodules.photowall.models.PhotoWallPushNews;
import com.zallarix.ccplayer.servicemodules.trends.eventbuses.NewsCountChangedEvent;
import com.lzy.okcallback.LzyResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The photo wall's news: once read, the wall's unread news count is zero.
 */
class PhotoWallRequest extends NewsRequest {

    PhotoWallRequest(NewsActivity activity) {
        super(activity);
    }

    @Override
    public void onSuccess(LzyResponse<ArrayList<PhotoWallPushNews>> response, Call call, Response rawResponse) {
        super.onSuccess(response, call, rawResponse);
        // Posted only after super.onSuccess has handled the response, and only on the success path
        // of this class.
        EventBus.getDefault().post(new NewsCountChangedEvent(activity.kind, 0));
    }
}
