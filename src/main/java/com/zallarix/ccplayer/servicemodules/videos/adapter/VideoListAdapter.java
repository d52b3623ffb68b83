/*
 * List adapter for short-video rows built from item_short_video. onViewHolderCreated sizes each
 * new row and sets up its player once. bindItem, reached through convert, fills the row from a
 * VideoItemData and installs new listener objects that call back into the adapter's fields. Those
 * fields are playbackHelper for popups, playingState (written by PlayerStateListener, read when
 * videos start), and channelId and sourceId for the tag and continuous-play screens. Subclasses
 * change behavior through bindItem, getViewType and scrollToNext, which does nothing here.
 * refreshPraise redraws one row's praise icon and count.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.SearchTextView;
import com.zallarix.widget.TagView;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.jiajiu.yxdm.R;

import java.util.List;

public class VideoListAdapter extends com.adapter.base.list.ListAdapterBase {

    /**
     * Set from the constructor's itemId argument.
     */
    int channelId;
    int sourceId;
    Fragment fragment;
    /**
     * Created once per adapter and shared by every row's more and praise listeners.
     */
    VideoActionPopup playbackHelper;
    private String keyword;
    private int praisedColor = Color.parseColor("#f27357");
    private int normalColor = Color.parseColor("#676767");
    /**
     * Written by PlayerStateListener and setPlayingState. Read by InTurnPlayAdapter.scrollToNext
     * and passed into VideoNavigator.startVideo.
     */
    boolean playingState = false;
    private int itemWidth,itemHeight;
    /**
     * These two hold the views of whichever row was bound or refreshed last. Every bindItem and
     * refreshPraise call reassigns them.
     */
    private ImageView praiseIcon;
    private TextView praiseCount;

    public VideoListAdapter(Context context, List<VideoItemData> datas, int itemId, int sourceId, Fragment fragment) {
        super(context, R.layout.item_short_video, datas);
        this.channelId = itemId;
        this.sourceId = sourceId;
        itemWidth = ScreenUtil.getMinScreenSize();
        // Keeps a 377:210 width-to-height ratio using integer division. Example: a 1080 px minimum
        // side gives 1080 * 210 / 377 = 601.
        itemHeight = itemWidth * 210 / 377;
        this.fragment = fragment;
        this.playbackHelper = new VideoActionPopup(context);
    }

    public void setKeyword(String str) {
        this.keyword = str;
    }

    protected void bindItem(com.adapter.base.list.ViewHolder holder, VideoItemData videoItemData, int position) {
        // This is the R.id.videoView container. Its "0"/"1" tag decides play versus scroll in
        // CoverClickListener, and the masked argument in PlayRetryListener.
        FrameLayout bottomLayout = holder.getView(R.id.videoView);
        SearchTextView contentTextView = holder.getView(R.id.contentTextView);
        // Highlights the keyword last stored by setKeyword inside the title.
        contentTextView.setTextWithKeyword((CharSequence) videoItemData.getTitle(), this.keyword);

        TextView durationTextView = holder.getView(R.id.duration_tv);
        durationTextView.setText(videoItemData.getDuration());
        ImageView videoImageView = holder.getView(R.id.videoImageView);
        // Loads the cover at itemWidth × itemHeight with bg_artical as the placeholder. getPicUrl
        // is dereferenced, so it must not be null.
        ImageUrlBuilder.displayImage(videoImageView, videoItemData.getPicUrl(), videoItemData.getPicUrl().getUrlBySize(itemWidth, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical, itemWidth, itemHeight);
        final View superView = holder.getView(R.id.superView);
        ListVideoPlayerStandard videoPlayerStandard = holder.getView(R.id.player);
        //超级管理员在未播放时显示阅读数
        if (AppContext.getInstance().getAccount().isSuperAdmin() && !videoPlayerStandard.isPlaying()) {
            superView.setVisibility(View.VISIBLE);
            TextView superTextView = holder.getView(R.id.superTextView);
            superTextView.setText(String.valueOf(videoItemData.getReadNum()));
        } else {
            superView.setVisibility(View.GONE);
        }

        // getTags must not be null. An empty list hides the tag view instead of showing an empty
        // one.
        if (videoItemData.getTags().isEmpty()) {
            holder.setVisibility(R.id.tagView, View.GONE);
        } else {
            holder.setVisibility(R.id.tagView, View.VISIBLE);
            TagView tagView = holder.getView(R.id.tagView);
            // getViewType lets subclasses style tags: 1 here, 2 in InTurnPlayAdapter.
            tagView.setTags(videoItemData.getTags(), getViewType());

            tagView.setOnTagClickListener(new TagClickListener(this));
        }

        ImageView commentIcon = holder.getView(R.id.commentImageView);
        TintUtils.setImageTint(context, commentIcon, R.drawable.tieba_pl, normalColor, null);

        // Comment count is formatted through PostBarControlUtil.favorCommentNumToString.
        holder.setText(R.id.commentNumTextView, PostBarControlUtil.favorCommentNumToString(videoItemData.getCommentCount()));

        //记录当前视频id
        videoPlayerStandard.videoId = videoItemData.getId();

        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("testReleaseAllVideos", "ShortVideoAdapter, currentAct= " + AppContext.getInstance().getCurrentActivity());
        }
        // Runs on every bind and cancels all OkGo requests tagged with the adapter's context.
        com.lzy.okgo.OkGo.getInstance().cancelTag(mContext);
        // Loads the item's play link into the player. The mode value and extra array are passed as
        // they stand.
        videoPlayerStandard.setUp(videoItemData.getPlayLink(), 1, new Object[]{""});

        videoPlayerStandard.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUrlBuilder.displayImage(videoPlayerStandard.thumbImageView, videoItemData.getPicUrl(), videoItemData.getPicUrl().getUrlBySize(itemWidth, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical, itemWidth, itemHeight);
        // Cover and blur show only while the player is idle, so a row that is still playing keeps
        // them hidden after a rebind.
        holder.setVisibility(R.id.cover_view, videoPlayerStandard.isPlaying() ? View.GONE : View.VISIBLE);
        holder.setVisibility(R.id.blur_view, videoPlayerStandard.isPlaying() ? View.GONE : View.VISIBLE);

        // Each listener below is a new object made per bind, holding this bind's player, item,
        // position and container.
        videoPlayerStandard.setErrorListener(new PlayRetryListener(this, videoPlayerStandard, videoItemData, bottomLayout));

        videoPlayerStandard.setOnVideoClickListener(new PlayInTurnListener(this, videoItemData));

        holder.setOnClickListener(R.id.moreImageView, new MoreClickListener(this, videoPlayerStandard, videoItemData));

        // The cover click carries the position so a masked row can scroll to the next item.
        holder.setOnClickListener(R.id.cover_view, new CoverClickListener(this, videoPlayerStandard, position, videoItemData, bottomLayout));
        videoPlayerStandard.setOnFinishListener(new PlayFinishListener(this));
        // Lets player state changes toggle this row's cover and read-count view and update
        // playingState.
        videoPlayerStandard.setOnStateChangeListener(new PlayerStateListener(this, holder, superView));
        //点赞布局
        LinearLayout lLPraise = holder.getView(R.id.ll_praise);
        // Stored in fields, so after this bind they point at this row's views.
        praiseIcon = holder.getView(R.id.iv_praise);
        // The praise icon uses the highlight color when the user has praised the item, and the
        // gray color otherwise.
        TintUtils.setImageTint(context, praiseIcon, R.drawable.tieba_zan, videoItemData.getIsMyPraise() ? praisedColor : normalColor, null);
        praiseCount = holder.getView(R.id.tv_praise);
        praiseCount.setText(PostBarControlUtil.favorCommentNumToString(videoItemData.getPraiseCount()));
        // A praise click goes through the popup, which receives this row's holder.
        lLPraise.setOnClickListener(new ActionClickListener(this, videoPlayerStandard, videoItemData, holder));
    }

    /**
     * Does nothing in this class. CoverClickListener calls it for masked rows, and
     * InTurnPlayAdapter overrides it to scroll its list.
     */
    protected void scrollToNext(int i) {
    }

    @Override
    public void onViewHolderCreated(com.adapter.base.list.ViewHolder viewHolder, View itemView) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("VideoListAdapter", itemWidth + "," + itemHeight);
        }

        // Runs once per new row view, before any bind. Starts with the controller hidden and
        // registers the cover and reply views with the player.
        ListVideoPlayerStandard videoPlayerStandard = viewHolder.getView(R.id.player);
        videoPlayerStandard.setShowController(false);
        TextView replyButton = viewHolder.getView(R.id.reply_button);
        View coverView = viewHolder.getView(R.id.cover_view);
        videoPlayerStandard.setCoverViews(coverView, replyButton);

        //设置videoView大小, 和封面图保持一致
        View videoParentLayout = viewHolder.getView(R.id.videoView);
        // Assumes videoView sits inside a RelativeLayout; the cast fails otherwise. Matching
        // itemWidth × itemHeight keeps it the same size as the cover image.
        RelativeLayout.LayoutParams rLayoutParams = (RelativeLayout.LayoutParams) videoParentLayout.getLayoutParams();
        rLayoutParams.width = itemWidth;
        rLayoutParams.height = itemHeight;
        // Fixes the row to itemWidth and lets its height wrap its content.
        itemView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
        // Grows the more button's touch area, passing 48 dp for width and height and a further 8
        // dp value.
        int moreImageViewWidth = ScreenUtil.dipToPx(48.0f);
        ViewLayoutUtil.expandTouchArea(getContext(), viewHolder.getView(R.id.moreImageView), moreImageViewWidth, moreImageViewWidth, ScreenUtil.dipToPx(8.0f));
    }

    /**
     * Passed to TagView.setTags by bindItem. Subclasses return their own value.
     */
    protected int getViewType() {
        return 1;
    }

    boolean isPlayingState() {
        return playingState;
    }

    public void setPlayingState(boolean playingState) {
        this.playingState = playingState;
    }

    //根据id刷新对应项的点赞图标和数量
    public void refreshPraise(int itemId, com.adapter.base.list.ViewHolder viewHolder) {
        // Finds the first item with itemId by linear scan; if none matches, nothing changes. The
        // holder passed in must be that item's row, because nothing here checks that they belong
        // together.
        VideoItemData vItem = null;
        for (int i = 0; i < list.size(); i++) {
            if (((VideoItemData) list.get(i)).getId() == itemId) {
                vItem = (VideoItemData) list.get(i);
                break;
            }
        }

        if (vItem != null) {
            //更新赞赏icon
            praiseIcon = viewHolder.getView(R.id.iv_praise);
            // Re-tints the icon from the item's current praise state, then loads the scale
            // animation and sets it on the icon.
            TintUtils.setImageTint(context, praiseIcon, R.drawable.tieba_zan, vItem.getIsMyPraise() ? praisedColor : normalColor, null);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.animation_favor_scale);
            praiseIcon.setAnimation(animation);
            //更新赞赏数量
            praiseCount = viewHolder.getView(R.id.tv_praise);
            // Rewrites the count from the item, so the item must already hold the new praise
            // count.
            praiseCount.setText(PostBarControlUtil.favorCommentNumToString(vItem.getPraiseCount()));
        }
    }

    @Override
    protected void convert(com.adapter.base.list.ViewHolder holder, Object item, int position) {
        bindItem(holder, (VideoItemData) item, position);
    }
}
