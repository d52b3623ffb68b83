/*
 * Lays out up to mMaxCount post images as a grid of RelativeLayout children and loads each
 * thumbnail with its overlays. setSize picks the column count from the image count. initImageView
 * sizes one child and chains it to its neighbours by id. loadImages then fills each child from the
 * matching PicUrl, adding gif, panorama, video, story and "more" badges. width, height and cols
 * are shared fields written by the sizing steps and read by loadImages, so sizing has to happen
 * first; setImageResource instead shows one local drawable at a fixed size.
 */
package com.zallarix.ccplayer.servicemodules.community.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.trends.customviews.GridImageView;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.util.TimeUtils;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;
import java.util.Locale;

public class DynamicGridImageView extends GridImageView {
	public DynamicGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// init runs after the field initializers, so maxWidth is already set when oneHeight is
		// derived from it.
		init();
	}

	public DynamicGridImageView(Context context) {
		super(context);
		init();
	}
	
	private int oneHeight;
	/**
	 * Usable width: the smaller screen side minus 30dp.
	 */
	private int maxWidth = ScreenUtil.getMinScreenSize() - ScreenUtil.dipToPx(30);
	private boolean mIsNeedSendEventBus;
	
	public void setNeedSendEventBus(boolean isNeedSendEventBus){
		this.mIsNeedSendEventBus = isNeedSendEventBus;
	}

	private void init() {
		// A single image uses a 16:9 box; e.g. maxWidth 1000 gives a height of 562.
		oneHeight = maxWidth * 9 / 16;
	}

	@Override
	protected void setSize(List<PicUrl> list) {
		int imageCount = getCount(list);
		// One image gives 1 column, 2 or 4 give 2 columns (four form a 2x2 square), and any other
		// count gives 3.
		if (imageCount == 1) {
			cols = 1;
		}else if(imageCount == 2 || imageCount == 4){
			cols = 2;
		}else {
			cols = 3;
		}
	}

	@Override
	protected int getCount(List<PicUrl> list) {
		// Images beyond mMaxCount are not shown; loadImages reports the full total on the last
		// visible cell instead.
		return list.size() > mMaxCount ? mMaxCount : list.size();
	}

	public void setImageResource(int resId, int picWidth, int picHeight) {
		createImageViews(1);		
		ScaleImageView imageView = (ScaleImageView) getChildAt(0).findViewById(R.id.image);
		((ImageView) getChildAt(0).findViewById(R.id.gif_iv)).setVisibility(GONE);		
		imageView.setScaleType(scaleType);
		imageView.setTargetSize(0, 0);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
		// Centred in the parent at the caller's pixel size; initImageView clears this rule when
		// the child is reused for a grid.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		lp.width = picWidth;
		lp.height = picHeight;
		PicUrl.newPicUrl("drawable://"+resId).setLoadSmallUrl(false);
		// Cancels any image-loader task still bound to this view so that a late network result
		// cannot replace the local drawable.
		ImageLoader.getInstance().cancelDisplayTask(new ImageViewAware(imageView,false));
		imageView.setImageResource(resId);
	}

	@Override
	protected View createView() {
		View item = LayoutInflater.from(context).inflate(R.layout.tieba_small_pic_image_layout, this, false);
		ScaleImageView imageView = (ScaleImageView) item.findViewById(R.id.image);
		// New image views copy the current flag, so setNeedSendEventBus only affects views created
		// after it is called.
		imageView.setNeedSendEventBus(mIsNeedSendEventBus);
		imageView.setCornerRadius(0);
        imageView.setImageResource(R.drawable.lose_img);
        return item;
	}

	@Override
	protected void initImageView(int position, int count) {
		// Nothing is laid out for an empty grid or a negative index.
		if (0 == count || position < 0){
			return;
		}
			
		if (count == 1) {
			width = maxWidth;
			height = oneHeight;
		} else {
			if(count == 2 || count == 4){
				// Two-column cells are half of maxWidth and square.
				width = maxWidth / 2;
				width = height = width;
			}else {
				// Three columns share maxWidth minus the two 5dp gaps; e.g. maxWidth 1050px with
				// 10dp = 30px gives square cells of 340px.
				width = height = (maxWidth - ScreenUtil.dipToPx(10)) / 3;
			}
		}
		View itemView = getChildAt(position);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
		// Clears the centring rule that setImageResource may have left on this child.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;
		// Children are addressed as BASIC_ID + position, so rules can point at the previous cell
		// (id - 1), the cell one row up (id - cols) or the first-row cell of a column (BASIC_ID +
		// col).
		int id =  BASIC_ID + position;
		int margin = ScreenUtil.dipToPx(5);
		int row = position / cols;
		int col = position % cols;
		// The first cell anchors the grid with no margins. Each branch below resets the rules it
		// does not use, since a reused child may still carry rules from another grid shape.
		if (row == 0 && col == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		} else if (row > 0 && col == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = margin;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, BASIC_ID);
			layoutParams.addRule(RelativeLayout.BELOW, id - cols);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
		} else if (row == 0 && col > 0) {
			layoutParams.leftMargin = margin;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, BASIC_ID);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, id - 1);
			layoutParams.addRule(RelativeLayout.BELOW, 0);
		} else {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(RelativeLayout.ALIGN_TOP, id - 1);
			layoutParams.addRule(RelativeLayout.ALIGN_LEFT, BASIC_ID + col);
			layoutParams.addRule(RelativeLayout.RIGHT_OF, 0);
			layoutParams.addRule(RelativeLayout.BELOW, 0);
		}
		itemView.setLayoutParams(layoutParams);
	}

	@Override
	public void loadImages(List<PicUrl> list) {
		int count = getCount(list);
		// Expects at least count children to exist already, since each one is fetched with
		// getChildAt.
		for (int position = 0; position < count; position++) {
			
			ImageView ivGif = (ImageView) getChildAt(position).findViewById(R.id.gif_iv);
			TextView moreTv = (TextView) getChildAt(position).findViewById(R.id.image_count_tv);
			View dynamicPicView = getChildAt(position).findViewById(R.id.dynamicPicView);
			ImageView imageView = (ImageView) getChildAt(position).findViewById(R.id.image);
			if (list.get(position).isGif()) {
				ivGif.setVisibility(VISIBLE);
			}else{
				ivGif.setVisibility(GONE);
			}
			
			dynamicPicView.setVisibility(list.get(position).isPanorama() ? View.VISIBLE : View.GONE);
			((ScaleImageView) imageView).setTargetSize((int) width, (int) height);
			PicUrl picUrl = list.get(position);
			String loadPicUrl;
			// Compares the picture's height with the displayed width, using maxWidth while
			// getWidth is still 0. E.g. a height of 4000 over a width of 1050 gives about 3.8,
			// above 3.0, so a DYNAMIC url built from the picture's width is used. Otherwise the
			// url is chosen by screen size, with count == 1 marking a lone large image.
			double ratio = picUrl.getHeight() / (double) (getWidth() > 0 ? getWidth() : maxWidth);
			if (ratio > 3.0) {
				loadPicUrl = ImageUrlBuilder.buildUrl(picUrl.getUrl(), picUrl.getWidth(), ImageUrlBuilder.PicType.DYNAMIC);
			} else {
				loadPicUrl = picUrl.getUrlByScreenSize(count == 1, true);
			}
			if (AppLogger.isDebugEnabled())
				AppLogger.debug("", "thumbnailUrl = " +loadPicUrl);
			ImageUrlBuilder.displayImage(
					imageView, 
					picUrl, 
					loadPicUrl,
					R.drawable.lose_img , 
					(int) width,
					(int) height, 
					false);

			// Only the last visible cell shows the full total, and only when images were dropped;
			// e.g. if mMaxCount were 9, twelve images label the ninth cell 共12张.
			if (list.size() > mMaxCount && position == count - 1) {
				moreTv.setVisibility(View.VISIBLE);
				moreTv.setText(String.format(Locale.getDefault(), "共%d张", list.size()));
			} else {
				moreTv.setVisibility(View.GONE);
			}
			
			ImageView videoPlayIv = (ImageView) getChildAt(position)
					.findViewById(R.id.video_play_iv);
			TextView durationTv = (TextView) getChildAt(position).findViewById(
					R.id.duration_tv);
			// The duration text is set on every cell but shown only for videos.
			durationTv.setText(TimeUtils.formatDuration(picUrl
					.getVideoDuration()));
			if (picUrl.isVideo()) {
				videoPlayIv.setVisibility(View.VISIBLE);
				durationTv.setVisibility(View.VISIBLE);
			} else {
				videoPlayIv.setVisibility(View.GONE);
				durationTv.setVisibility(View.GONE);
			}
			
			View storyDarkView = getChildAt(position).findViewById(R.id.storyDarkView);
			TextView storyTagTv = (TextView) getChildAt(position).findViewById(R.id.storyTagTv);
			View storyTitleContentView = getChildAt(position).findViewById(R.id.storyTitleContentView);
			TextView storyTitleTv = (TextView) getChildAt(position).findViewById(R.id.storyTitleTv);
			TextView storyContentTv = (TextView) getChildAt(position).findViewById(R.id.storyContentTv);
			// Story items show a darkened layer with a tag, title and description; other items
			// hide all three.
			if(picUrl.isStory()){
				storyTitleTv.setText(picUrl.getTitle());
				storyContentTv.setText(picUrl.getDesc());
				storyDarkView.setVisibility(View.VISIBLE);
				storyTagTv.setVisibility(View.VISIBLE);
				storyTitleContentView.setVisibility(View.VISIBLE);
			} else {
				storyDarkView.setVisibility(View.GONE);
				storyTagTv.setVisibility(View.GONE);
				storyTitleContentView.setVisibility(View.GONE);
			}
			
		}
	}
}
