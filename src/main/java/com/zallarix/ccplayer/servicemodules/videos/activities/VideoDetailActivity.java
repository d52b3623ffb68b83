/*
 * Reads a VideoItemData and an origin code from the intent. findView sizes the player to a 16:9
 * box across the screen's shorter side and builds two animators that grow or shrink its height.
 * bindData loads the player and the web page, and it finishes the screen when no video came in;
 * setListener hands this activity to the reload, info, touch and title click listeners. Sharing
 * builds a ShareMsg from the video and asks for a play address when none is known.
 */
package com.zallarix.ccplayer.servicemodules.videos.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.ccplayer.base.TitleBarActivity;
import com.zallarix.ccplayer.servicemodules.shares.ShareDialog;
import com.zallarix.ccplayer.servicemodules.shares.ShareMsg;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.VideoNavigator;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ScrollWebView;
import com.zallarix.widget.TitleBar;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.jiajiu.yxdm.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A video's page: the player above its web page. Dragging the page up folds the player away and
 * puts the title (with a video mark) in the title bar; dragging down or tapping the title unfolds
 * it again and plays. The title bar's right button shares the video.
 */
public class VideoDetailActivity extends TitleBarActivity implements ShareDialog.ShareCallback {
    /** Drag distance (px) that switches between the two slide states. */
    static final int SLIDE_THRESHOLD = 40;

    VideoPlayerStandard videoPlayer;
    public ScrollWebView mWebView;
    ValueAnimator downAnimator;
    ValueAnimator upAnimator;
    /** 1: player folded away, 2: player shown. */
    int slideState = 2;
    int totalDeltaY;
    int lastTouchY;
    boolean canSlide;
    String title;
    int sid;
    String playUrl;
    VideoItemData video;
    int from;

    public static void start(Context context, VideoItemData video, int from) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("video", video);
        intent.putExtra("from", from);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_detail);
    }

    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        // A missing "video" extra leaves video, title and playUrl null and sid 0, and bindData
        // then finishes the screen.
        video = (VideoItemData) intent.getSerializableExtra("video");
        from = intent.getIntExtra("from", 0);
        if (video != null) {
            sid = video.getId();
            title = video.getTitle();
            playUrl = video.getPlayLink();
        }
    }

    @Override
    protected void findView() {
        super.findView();
        videoPlayer = (VideoPlayerStandard) findViewById(R.id.video_player);
        mWebView = (ScrollWebView) findViewById(R.id.video_web_view);
        mTitleBar.setViewTypes(TitleBar.TitleBarViewType.LEFT_ONE_IMAGE, TitleBar.TitleBarViewType.RIGHT_ONE_IMAGE);
        mTitleBar.setLeftImage(R.drawable.top_icon_back);
        setRightImage(R.drawable.btn_share_nor);
        // The height is 9/16 of the shorter screen side with integer division: a 1080 px side
        // gives 1080*9/16 = 607.
        int playerHeight = ScreenUtil.getMinScreenSize() * 9 / 16;
        ViewGroup.LayoutParams params = videoPlayer.getLayoutParams();
        params.height = playerHeight;
        videoPlayer.setLayoutParams(params);
        // Both animators share the params object the player already uses, so each
        // HeightAnimatorListener update changes the player's real height. The down animator runs
        // from 0 to full height, and the up animator runs from full height to 0.
        downAnimator = ValueAnimator.ofInt(0, playerHeight);
        downAnimator.addUpdateListener(new HeightAnimatorListener(this, params, videoPlayer));
        upAnimator = ValueAnimator.ofInt(playerHeight, 0);
        upAnimator.addUpdateListener(new HeightAnimatorListener(this, params, videoPlayer));
        // Only the folding animation carries the title listener.
        upAnimator.addListener(new TitleAnimatorListener(this));
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The method stops here when there is no video, because the share button and getShareMsg
        // read video without checks.
        if (video == null) {
            finish();
            return;
        }
        setTitleBarTitle(title);
        // The title is set but hidden; INVISIBLE keeps its space in the bar.
        mTitleBar.getTitleTv().setVisibility(View.INVISIBLE);
        // A null title reaches the player as an empty string.
        videoPlayer.setUp(playUrl, 0, new Object[]{title == null ? "" : title});
        if (!TextUtils.isEmpty(video.getYouxinUrl())) {
            mWebView.loadUrl(video.getYouxinUrl());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        videoPlayer.setOnReloadListener(new PlayStartListener(this));
        videoPlayer.setOnShowInfoListener(new PlayerInfoListener(this));
        mWebView.setOnTouchListener(new DetailTouchListener(this));
        mTitleBar.getTitleTv().setOnClickListener(new DetailClickListener(this));
    }

    /** No sliding while the player fills the screen. */
    boolean isSlideDisabled() {
        return VideoPlayerStandard.isFullScreen();
    }

    @Override
    protected void handleRightButtonClicked() {
        new ShareDialog(this, video.getCollectid(), ShareDialog.SHARE_TYPE, this).show();
    }

    @Override
    public ShareMsg getShareMsg(int action) {
        ShareMsg msg = new ShareMsg();
        msg.url = video.getYouxinUrl();
        msg.icon = video.getImage();
        msg.title = video.getTitle();
        msg.content = video.getContent();
        msg.action = action;
        msg.type = ShareMsg.SHARE_MSG_TYPE_VIDEO;
        msg.typeId = video.getId();
        // A null play address is shared as an empty string, which then triggers the request below.
        msg.mPlayLink = playUrl == null ? "" : playUrl;
        // ext carries the video id as JSON; for example, id 42 gives {"cid":42}.
        JSONObject obj = new JSONObject();
        try {
            obj.put("cid", video.getId());
        } catch (JSONException ignored) {
        }
        msg.ext = obj.toString();
        if (TextUtils.isEmpty(msg.mPlayLink)) {
            // The message is returned at once with an empty play link. The same msg object goes to
            // ShareLinkCallback, along with sid and request type 4.
            VideoNavigator.requestPlayUrl(this, sid, 4, new ShareLinkCallback(this, msg));
        }
        return msg;
    }

    @Override
    public void onBackPressed() {
        // When the player takes the back press, the screen stays open.
        if (VideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // videoPlayer stays null until findView has run.
        if (videoPlayer != null) {
            videoPlayer.pauseVideo();
        }
    }

    @Override
    protected void onDestroy() {
        // The players are released before the activity is torn down.
        VideoPlayerStandard.releaseAllVideos();
        super.onDestroy();
    }
}
