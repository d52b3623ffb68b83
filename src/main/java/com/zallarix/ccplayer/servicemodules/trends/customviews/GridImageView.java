/*
 * Shows a list of PicUrl entries as a grid of reusable image cells inside a RelativeLayout, and
 * opens a viewer when a cell is tapped. setData stores the list and setSize picks the column count
 * and one shared cell size. createImageViews then adds or parks child views until there is one per
 * item, layout chains them with relative rules that reference ids of the form BASIC_ID + index,
 * and loadImages fills each cell. onClick turns a cell id back into a list index and opens a
 * panorama page, a story page, the video player or the large-image viewer; the static
 * showLargeImage builds the viewer's input from the same list. Subclasses reshape the grid by
 * overriding setSize, getCount, createView, setListener and loadImages.
 */
package com.zallarix.ccplayer.servicemodules.trends.customviews;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zallarix.ccplayer.app.NetworkManager;
import com.zallarix.ccplayer.cache.AppConstants;
import com.zallarix.ccplayer.servicemodules.PicUrl;
import com.zallarix.ccplayer.servicemodules.browserimages.BrowserLargeImagesActivity;
import com.zallarix.ccplayer.servicemodules.community.PostBarControlUtil;
import com.zallarix.ccplayer.servicemodules.config.AppConfigManager;
import com.zallarix.ccplayer.servicemodules.me.activities.FullScreenWebActivity;
import com.zallarix.ccplayer.servicemodules.me.activities.WebActivity;
import com.zallarix.ccplayer.servicemodules.panorama.PanoramaActivity;
import com.zallarix.lib.showlargeimage.showimage.ImageInfo;
import com.zallarix.lib.showlargeimage.showimage.OnImageInfo;
import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.lib.showlargeimage.showimage.ShowImageWindowActivity;
import com.zallarix.util.ImageUrlBuilder;
import com.zallarix.widget.ScaleImageView;
import com.jiajiu.yxdm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GridImageView extends RelativeLayout implements View.OnClickListener,
		View.OnLongClickListener {

	private static final int MAX_COUNT = 9;

	/**
	 * Each cell's id is BASIC_ID plus its index. The sibling rules in initImageView and the index
	 * lookup in onClick both depend on that mapping.
	 */
	protected int BASIC_ID = 10;

	protected int cols;

	/**
	 * Cell size in pixels, written by setSize and read when laying out cells and loading images.
	 * Every cell in one grid shares it.
	 */
	protected double width = 0.0;
	protected double height = 0.0;
	protected ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

	protected int mMaxCount = MAX_COUNT;
	protected List<PicUrl> data;
	protected AdapterView.OnItemClickListener onItemClickListener;
	protected OnLongClickListener onItemLongClickListener;

	public Context context;
	protected int state = 0;
	/**
	 * Owner id passed to the large-image viewer as the object id of every entry.
	 */
	protected int uid;

	/**
	 * Only read in setListener, so it affects cells handled by a later createImageViews pass.
	 * Clearing it does not remove listeners already set.
	 */
	private boolean mIsClickable = true;
	private boolean mAllowSavePhoto = true;
	protected boolean turnDark = true;

	public GridImageView(Context context) {
		super(context);
		init(context);
	}

	public GridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setIsClickable(boolean mIsClickable) {
		this.mIsClickable = mIsClickable;
	}

	public void setMaxCount(int mMaxCount) {
		this.mMaxCount = mMaxCount;
	}

	public void setData(List<PicUrl> data) {
		setData(data, 0, 0);
	}

	public void setData(List<PicUrl> data, int uid, int state) {
		// A null or empty list returns before any field changes, so the previous images stay on
		// screen.
		if (data == null || data.size() == 0) {
			return;
		}
		this.uid = uid;
		this.state = state;
		this.data = data;
		setSize(this.data);
		// A single image is always rebuilt because its cell size follows its own aspect ratio. A
		// multi-image list of unchanged length keeps the same columns and 75dp size, so the
		// existing cells are only reloaded.
		if (getChildCount() != this.data.size() || this.data.size() == 1) {
			createImageViews(getCount(this.data));
			layout(getCount(this.data));
		}

		loadImages(this.data);
	}

	/**
	 *
	 * @param data 9宫格图片的集合
	 */
	protected void setSize(List<PicUrl> data) {
		// Columns by item count: 1 gives 1; 2 or 4 give 2, so four items form a 2x2 square; 3, or
		// 5 and up, give 3.
		int count = getCount(data);
		if (count == 1) {
			cols = 1;
		} else if (count == 2 || count == 4) {
			cols = 2;
		} else {
			cols = 3;
		}

		if (count == 1) {
			PicUrl picUrl = data.get(0);
			int imageWidth = picUrl.getWidth();
			int imageHeight = picUrl.getHeight();
			// Ratio is height over width. A 300x200 picture gives about 0.67, which takes the
			// proportional branch: width becomes 150dp and height 200 * width / 300, i.e. 100dp.
			double ratio = (double) imageHeight / imageWidth;
			// Both bounds are inclusive, so a picture exactly three times as tall or as wide still
			// keeps its proportions, with a 150dp longer side.
			if (ratio >= (double) 1 / 3
					&& ratio <= 3 ) {
				if (imageWidth == imageHeight) {
					height = width = ScreenUtil.dipToPx(150);
				} else if (imageWidth > imageHeight) {
					width = ScreenUtil.dipToPx(150);
					height = imageHeight * width / imageWidth;
				} else {
					height = ScreenUtil.dipToPx(150);
					width = imageWidth * height / imageHeight;
				}
			} else {
				// Outside those bounds the cell size is fixed: very tall pictures get 50x150dp and
				// very wide ones 210x70dp.
				if (ratio > 3) {
					width = ScreenUtil.dipToPx(50);
					height = ScreenUtil.dipToPx(150);
				} else {
					if (ratio < (double) 1 / 3) {
						width = ScreenUtil.dipToPx(210);
						height = ScreenUtil.dipToPx(70);
					}
				}
			}
		} else {
			// Every cell of a multi-image grid is a 75dp square.
			height = width = ScreenUtil.dipToPx(75);
		}


		if (count == 1) {
			scaleType = ImageView.ScaleType.FIT_XY;
		} else {
			scaleType = ImageView.ScaleType.CENTER_CROP;
		}
	}

	public void setTurnDark(boolean turnDark) {
		this.turnDark = turnDark;
	}

	protected int getCount(List<PicUrl> data) {
		return data.size();
	}

	/**
	 * Detached cells kept for reuse, so shrinking and then growing the grid does not re-inflate
	 * layouts.
	 */
	private List<View> cacheImageViews;

	protected void createImageViews(int n) {
		if (cacheImageViews == null) {
			cacheImageViews = new ArrayList<View>();
		}

		if (getChildCount() < n) {
			int offset = n - getChildCount();
			// When the pool holds more views than the shortfall, only that many are taken from it.
			if (offset < cacheImageViews.size()) {
				for (int i = 0; i < offset; i++) {
					addView(cacheImageViews.remove(0));
				}
			} else {
				for (int i = 0; i < cacheImageViews.size(); i++) {
					addView(cacheImageViews.remove(0));
				}

				// The shortfall is recomputed from the actual child count after pooled views are
				// reattached, and only the remainder is inflated.
				offset = n - getChildCount();
				for (int i = 0; i < offset; i++) {
					addView(createView());
				}
			}
		} else {
			int cc = getChildCount();
			for (int i = n; i < cc; i++) {
				// Always removes the view at index n, since each removal shifts the following
				// children down into that position.
				View temp = getChildAt(n);
				removeView(temp);
				cacheImageViews.add(temp);
			}
		}

		// Ids are reassigned in child order on every pass. Reused views may come back in a
		// different order, and the layout rules and onClick rely on contiguous ids.
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			v.setId(BASIC_ID + i);
			v.setTag(null);
			setListener(v, i);
		}
	}

	/**
	 * Inflated without attaching; the caller adds it. The lose_img drawable stays visible until
	 * loadImages replaces it.
	 */
	protected View createView() {
		View v = LayoutInflater.from(context).inflate(R.layout.game_hub_pic,
				this, false);
		ScaleImageView image = (ScaleImageView) v.findViewById(R.id.image);
		image.setCornerRadius(0);
		image.setImageResource(R.drawable.lose_img);
		return v;
	}

	protected void setListener(View v, int i) {
		if (mIsClickable) {
			v.setOnClickListener(this);
			v.setOnLongClickListener(this);
		}
	}

	public void setCanClick(boolean canClick) {
		mCanClick = canClick;
	}

	private boolean mCanClick = true;

	@Override
	public void onClick(View v) {
		// A disabled grid ignores taps entirely, including any replacement listener.
		if (!mCanClick) {
			return;
		}

		// A listener set through setOtherOnClickListener replaces all of the default routing
		// below.
		if (mOtherOnClickListener != null) {
			mOtherOnClickListener.onClick(v);
		} else {
			// For example, a cell with id BASIC_ID + 3 maps to data index 3. The bound check skips
			// cells beyond the current list.
			int tag = v.getId() - BASIC_ID;
			if (tag < data.size()) {
				PicUrl picUrl = data.get(tag);
				if (picUrl.isPanorama()) {// 全景
					FullScreenWebActivity.open(getContext(),
							picUrl.getPanoramaUrl());
				} else if (picUrl.isStory()) {
					WebActivity.open(getContext(), picUrl.getStoryUrl());
				} else if (picUrl.isVideo()) {// 视频
					String videoPath = data.get(tag).getVideoSuitablePath();
					PostBarControlUtil.playVideo(getContext(), videoPath);
				} else {
					showLargeImage(data, v, tag, uid);
				}
			}
		}
	}

	public OnClickListener mOtherOnClickListener;

	public void setOtherOnClickListener(OnClickListener otherOnClickListener) {
		this.mOtherOnClickListener = otherOnClickListener;
	}

	@Override
	public boolean onLongClick(View v) {
		if (onItemLongClickListener != null) {
			onItemLongClickListener.onLongClick(v);
		}
		// Returns false, so the long press is not reported as consumed even after it is forwarded.
		return false;
	}

	protected void layout(int n) {
		for (int i = 0; i < n; i++) {
			initImageView(i, n);
		}
	}

	protected void initImageView(int i, int n) {
		if (n == 0 || i < 0) {
			return;
		}

		// Assumes the child at index i exists and carries RelativeLayout.LayoutParams, so
		// createImageViews must already have run for n.
		View child = getChildAt(i);
		LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
		layoutParams.width = (int) width;
		layoutParams.height = (int) height;

		// Cells are separated by 2dp. This is applied as the top margin of first-column cells and
		// the left margin of first-row cells.
		int offset = ScreenUtil.dipToPx(2);
		int row = i / cols;
		int col = i % cols;
		if (row == 0 && col == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
		} else if (row > 0 && col == 0) {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = offset;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(ALIGN_TOP, 0);
			layoutParams.addRule(ALIGN_LEFT, BASIC_ID);
			layoutParams.addRule(BELOW, BASIC_ID + i - cols);
			layoutParams.addRule(RIGHT_OF, 0);
		} else if (row == 0 && col > 0) {
			layoutParams.leftMargin = offset;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			layoutParams.addRule(ALIGN_TOP, BASIC_ID);
			layoutParams.addRule(ALIGN_LEFT, 0);
			layoutParams.addRule(RIGHT_OF, BASIC_ID + i - 1);
			layoutParams.addRule(BELOW, 0);
		} else {
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 0;
			layoutParams.bottomMargin = 0;
			// Inner cells copy the top of their left neighbour and the left of the top-row cell in
			// the same column, so they inherit both gaps without margins. With 3 columns, cell 4
			// aligns top with cell 3 and left with cell 1.
			layoutParams.addRule(ALIGN_TOP, BASIC_ID + i - 1);
			layoutParams.addRule(ALIGN_LEFT, BASIC_ID + col);
			layoutParams.addRule(RIGHT_OF, 0);
			layoutParams.addRule(BELOW, 0);
		}
		child.setLayoutParams(layoutParams);
	}

	public void loadImages(List<PicUrl> data) {
		int n = getCount(data);
		for (int i = 0; i < n; i++) {
			View child = getChildAt(i);
			ImageView iv = (ImageView) child.findViewById(R.id.image);

			ImageView widget_gif_iv = (ImageView) child
					.findViewById(R.id.gif_iv);
			// The gif badge is set on every load, since a reused cell may have held a different
			// kind of picture.
			if (data.get(i).isGif()) {
				widget_gif_iv.setVisibility(View.VISIBLE);
			} else {
				widget_gif_iv.setVisibility(View.GONE);
			}
			((ScaleImageView) iv).setTargetSize((int) width, (int) height);
			PicUrl picUrl = data.get(i);
			// Requests a URL sized to the cell width, with the lose_img drawable as fallback.
			ImageUrlBuilder.displayImage(iv, picUrl, picUrl.getUrlBySize((int)width,
					ImageUrlBuilder.PicType.DYNAMIC), R.drawable.lose_img,
					(int) width, (int) height, false);
		}
	}

	private void init(Context context) {
		this.context = context;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public void setOnItemLongClickListener(
			OnLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	protected ArrayList<OnImageInfo> imageInfoList;

	private void showLargeImage(List<PicUrl> result, View v, int tag, int uid) {
		if (imageInfoList == null) {
			imageInfoList = new ArrayList<OnImageInfo>();
		} else {
			imageInfoList.clear();
		}

		int count = getCount(result);
		int maxPage = count;
		// The viewer's page count follows the grid's columns: up to 3 items keep their count, 4
		// gives 2, and 5 or more give 3.
		if (maxPage > 3) {
			if (maxPage == 4) {
				maxPage = 2;
			} else {
				maxPage = 3;
			}
		}

		PicUrl sourceImageInfo = result.get(tag);

		// Panoramas open natively only when the app config allows it. All other pictures go to the
		// large-image browser.
		Class aClass = null;
		if (sourceImageInfo.isPanorama() && (AppConfigManager.getInstance().isSupportNativePanorama())) {
			aClass = PanoramaActivity.class;
		} else if (sourceImageInfo.isPanorama()) {
			aClass = FullScreenWebActivity.class;
		} else {
			aClass = BrowserLargeImagesActivity.class;
		}

		showLargeImage(getContext(), result, v, tag, maxPage, uid, (int) width,
				(int) height, ImageUrlBuilder.PicType.DYNAMIC, aClass,
				0, mAllowSavePhoto);
	}

	/**
	 * Builds one ImageInfo per entry and opens the viewer from the tapped view. width and height
	 * are the thumbnail size used in the cache key, code is forwarded to the viewer, and a null
	 * list opens nothing.
	 */
	public static void showLargeImage(final Context context, List<PicUrl> data,
			View mView, int selPosition, int pageSize, final int objId,
			final int width, final int height, final ImageUrlBuilder.PicType imageType,
			Class<?> intentClass, final int code, boolean allowSavePhoto) {
		if (data != null) {
			ArrayList<OnImageInfo> list = null;
			int count = data.size();
			list = new ArrayList<OnImageInfo>();
			for (int i = 0; i < count; i++) {
				PicUrl imageInfo = data.get(i);
				// Entries with image type -2 are left out of the viewer; SendPicGridView gives its
				// add button that type.
				if (imageInfo.getImageType() == -2) {
					continue;
				}

				// Starts with the plain URL for the small, full and compressed images. The
				// branches below replace only the compressed one.
				ImageInfo temp = new ImageInfo();
				temp.setSmallUrl(imageInfo.getUrl());
				temp.setUrl(imageInfo.getUrl());

				temp.setObjId(objId);
				temp.setWidth(imageInfo.getWidth());
				temp.setHeight(imageInfo.getHeight());
				temp.setIsOrigin(imageInfo.getIsOrigin());
				temp.setIsWebImage(imageInfo.getIsWebImage());
				temp.setFileSize(imageInfo.getFileSize());
				temp.setImageType(imageInfo.getImageType());

				temp.setCompressImageUrl(temp.getUrl());
				temp.setRotation(imageInfo.getRotation());

				// 如果是原图
				if (temp.getIsOrigin() == 1) {
					String urlByOrigin = temp.getUrl();
					if (!TextUtils.isEmpty(imageInfo.getLocalImagePath())) {
						urlByOrigin = "file://"
								+ imageInfo.getLocalImagePath();
					}

					File mFile = NetworkManager.getInstance()
							.getFileFromDiskCache(urlByOrigin);

					// A cached original needs no view-original option. A missing size is filled
					// from the file length and written back to the PicUrl as well.
					if (mFile != null && mFile.exists()) {
						if (temp.getFileSize() == 0) {
							temp.setFileSize(mFile.length());
							imageInfo.setFileSize(temp.getFileSize());
						}
						temp.setShowOriginalView(false);
						if (!TextUtils.isEmpty(imageInfo.getLocalImagePath())) {
							// 有 本地原图 则使用本地素材
							temp.setCompressImageUrl(imageInfo
									.getLocalImagePath());
						} else {
							temp.setCompressImageUrl(mFile.getAbsolutePath());
						}

					} else {
						// Without a cached original, a local file can still supply a missing size,
						// and the view-original option is offered.
						if (!TextUtils.isEmpty(imageInfo.getLocalImagePath())) {
							File f = new File(imageInfo.getLocalImagePath());
							if (imageInfo.getFileSize() == 0 && f.exists()) {
								temp.setFileSize(f.length());
								imageInfo.setFileSize(temp.getFileSize());
							}
						}

						temp.setShowOriginalView(true);

						if (imageType == ImageUrlBuilder.PicType.DYNAMIC
								|| imageType == ImageUrlBuilder.PicType.TIEBA) {
							File file = null;
							if (!TextUtils.isEmpty(imageInfo.getLocalImagePath())) {
								file = new File(imageInfo.getLocalImagePath());
							}
							// For DYNAMIC and TIEBA, an existing local file is shown directly and
							// hides the option again. Otherwise a screen-sized URL is used, chosen
							// according to whether the list holds a single image.
							if (file != null && file.exists()) {
								temp.setCompressImageUrl(imageInfo
										.getLocalImagePath());
								temp.setShowOriginalView(false);
							} else {
								temp.setCompressImageUrl(imageInfo
										.getUrlByScreenSize(data.size() == 1,
												false));
							}
						} else
							temp.setCompressImageUrl(imageInfo.getUrlBySize(
									ScreenUtil.getMinScreenSize(), imageType));
					}
				} else {
					// Non-original pictures never offer the original. Legacy mode uses the
					// PicUrl's preview thumbnail instead of a sized URL.
					temp.setShowOriginalView(false);
					if (AppConstants.isLegacyMode()) {
						temp.setCompressImageUrl(imageInfo.getPrThum());
					} else if (imageType == ImageUrlBuilder.PicType.DYNAMIC
							|| imageType == ImageUrlBuilder.PicType.TIEBA) {
						temp.setCompressImageUrl(imageInfo.getUrlByScreenSize(
								data.size() == 1, false));
					} else {
						temp.setCompressImageUrl(imageInfo.getUrlBySize(
								ScreenUtil.getMinScreenSize(), imageType));
					}
				}

				// The small URL depends on the picture type. Combined with the thumbnail size, it
				// forms the cache key handed to the viewer.
				String smallUrl = null;
				if (imageType == ImageUrlBuilder.PicType.DYNAMIC) {
					smallUrl = imageInfo.getUrlByScreenSize(data.size() == 1,
							true);
				} else {
					smallUrl = imageInfo.getUrlBySize(width, imageType);
				}
				String cacheUrl = imageInfo.getCacheKey(smallUrl, width, height);
				temp.setCacheUrl(cacheUrl);
				list.add(temp);
			}
			ShowImageWindowActivity.open(context, intentClass, mView, list,
					selPosition, pageSize, ScreenUtil.dipToPx(2),
					ScreenUtil.dipToPx(2), code, allowSavePhoto);
		}
	}

	public void setAllowSavePhoto(boolean allowSavePhoto) {
		mAllowSavePhoto = allowSavePhoto;
	}
}
