/*
 * Plays a list of videos one after another, starting from the videos passed in its arguments and
 * fetching more by the first video's tag names and the gallery id. It reuses ShortVideosFragment's
 * list, paging and event handling, but swaps in its own adapter and request and restyles the list
 * in black with pull-to-refresh off. While scrolling, playVisibleVideo picks the first fully shown
 * player, clears that item's dimming foregrounds and restores those of the items just above and
 * below it. The tags "1" and "0" on each item's videoView and bottom_view record which overlays
 * are cleared, so fades are not repeated.
 */
package com.zallarix.ccplayer.servicemodules.videos.fragments;

import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.zallarix.ccplayer.api.ApiRequests;
import com.zallarix.ccplayer.base.BaseListAdapter;
import com.zallarix.ccplayer.servicemodules.home.models.RecommendData;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.userbehavior.AnalyticsTask;
import com.zallarix.ccplayer.servicemodules.videos.adapter.InTurnPlayAdapter;
import com.zallarix.lib.pullToRefresh.library.PullToRefreshBase;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ListUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.zallarix.widget.video.VideoPlayerStandard;
import com.zallarix.widget.xlistview.LoadMoreListView;
import com.zallarix.widget.xlistview.XFooterView;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;

public class InTurnPlayFragment extends ShortVideosFragment{

    /**
     * Read from the "gId" argument, the same value the parent stores as groupId, and sent as the
     * gallery id in every tag-video request.
     */
    private int galleryId;

    /**
     * Tag names of the first passed-in video; stays null when there is no first video.
     */
    private String tagNames;

    /**
     * Kept here as well as in the parent so its comment-clicked flag can be read and reset.
     */
    public InTurnPlayAdapter adapter;

    /**
     * Id of the first passed-in video; requests send it only when needUploadVideoId is true and
     * send -1 otherwise.
     */
    int firstVideoId;


    boolean needUploadVideoId;

    /**
     * The parent's onCreate reads "id" and "gId" into categoryId and groupId, while its
     * "isNeedUploadGid" key is never put here and so reads as false.
     */
    public static InTurnPlayFragment newInstance(int categoryId, int groupId, ArrayList<VideoItemData> data, boolean needUploadVideoId) {
        InTurnPlayFragment fragment = new InTurnPlayFragment();
        Bundle args = new Bundle();
        args.putInt("id", categoryId);
        args.putInt("gId", groupId);
        args.putSerializable("data", data);
        args.putBoolean("isNeedUploadVideoId", needUploadVideoId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run first: the parent fills categoryId and groupId and registers for events before
        // this class reads its own keys.
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            galleryId = bundle.getInt("gId");
            // The passed list replaces the parent's empty list, so the adapter and paging work on
            // these videos.
            videos = (ArrayList<VideoItemData>) bundle.getSerializable("data");
            VideoItemData firstVideo = ListUtil.getItem(videos, 0);
            if (null != firstVideo) {
                firstVideoId = firstVideo.getId();
                tagNames = firstVideo.getTagNames();
            }
            // A missing key defaults to false, so the first video id is then not sent.
            needUploadVideoId = bundle.getBoolean("isNeedUploadVideoId", false);
        }
    }

    @Override
    public void setAdapter(BaseListAdapter<RecommendData> adapter) {
        // The adapter passed in by the parent's bindData is ignored; an InTurnPlayAdapter over the
        // same videos list is built, kept in the field and handed to the parent, so the field and
        // getAdapter refer to the same object.
        super.setAdapter(this.adapter = new InTurnPlayAdapter(getActivity(), videos, categoryId, galleryId, this));

    }

    @Override
    protected void bindData() {
        // The parent installs the adapter through the override above and sets its own divider and
        // auto-load settings; the lines below then recolour the footer, divider and background for
        // this screen.
        super.bindData();
        LoadMoreListView listView = getListView();
        XFooterView footerView = listView.getFooterView();
        footerView.setBackgroundColor(ContextCompat.getColor(getContext(),R.color.black));
        footerView.setCircleImageViewBgColor(R.color.black);
        // The load-more area is made one third of the larger screen side.
        footerView.setLoadMoreLlHeight(ScreenUtil.getMaxScreenSize()/3);
        // Only pulling from the end is allowed and pull-to-refresh is off, so new data arrives
        // only through load-more and the initial load below.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setPullRefreshEnable(false);
        listView.setDivider(ContextCompat.getDrawable(getActivity(),R.color.black));
        listView.setDividerHeight(ScreenUtil.dipToPx(10.0F));
        listView.setBackgroundResource(R.color.black);
        listView.headerView.setBackgroundResource(R.color.black);

        // The initial load (type 0) fires here, whereas the parent loads through requestData or
        // refresh; this class's loadData ignores the category argument.
        loadData(0,0, -1);
    }

    @Override
    protected void playVisibleVideo(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (autoPlayMode == 0)
            return;

        for (int i = 0; i < visibleItemCount; i++) {
            if (view != null && view.getChildAt(i) != null && view.getChildAt(i).findViewById(R.id.player) != null) {
                ListVideoPlayerStandard videoPlayer = (ListVideoPlayerStandard) view.getChildAt(i).findViewById(R.id.player);
                if (videoPlayer == null)
                    continue;
                Rect rect = new Rect();
                boolean getLocalVisibleRect = videoPlayer.getLocalVisibleRect(rect);
                int videoHeight = videoPlayer.getHeight();

                // A player counts as fully shown when its visible part starts no more than 20dp
                // below its top and reaches its bottom edge: a 600px player showing rows 0..600
                // qualifies, one showing 0..550 does not.
                if (getLocalVisibleRect && rect.top <= ScreenUtil.dipToPx(20.0F) && rect.bottom == videoHeight) {
                    if (!firstPlayDone) {
                        firstPlayDone = true;
                        // Restarting the timer re-arms the control view hide delay for the video
                        // already playing.
                        if (videoPlayer.currentState == VideoPlayerStandard.CURRENT_STATE_PLAYING_BUFFERING_START) {
                            videoPlayer.cancelControlViewTimer();
                            videoPlayer.startControlViewTimer();
                        }
                    }
                    if (currentPlayerView == videoPlayer)//如果此处播放的是同一个videoplayer不需要重复播放
                        return;
                    // The first qualifying player is only recorded; its overlays and the
                    // neighbours stay untouched until a different player qualifies.
                    if (currentPlayerView == null) {
                        currentPlayerView = videoPlayer;
                        return;
                    } else {
                        currentPlayerView = videoPlayer;
                    }
                    if (view.getChildAt(i).findViewById(R.id.videoView) instanceof FrameLayout) {
                        FrameLayout currentVieFrameLayout = (FrameLayout) view.getChildAt(i).findViewById(R.id.videoView);
                        // Fades the dimming overlay from alpha 178 to 0 over 500 ms and tags it
                        // "1" so restoreItemForeground and onVideoItemShown see it as cleared.
                        ObjectAnimator.ofInt(currentVieFrameLayout.getForeground(),"alpha", 178, 0).setDuration(500).start();
                        currentVieFrameLayout.setTag("1");

                        FrameLayout bottomView = (FrameLayout) view.getChildAt(i).findViewById(R.id.bottom_view);
                        // "0" on bottom_view marks its overlay as cleared; restoreItemForeground
                        // fades it back only when it finds this tag.
                        bottomView.setTag("0");
                        // While the controls show, the bottom overlay is left alone and the hide
                        // timer restarted; otherwise the bottom overlay fades out.
                        if(videoPlayer.isControlViewVisible()){
                            videoPlayer.cancelControlViewTimer();
                            videoPlayer.startControlViewTimer();
                        }else{
                            ObjectAnimator.ofInt(bottomView.getForeground(),"alpha", 178, 0).setDuration(500).start();
                        }
                    }

                    // Only the direct neighbours within the visible range are restored; items
                    // further away keep their current state.
                    if (i > 0) {
                        restoreItemForeground(view.getChildAt(i-1));
                    }
                    if (i+1 < visibleItemCount){
                        restoreItemForeground(view.getChildAt(i+1));
                    }


                    // Stops at the first fully shown player, so at most one item is switched per
                    // scroll callback.
                    return;
                }
            }
        }
    }

    @Override
    protected void onVideoItemShown(View view, ListVideoPlayerStandard player) {
        if (view.findViewById(R.id.videoView) instanceof FrameLayout) {
            FrameLayout currentVieFrameLayout = (FrameLayout) view.findViewById(R.id.videoView);
            if ("1".equals(currentVieFrameLayout.getTag())) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("inTurn", "is shown");
                }
                return;
            } else {
                currentVieFrameLayout.getForeground().setAlpha(0);
                currentVieFrameLayout.setTag("1");

                FrameLayout bottomView = (FrameLayout) view.findViewById(R.id.bottom_view);
                bottomView.setTag("0");
                if(player.isControlViewVisible()){
                    player.cancelControlViewTimer();
                    player.startControlViewTimer();
                }else{
                    bottomView.getForeground().setAlpha(0);
                }

            }
        }

    }

    /**
     * Reverses a cleared item: each overlay fades from 0 to 255 over 500 ms only if its tag marks
     * it as cleared, and the tags are flipped back.
     */
    private void restoreItemForeground(View view) {
        if (view.findViewById(R.id.videoView) instanceof FrameLayout) {
            FrameLayout currentVieFrameLayout = (FrameLayout) view.findViewById(R.id.videoView);
            if ("1".equals(currentVieFrameLayout.getTag())) {
                ObjectAnimator.ofInt(currentVieFrameLayout.getForeground(),"alpha", 0, 255).setDuration(500).start();
                currentVieFrameLayout.setTag("0");

                FrameLayout bottomView = (FrameLayout) view.findViewById(R.id.bottom_view);
                if( "0".equals(bottomView.getTag())){
                    bottomView.setTag("1");
                    ObjectAnimator.ofInt(bottomView.getForeground(),"alpha", 0, 255).setDuration(500).start();
                }
            }
            // Runs whenever the item has a FrameLayout videoView, whatever its tags say.
            VideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    protected void loadData(final int requestType, int categoryId, final long orderKey) {
        // The passed categoryId is ignored; the request uses tagNames, galleryId and the order-key
        // cursor, with firstVideoId in the video id slot only when needUploadVideoId is set, else
        // -1.
        ApiRequests.getTagVideos(this, requestType, orderKey, tagNames, 1, galleryId, needUploadVideoId?firstVideoId:-1, new InTurnPlayCallback(this, requestType));

    }

    /**
     * True only when an adapter exists and reports a comment click; onResume clears that flag
     * again.
     */
    public boolean isAdapterReady(){
        return adapter != null && adapter.isCommentClicked();
    }

    @Override
    public void onResume() {
        // The analytics timer resumes before the parent's onResume, just as it pauses before the
        // parent's onPause.
        AnalyticsTask.onResumeAnalyticsTask("task_video_time");
        super.onResume();
        if (null != adapter){
            // Reset on every return to the screen, so isAdapterReady reads false until the next
            // click.
            adapter.setCommentClicked(false);
        }
    }

    @Override
    public void onPause() {
        AnalyticsTask.onPauseAnalyticsTask("task_video_time");
        super.onPause();
    }
}
