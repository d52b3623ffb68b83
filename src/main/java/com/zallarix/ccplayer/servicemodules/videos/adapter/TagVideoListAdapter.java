/*
 * Binds VideoItemData to item_video rows: a cover in a fixed 377:210 box, title, duration, tags,
 * comment count, a praise count with a tinted icon, and a read count shown only to super admins.
 * Taps go to small listener classes that keep this adapter and read its package-private fields,
 * and the more button and praise area share one VideoActionPopup built in the constructor.
 * refreshPraise redraws one row's praise views from the matching item's current data.
 */
package com.zallarix.ccplayer.servicemodules.videos.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.base.list.ListAdapterBase;
import com.adapter.base.list.ViewHolder;
import com.zallarix.ccplayer.app.AppContext;
import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TintUtils;
import com.zallarix.widget.TagView;
import com.zallarix.widget.util.ViewLayoutUtil;
import com.jiajiu.yxdm.R;

import java.util.List;

/**
 * 视频列表界面所用的列表适配器
 */
public class TagVideoListAdapter extends ListAdapterBase {
    /**
     * Shared by every row; the click listener classes use it, so it is package-private.
     */
    VideoActionPopup actionHelper;
    int categoryId;
    int listType;
    /**
     * Icon tint for items the user has praised; unpraiseColor is used otherwise, in bindItem and
     * refreshPraise alike.
     */
    private int praiseColor = Color.parseColor("#f27357");
    private int unpraiseColor = Color.parseColor("#d5d5d5");
    /**
     * Hold the praise views of whichever row was bound or refreshed last; each call overwrites
     * them.
     */
    private LinearLayout praiseLayout;
    private ImageView praiseIcon;
    private TextView praiseText;
    private int imageWidth;
    private int imageHeight;

    public TagVideoListAdapter(Context context, List<VideoItemData> list, int categoryId, int listType) {
        super(context, R.layout.item_video, list);
        this.categoryId = categoryId;
        this.listType = listType;
        imageWidth = ScreenUtil.getMinScreenSize();
        // Height keeps a 210:377 ratio to width; multiplying before dividing limits integer
        // rounding, e.g. width 1080 gives 226800 / 377 = 601.
        imageHeight = imageWidth * 210 / 377;
        actionHelper = new VideoActionPopup(context);
    }

    @Override
    protected void convert(ViewHolder viewHolder, Object item, int position) {
        VideoItemData data = (VideoItemData) item;
        bindItem(viewHolder, data, position);

    }

    @Override
    public void onViewHolderCreated(ViewHolder holder, View view) {
        if (AppLogger.isDebugEnabled()) {
            AppLogger.debug("VideoListAdapter", imageWidth + "," + imageHeight);
        }
        // Runs once per created holder, so sizes are set here rather than on each bind; the cast
        // requires videoView to sit in a RelativeLayout, and its params are changed in place.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.getView(R.id.videoView).getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        // The row root is a list child, so it gets AbsListView params: width fixed to imageWidth,
        // height wrapping content.
        view.setLayoutParams(new AbsListView.LayoutParams(imageWidth, AbsListView.LayoutParams.WRAP_CONTENT));

        int moreSize = ScreenUtil.dipToPx(48.0F);
        ViewLayoutUtil.expandTouchArea(getContext(), holder.getView(R.id.moreImageView), moreSize, moreSize, ScreenUtil.dipToPx(8.0F));
    }


    protected void bindItem(ViewHolder viewHolder, VideoItemData data, int position) {

        TextView contentTextView = viewHolder.getView(R.id.contentTextView);
        contentTextView.setText(data.getTitle());

        TextView durationView = viewHolder.getView(R.id.duration_tv);
        durationView.setText(data.getDuration());

        ImageView videoImageView = viewHolder.getView(R.id.videoImageView);
        // Requests a URL sized to imageWidth, with bg_artical as placeholder; getPicUrl must not
        // be null.
        ImageUrlBuilder.displayImage(videoImageView, data.getPicUrl(), data.getPicUrl().getUrlBySize(imageWidth, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.bg_artical, imageWidth, imageHeight);

        boolean isAdmin = AppContext.getInstance().getAccount().isSuperAdmin();
        View superView = viewHolder.getView(R.id.superView);
        // Non-admins get superView hidden, so a recycled row that last showed an admin read count
        // does not keep it.
        if (isAdmin) {
            superView.setVisibility(View.VISIBLE);
            TextView superTextView = viewHolder.getView(R.id.superTextView);
            superTextView.setText(String.valueOf(data.getReadNum()));
        } else {
            superView.setVisibility(View.GONE);
        }

        // getTags must not be null; an empty list hides the tag view, and a recycled row with tags
        // makes it visible again.
        if (data.getTags().isEmpty()) {
            viewHolder.setVisibility(R.id.tagView, View.GONE);
        } else {
            viewHolder.setVisibility(R.id.tagView, View.VISIBLE);
            TagView tagView = viewHolder.getView(R.id.tagView);
            tagView.setTags(data.getTags(), 1);
            tagView.setOnTagClickListener(new TagVideoTagClickListener(this));
        }

        viewHolder.setText(R.id.commentNumTextView, PostBarControlUtil.favorCommentNumToString(data.getCommentCount()));
        viewHolder.setOnClickListener(R.id.moreImageView, new TagVideoMoreClickListener(this, data));

        praiseLayout = viewHolder.getView(R.id.ll_praise);
        praiseLayout.setVisibility(View.VISIBLE);
        praiseIcon = viewHolder.getView(R.id.iv_praise);
        praiseText = viewHolder.getView(R.id.tv_praise);
        TintUtils.setImageTint(context, praiseIcon, R.drawable.tieba_zan, data.getIsMyPraise() ? praiseColor : unpraiseColor, null);
        praiseText.setText(PostBarControlUtil.favorCommentNumToString(data.getPraiseCount()));
        // Captures this row's data and holder, so the later click acts on the row as bound now.
        praiseLayout.setOnClickListener(new PraiseClickListener(this, data, viewHolder));
    }


    /**
     * Finds the first list item whose id equals targetId; if none matches, nothing changes.
     * Otherwise the given holder's icon tint and count are redrawn from that item and the favor
     * scale animation is attached to the icon.
     */
    public void refreshPraise(int targetId, ViewHolder viewHolder) {
        VideoItemData item = null;
        for (int i = 0; i < list.size(); i++) {
            if (((VideoItemData) list.get(i)).getId() == targetId) {
                item = (VideoItemData) list.get(i);
                break;
            }
        }
        if (item != null) {
            praiseIcon = viewHolder.getView(R.id.iv_praise);
            TintUtils.setImageTint(context, praiseIcon, R.drawable.tieba_zan, item.getIsMyPraise() ? praiseColor : unpraiseColor, null);
            praiseIcon.setAnimation(AnimationUtils.loadAnimation(context, R.anim.animation_favor_scale));
            praiseText = viewHolder.getView(R.id.tv_praise);
            praiseText.setText(PostBarControlUtil.favorCommentNumToString(item.getPraiseCount()));
        }
    }
}
