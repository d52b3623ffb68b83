/*
 * Continuous-play variant of VideoListAdapter. It reuses the base binding, then adds auto-advance
 * on finish, shows the title in place of the content text, and makes the comment area open the
 * continuous detail screen. Every new row gets a dim foreground and tag "0". Only the first row
 * created has the mask lifted, by a posted ForegroundResetTask that sets tag "1". scrollToNext
 * scrolls the fragment's list, and getViewType returns 2 for tag styling.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.ccplayer.servicemodules.videos.fragments.InTurnPlayFragment;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TagView;
import com.zallarix.widget.video.ListVideoPlayerStandard;
import com.jiajiu.yxdm.R;

import java.util.List;

public class InTurnPlayAdapter extends VideoListAdapter {

    /**
     * Kept with its own type because the base field is a plain Fragment, and scrollToNext needs
     * getListView.
     */
    private InTurnPlayFragment fragment2;

    public InTurnPlayAdapter(Context context, List<VideoItemData> datas, int itemId, int sourceId, InTurnPlayFragment fragment) {
        super(context, datas, itemId, sourceId, fragment);
        fragment2 = fragment;
    }

    @Override
    protected void bindItem(com.adapter.base.list.ViewHolder holder, VideoItemData videoItemData, int position) {
        // videoId is set before the base binding. The base bindItem later assigns the same id
        // again.
        ListVideoPlayerStandard videoPlayerStandard = holder.getView(R.id.player);
        videoPlayerStandard.videoId = videoItemData.getId();
        super.bindItem(holder, videoItemData, position);

        // Installed after super.bindItem has set PlayFinishListener, so this is the finish
        // listener set last.
        videoPlayerStandard.setOnFinishListener(new AutoPlayNextListener(this, position));

        //连播时隐藏内容文本，显示标题
        holder.setVisibility(R.id.contentTextView, View.GONE);
        holder.setVisibility(R.id.title_tv, View.VISIBLE);
        holder.setText(R.id.title_tv, videoItemData.getTitle());
        // ContinueDetailClickListener sets commentClicked before opening the detail screen.
        holder.setOnClickListener(R.id.commentLl, new ContinueDetailClickListener(this, holder, videoItemData));
    }

    @Override
    public void onViewHolderCreated(com.adapter.base.list.ViewHolder viewHolder, View itemView) {
        // The base setup runs first, hiding the controller and sizing the row. This override then
        // turns the controller back on.
        super.onViewHolderCreated(viewHolder, itemView);
        ListVideoPlayerStandard videoPlayerStandard = viewHolder.getView(R.id.player);
        FrameLayout videoContainerLayout = viewHolder.getView(R.id.videoView);
        //"0"：前景遮罩未清除，"1"：前景遮罩已清除
        videoContainerLayout.setTag("0");
        // Both the video container and the bottom bar get the same cover color as a foreground
        // mask.
        videoContainerLayout.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.fg_video_bottom_cover)));
        FrameLayout bottomLayout = viewHolder.getView(R.id.bottom_view);
        bottomLayout.setForeground(new ColorDrawable(ContextCompat.getColor(context, R.color.fg_video_bottom_cover)));

        // needCoverInit starts true and is cleared here, so only the first holder this adapter
        // creates gets its mask lifted. Within this adapter, later holders keep tag "0".
        if (needCoverInit) {
            needCoverInit = false;
            //延后清除第一项的前景遮罩
            videoPlayerStandard.post(new ForegroundResetTask(this, videoContainerLayout, bottomLayout));
        }
        videoPlayerStandard.setShowController(true);
        // Hands the bottom bar to the player as its info view.
        videoPlayerStandard.setInfoView(bottomLayout);
        viewHolder.setBackgroundColor(R.id.bottom_view, Color.parseColor("#191919"));
        TagView tagView = viewHolder.getView(R.id.tagView);
        // Tag text, comment count, comment icon and praise text get the gray color when the row is
        // created. The base bindItem re-tints the comment icon with its normalColor, which parses
        // the same color string.
        tagView.setTextColor(grayColor);

        viewHolder.setTextColor(R.id.commentNumTextView, grayColor);

        ImageView commentImageView = viewHolder.getView(R.id.commentImageView);
        TintUtils.setImageTint(mContext, commentImageView, R.drawable.tieba_pl, grayColor, null);

        viewHolder.setTextColor(R.id.tv_praise, grayColor);
    }

    private int grayColor = Color.parseColor("#676767");
    @Override
    protected int getViewType() {
        // The base bindItem passes this to TagView.setTags; VideoListAdapter passes 1.
        return 2;
    }

    /**
     * True until the first onViewHolderCreated call.
     */
    private boolean needCoverInit = true;
    /**
     * Only setCommentClicked changes it.
     */
    boolean commentClicked = false;

    @Override
    protected void scrollToNext(int i) {
        // Scrolls to i + 1 with a 10 px top offset. The scroll is instant (0 ms) while playing and
        // takes 1000 ms otherwise. Example: i = 3 while playing jumps straight to position 4.
        if(isPlayingState()) {
            fragment2.getListView().smoothScrollToPositionFromTop(i + 1, 10, 0);
        } else {
            fragment2.getListView().smoothScrollToPositionFromTop(i + 1, 10, 1000);
        }
    }

    public void setCommentClicked(boolean commentClicked) {
        this.commentClicked = commentClicked;
    }

    public boolean isCommentClicked() {
        return commentClicked;
    }

    @Override
    protected void convert(com.adapter.base.list.ViewHolder holder, Object item, int position) {
        // Same dispatch as the base class. bindItem resolves to this class's override.
        bindItem(holder, (VideoItemData) item, position);
    }

    //用id相同的新数据替换列表中的项
    public void updateItem(VideoItemData data) {
        // Replaces only the first item with a matching id and leaves the list unchanged when none
        // matches. data must not be null. The method itself does not notify the list view.
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                VideoItemData temp = (VideoItemData) list.get(i);
                // Null entries are skipped, so a null does not stop the search.
                if (temp != null && temp.getId() == data.getId()) {
                    list.set(i, data);
                    break;
                }
            }
        }
    }
}
