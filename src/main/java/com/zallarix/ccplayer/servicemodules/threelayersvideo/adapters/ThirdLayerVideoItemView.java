/*
 * Builds a video cell in code, with no layout file: a cover 100dp high, a title of at most two
 * lines, and a bar holding a praise count and a more button. bindData fills the cell from a video
 * and sets its three click listeners, each built with this view and the video. It must run on
 * every rebind so the listeners point at the current video.
 */
package com.zallarix.ccplayer.servicemodules.threelayersvideo.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.actionmenu.VideoActionPopup;
import com.zallarix.ccplayer.servicemodules.threelayersvideo.models.VideoItemData;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.ImageUrlBuilder;
import com.jiajiu.yxdm.R;

/**
 * One video of a third-layer row: its cover (opens it), its title, a praise count (praises it)
 * and a more button (opens its menu).
 */
public class ThirdLayerVideoItemView extends LinearLayout {
    final ImageView coverIv;
    final TextView titleTv;
    final TextView praiseTv;
    final TextView moreTv;

    public ThirdLayerVideoItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        coverIv = new ImageView(context);
        coverIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is fixed at 100dp, and bindData requests the image at that same height for
        // the cropped cover.
        addView(coverIv, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtil.dipToPx(100)));
        titleTv = new TextView(context);
        titleTv.setTextColor(Color.parseColor("#333333"));
        titleTv.setMaxLines(2);
        addView(titleTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        praiseTv = new TextView(context);
        praiseTv.setTextColor(Color.parseColor("#676767"));
        // Zero width with weight 1 lets the praise count take the spare space and pushes the more
        // button to the end.
        bar.addView(praiseTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        moreTv = new TextView(context);
        moreTv.setText("···");
        moreTv.setTextColor(Color.parseColor("#333333"));
        bar.addView(moreTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bindData(VideoItemData video, int index, int pageSize, int width, VideoActionPopup playController) {
        titleTv.setText(video.getTitle());
        // String.valueOf is needed because setText with an int would be read as a string resource
        // id.
        praiseTv.setText(String.valueOf(video.getPraiseCount()));
        // Requests the cover sized to the given width with the DYNAMIC type, falling back to
        // img_default.
        ImageUrlBuilder.displayImage(coverIv, video.getPicUrl(),
                video.getPicUrl().getUrlBySize(width, ImageUrlBuilder.PicType.DYNAMIC), R.drawable.img_default,
                width, ScreenUtil.dipToPx(100));
        // index and pageSize reach only the cover's open listener.
        coverIv.setOnClickListener(new VideoOpenClickListener(this, video, index, pageSize));
        // The praise count and the more button share playController but each has its own listener
        // class.
        praiseTv.setOnClickListener(new VideoItemClickListener(this, playController, video));
        moreTv.setOnClickListener(new VideoPlayClickListener(this, playController, video));
    }
}
