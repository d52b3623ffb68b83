/*
 * Image grid that shows at most four pictures in a fixed pattern by count. One picture fills an
 * 81dp square. Two sit side by side as 39.5dp by 81dp columns. Three form a tall left column
 * beside two small squares stacked on the right. Four form a 2x2 grid of 39.5dp squares. Gaps are
 * 2dp, so every layout spans 81dp, since 39.5 + 2 + 39.5 = 81. initImageView places child index
 * out of num using RelativeLayout rules that name siblings by BASIC_ID and BASIC_ID + index - 1.
 * showSingleImage instead shows one centered drawable at a given pixel size.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import java.util.List;

public class DynamicGridImageView extends GridImageView {

	public DynamicGridImageView(Context context) {

		super(context);
		initViews();
	}

	public DynamicGridImageView(Context context, AttributeSet attrs) {

		super(context, attrs);
		initViews();
	}

	private void initViews() {}

	@Override
	protected void setSize(List<PicUrl> picUrlList) {}

	@Override
	protected int getCount(List<PicUrl> picUrlList) {

		// Caps the cell count at four: seven pictures give 4, three give 3.
		return picUrlList.size() <= 4 ? picUrlList.size() : 4;
	}

	@Override
	protected void setListener(View imageView, int index) {
		
	}

	/**
	 * Builds a single child, hides its gif marker and sizes it to width by height pixels,
	 * centered. It then shows the drawable resource directly. Any pending image-loader task on
	 * that view is cancelled first, so a late loaded image cannot replace the resource.
	 */
	public void showSingleImage(int picDrawable, int width, int height) {

		createImageViews(1);
		ScaleImageView scaleImageView = (ScaleImageView) getChildAt(0).findViewById(R.id.image);
		ImageView gifIv = (ImageView) getChildAt(0).findViewById(R.id.gif_iv);
		gifIv.setVisibility(View.GONE);
		scaleImageView.setScaleType(scaleType);
		scaleImageView.setTargetSize(0, 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getChildAt(0).getLayoutParams();
		// initImageView clears this centering again with addRule(CENTER_IN_PARENT, 0).
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		params.width = width;
		params.height = height;
		String drawableUri = "drawable://" + picDrawable;
		PicUrl picUrl = PicUrl.newPicUrl(drawableUri);
		picUrl.setLoadSmallUrl(false);
		ImageLoader.getInstance().cancelDisplayTask(new ImageViewAware(scaleImageView, false));
		scaleImageView.setImageResource(picDrawable);
	}

	@Override
	protected void initImageView(int index, int num) {

		// Nothing is laid out for an empty grid or a negative index.
		if (num == 0 || index < 0)
			return;
		int width = 0;
		int height = 0;

		// Sizes by count: one cell is 81dp square, and two cells are 39.5dp wide by 81dp tall.
		// With three cells the first is 39.5 by 81 and the rest are 39.5dp squares; with four or
		// more, every cell is a 39.5dp square.
		if (num == 1) {
			height = width = ScreenUtil.dipToPx(81.0f);
		} else if (num == 2) {
			height = ScreenUtil.dipToPx(81.0f);
			width = ScreenUtil.dipToPx(39.5f);
		} else if (num == 3) {
			if (index == 0) {
				width = ScreenUtil.dipToPx(39.5f);
				height = ScreenUtil.dipToPx(81.0f);
			} else {
				height = width = ScreenUtil.dipToPx(39.5f);
			}
		} else {
			height = width = ScreenUtil.dipToPx(39.5f);
		}

		View child = getChildAt(index);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
		// Clears any centering that showSingleImage may have left on this child.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
		params.width = width;
		params.height = height;

		// This is the 2dp gap between neighbouring cells. Each branch below sets all four margins,
		// and the multi-cell branches also clear any relation rule they do not use, since a child
		// may keep params from an earlier layout.
		int space = ScreenUtil.dipToPx(2);
		if (num == 1) {
			params.leftMargin = 0;
			params.rightMargin = 0;
			params.topMargin = 0;
			params.bottomMargin = 0;
		} else if (num == 2) {
			// The first cell sits at the top-left; the second goes right of BASIC_ID with a 2dp
			// left gap.
			if (index == 0) {
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				params.addRule(RelativeLayout.BELOW, 0);
			} else {
				params.leftMargin = space;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, BASIC_ID);
				params.addRule(RelativeLayout.BELOW, 0);
			}
		} else if (num == 3) {
			// The first cell is the tall left column, and the second goes right of BASIC_ID at the
			// top.
			if (index == 0) {
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				params.addRule(RelativeLayout.BELOW, 0);
			} else if (index == 1) {
				params.leftMargin = space;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, BASIC_ID);
				params.addRule(RelativeLayout.BELOW, 0);
			} else {
				params.leftMargin = space;
				params.rightMargin = 0;
				params.topMargin = space;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, BASIC_ID);
				// The third cell stacks under the sibling with id BASIC_ID + index - 1, which is
				// BASIC_ID + 1 for index 2. It also stays right of BASIC_ID, with 2dp gaps on its
				// top and left.
				params.addRule(RelativeLayout.BELOW, BASIC_ID + index - 1);
			}
		} else {
			// 2x2 grid: index 0 sits top-left, 1 goes right of BASIC_ID, and 2 goes below
			// BASIC_ID. Index 3 goes below BASIC_ID and right of BASIC_ID + index - 1, which is
			// BASIC_ID + 2.
			if (index == 0) {
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
				params.addRule(RelativeLayout.BELOW, 0);
			} else if (index == 1) {
				params.leftMargin = space;
				params.rightMargin = 0;
				params.topMargin = 0;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.BELOW, 0);
				params.addRule(RelativeLayout.RIGHT_OF, BASIC_ID);
			} else if (index == 2) {
				params.leftMargin = 0;
				params.rightMargin = 0;
				params.topMargin = space;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.BELOW, BASIC_ID);
				params.addRule(RelativeLayout.RIGHT_OF, 0);
			} else {
				params.leftMargin = space;
				params.rightMargin = 0;
				params.topMargin = space;
				params.bottomMargin = 0;
				params.addRule(RelativeLayout.ALIGN_TOP, 0);
				params.addRule(RelativeLayout.ALIGN_LEFT, 0);
				params.addRule(RelativeLayout.BELOW, BASIC_ID);
				params.addRule(RelativeLayout.RIGHT_OF, BASIC_ID + index - 1);
			}
		}
		// Setting the params again makes the child request a new layout with the changed size and
		// rules.
		child.setLayoutParams(params);
	}
}
