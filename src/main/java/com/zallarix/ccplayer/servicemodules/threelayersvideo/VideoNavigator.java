package com.zallarix.ccplayer.servicemodules.threelayersvideo;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.lzy.okcallback.JsonCallback;
import com.lzy.okcallback.LzyResponse;
import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.activities.VideoDetailActivity;
import com.zallarix.widget.video.ListVideoPlayerStandard;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Where a video goes when it is picked: its detail page, or in-list playback with the play
 * address the server gives for it.
 */
public class VideoNavigator {

    /** Receives a video's play address. */
    public interface UrlCallback {
        void onUrl(String url);
    }

    /** Opens the video's detail page; from tells the page which screen opened it. */
    public static void open(Context context, VideoItemData video, int from) {
        // from is passed through to the detail page as it is.
        VideoDetailActivity.start(context, video, from);
    }

    /** Asks the server for the play address of video id and hands a non-empty one to callback. */
    public static void requestPlayUrl(Context context, int id, int type, final UrlCallback callback) {
        ApiRequests.getVideoLink(context, id, type, new JsonCallback<LzyResponse<String>>() {
            @Override
            public void onSuccess(LzyResponse<String> response, Call call, Response raw) {
                // A null response or an empty address never reaches callback, and there is no
                // error path. The caller hears nothing on failure.
                if (response != null && !TextUtils.isEmpty(response.getData())) {
                    callback.onUrl(response.getData());
                }
            }
        });
    }

    /**
     * Plays a list item in its own player: with the url it has, or, when it has none, with the
     * address fetched for the item. The list's fragment and playing state stay with the caller.
     */
    public static void startVideo(Context context, VideoItemData video, String url,
                                  final ListVideoPlayerStandard player, boolean coverShown,
                                  Fragment fragment, boolean playingState, int type) {
        // A non-empty url plays at once, with no request to the server.
        if (!TextUtils.isEmpty(url)) {
            play(player, url, video);
            return;
        }
        final VideoItemData item = video;
        requestPlayUrl(context, video.getId(), type, new UrlCallback() {
            @Override
            public void onUrl(String playUrl) {
                // The fetched address is stored on the item, so the item carries it from then on.
                item.setPlayLink(playUrl);
                play(player, playUrl, item);
            }
        });
    }

    private static void play(ListVideoPlayerStandard player, String url, VideoItemData video) {
        // A null title becomes "", so the player always gets a non-null title object.
        player.setUp(url, 1, new Object[]{video.getTitle() == null ? "" : video.getTitle()});
        player.startVideo();
    }
}
