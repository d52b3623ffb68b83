/*
 * Shows a bitmap behind a square crop window, lets the user drag, pinch and double-tap it, and
 * cuts out the part under the window. setBitmap reads the view's current size, so it depends on
 * layout having happened; it derives the crop bounds and scale limits and sets the starting
 * matrix. Each touch event rebuilds imageMatrix from savedMatrix, the snapshot taken when the
 * gesture began, and clampScale then bounds the scale and position. A first tap starts
 * ClickWaitTask's 400 ms window; a second nearby tap inside it cancels the single click and calls
 * zoomAt. zoomAt animates the zoom through an AsyncTask whose progress updates run on the main
 * thread. getCutBitmap maps the crop window back into bitmap pixels.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.zallarix.util.image.BitmapCompressor;
import com.jiajiu.yxdm.R;

public class CutZoomImageView extends ImageView {

	/**
	 * imageMatrix is what gets passed to setImageMatrix; savedMatrix is the base that drag and
	 * pinch steps rebuild from, so changes do not pile up from one event to the next.
	 */
	Matrix imageMatrix = new Matrix(); // 实际显示用的矩阵
	Matrix savedMatrix = new Matrix(); // 保存上一次的矩阵值

	Bitmap bitmap = null; // 放入当前的图片
	int bitmapWidth = 0; // 原始图的大小
	int bitmapHeight = 0;
	int viewWidth = 0; // view的大小
	int viewHeight = 0;
	/**
	 * setBitmap replaces minScale with the scale at which the whole bitmap fits inside the cut
	 * square, and raises maxScale to minScale if it is smaller.
	 */
	float minScale = 1f; // 允许最小的比例
	float maxScale = 8.0f; // 允许最大的比例
	/**
	 * Move mode comes from ACTION_DOWN and zoom mode from a second finger; a finger lifting or an
	 * animation ending sets it back to 0.
	 */
	int touchMode = 0; // 0:none; 1:move; 2:zoom
	PointF downPoint = new PointF(); // 第一个点
	PointF midPoint = new PointF(); // 两点中点
	float oldDistance = 1.f; // 两点间距
	/**
	 * The zoom animations skip every step when the start and end scales differ by no more than
	 * this.
	 */
	double zoomEpsilon = 0.0001; // 缩放使用的微小差值

	/**
	 * The image's top-left corner after it is centred at minScale; animateZoomTo moves the image
	 * back toward it.
	 */
	float baseLeft = 0.f; // 初始的缩放X Y offset
	float baseTop = 0.f;

	float lastX = 0f; // 触点位置
	float lastY = 0f;
	float startX = 0f; // 触点位置
	float startY = 0f;
	/**
	 * The translation a drag has built up since ACTION_DOWN, added on top of savedMatrix.
	 */
	float transX = 0f;
	float transY = 0f;
	/**
	 * The scale at which the shorter side of the bitmap fills the cut square; setBitmap records
	 * it.
	 */
	float fitScale = 0f;

	/**
	 * The cut square centred in the view, computed in setBitmap from the view size and
	 * cutWidth/cutHeight.
	 */
	private int cropLeft; // 截图界面定义截整个屏幕下左右上下正方形界限
	private int cropRight;
	private int cropTop;
	private int cropBottom;

	private int cutWidth, cutHeight; // 裁剪的图的长宽

	private boolean zoomEnabled = false;
	/**
	 * When set, a drag that reaches the matching edge of the view still keeps the parent from
	 * taking the gesture.
	 */
	private boolean mostLeft = false;
	private boolean mostRight = false;

	/**
	 * A tap must stay within 15 px of the down point, last under 1000 ms and involve no pinch.
	 */
	private long downTime;
	private boolean tapCandidate;

	public CutZoomImageView(Context context) {
		super(context);
		initCutSize(context);
	}

	public CutZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initCutSize(context);
	}

	public CutZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initCutSize(context);
	}

	/**
	 * With zoom off, onTouchEvent hands every event to ImageView.
	 */
	private void setAbleZoom(boolean zoom) {
		zoomEnabled = zoom;
	}

	/**
	 * Only stores the size and redraws; the crop bounds and minScale change on the next setBitmap.
	 */
	public void setCutSize(int cw, int ch) {
		cutWidth = cw;
		cutHeight = ch;

		invalidate();
	}

	/**
	 * The default cut square has equal sides taken from a dimension resource.
	 */
	private void initCutSize(Context context) {
		cutWidth = cutHeight = context.getResources().getDimensionPixelSize(R.dimen.cut_image_layout_square_width);
	}

	public void setBitmap(Bitmap bm_src, boolean zoom) {
		super.setImageBitmap(bm_src);

		bitmap = bm_src;
		// A null bitmap zeroes the sizes and turns off touch handling, and the matrices are left
		// as they were.
		if (bm_src == null) {
			bitmapHeight = 0;
			bitmapWidth = 0;
			setAbleZoom(false);
		} else {
			setAbleZoom(zoom);

			bitmapHeight = bm_src.getHeight();
			bitmapWidth = bm_src.getWidth();
			viewWidth = getWidth();
			viewHeight = getHeight();
			// Example: a 1080×1920 view with a 600 px cut gives cropLeft 240, cropRight 840,
			// cropTop 660 and cropBottom 1260.
			cropLeft = (viewWidth - cutWidth) / 2;
			cropRight = viewWidth - cropLeft;
			cropTop = (viewHeight - cutHeight) / 2;
			cropBottom = viewHeight - cropTop;

			// Example: a 1200×800 bitmap with a 600 cut gives scaleW 0.5 and scaleH 0.75, so
			// minScale is 0.5 and the whole image (600×400) fits in the square.
			float scaleW = cutWidth * 1.0f / bitmapWidth;
			float scaleH = cutHeight * 1.0f / bitmapHeight;
			minScale = Math.min(scaleW, scaleH);
			maxScale = Math.max(minScale, maxScale);

			// 赋初值
			imageMatrix = new Matrix();
			savedMatrix = new Matrix();
			touchMode = 0;
			downPoint = new PointF();
			midPoint = new PointF();
			oldDistance = 1.f;

			// The bitmap is centred at minScale only so that its corner can be stored in
			// baseLeft/baseTop; the matrix is then rebuilt.
			imageMatrix.setScale(minScale, minScale); // 设置成最小的比例缩放，让其全部显示出来

			refreshLayout();

			// 记录下初始化后的图片的显示的位置
			RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
			imageMatrix.mapRect(rect);
			baseLeft = rect.left;
			baseTop = rect.top;

			// 计算出图片截取后应显示的最小比例
			imageMatrix = new Matrix();
			// The shorter side is scaled to fill the square, so the image starts out covering the
			// cut. For 1200×800 this is scaleH 0.75, a 900×600 image, centred.
			if (bitmapWidth >= bitmapHeight) {
				imageMatrix.setScale(scaleH, scaleH);
				fitScale = scaleH;
			} else {
				imageMatrix.setScale(scaleW, scaleW);
				fitScale = scaleW;
			}
			refreshLayout();
			setImageMatrix(imageMatrix);
		}
	}

	/**
	 * Divides the distance from the image's mapped corner to the crop corner by the scale, which
	 * gives a bitmap pixel. Example: scale 0.75 in a 1080×1920 view puts the image at left 90 and
	 * top 660, so start_x = (240−90)/0.75 = 200 and start_y = 0. The side is 600/0.75 = 800, width
	 * = min(800, 1000) = 800 and height = min(800, 800) = 800. values[0] serves both axes, so the
	 * scale is taken as uniform.
	 */
	public byte[] getCutBitmap() {
		// 需要截图
		RectF Rect = new RectF(0, 0, bitmapWidth, bitmapHeight); // 原始图片大小
		imageMatrix.mapRect(Rect);
		float[] values = new float[9]; // 拿到偏移后的matrix
		imageMatrix.getValues(values);
		int start_x = (int) ((cropLeft - Rect.left) / values[0]);// 计算截取图片的顶点位置(按比例缩回原图)
		int start_y = (int) ((cropTop - Rect.top) / values[0]);
		// A crop corner that lies left of or above the image is clamped to the bitmap's edge, and
		// Math.min then keeps the region inside the bitmap.
		if (start_x < 0)
			start_x = 0;
		if (start_y < 0)
			start_y = 0;
		int size = (int) (cutWidth / values[0]);// 计算截取图片的宽高(按比例缩回原图)
		int width = Math.min(size, bitmapWidth - start_x); // 保证图片的长宽仍然在原图的尺寸范围内
		int height = Math.min(size, bitmapHeight - start_y);

		// A region of one pixel or less, for example when the window lies outside the image,
		// returns null. Otherwise the region is scaled to cutWidth×cutHeight and handed to
		// BitmapCompressor.
		if (width > 1 && height > 1) {
			Bitmap temp = Bitmap.createBitmap(bitmap, start_x, start_y, width, height); // 截取正方形图片
			// 压缩
			temp = Bitmap.createScaledBitmap(temp, cutWidth, cutHeight, true);
			// 返回剪切图，传入裁剪正方形的宽度
			return BitmapCompressor.compressToBytes(temp, cutWidth);
		} else {
			return null;
		}
	}

	// 单点触摸参数
	public void setMostLeft(boolean ml) {
		mostLeft = ml;
	}

	public void setMostRight(boolean mr) {
		mostRight = mr;
	}

	/**
	 * While zoom is enabled, every event is consumed; when it returns, the new matrix has been
	 * applied and clampScale has run, except on the early returns.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (zoomEnabled && bitmap != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				tapCandidate = true;
				downTime = System.currentTimeMillis();
				// Each gesture starts from a snapshot of the current matrix and a zero built-up
				// translation.
				savedMatrix.set(imageMatrix); // 记录下当前的状态
				transX = transY = 0f;

				startX = event.getX();
				startY = event.getY();
				downPoint.set(event.getX(), event.getY());
				touchMode = 1;
				break;
			case MotionEvent.ACTION_UP:
				// A confirmed tap either starts the 400 ms single-click wait or, if a wait is
				// running and this tap lies within 40 px of the first, sets clickMoved so the
				// pending click is dropped, then zooms at the point. Returning early skips
				// setImageMatrix and clampScale.
				if (tapCandidate && Math.abs(event.getY() - downPoint.y) <= 15 && Math.abs(event.getX() - downPoint.x) <= 15 && ((System.currentTimeMillis() - downTime) < 1000)) {
					float scale[] = new float[9];
					imageMatrix.getValues(scale);
					touchMode = 0;

					if (clickReady) {
						clickDownPoint = new PointF(downPoint.x, downPoint.y);
						clickMoved = false;

						clickReady = false;
						new ClickWaitTask().execute((Void) null);
					} else if (clickDownPoint != null && Math.abs(clickDownPoint.x - downPoint.x) <= 40 && Math.abs(clickDownPoint.y - downPoint.y) <= 40) {
						clickMoved = true;
						clickDownPoint = null;
						zoomAt(downPoint.x, downPoint.y);
					}
					return true;
				}

				touchMode = 0;
				lastX = lastY = 0f;
				transX = transY = 0f;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Lifting any finger ends the gesture, so the remaining finger does not drag until
				// a new ACTION_DOWN.
				touchMode = 0;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				// oldDistance is always recorded, but pinch mode starts only when the fingers are
				// more than 15 px apart; otherwise the drag mode stays on.
				oldDistance = getFingerSpacing(event);
				if (getFingerSpacing(event) > 15f) {
					tapCandidate = false;

					savedMatrix.set(imageMatrix);
					midPoint(midPoint, event);
					touchMode = 2;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getY() - downPoint.y) > 15 || Math.abs(event.getX() - downPoint.x) > 15) {
					tapCandidate = false;
				}

				if (touchMode == 1) {

					// xxx holds the current matrix, where [2] and [5] are the translation and [0]
					// and [4] the scale. Because startX is updated on each event, dx is the step
					// since the last event. A step is applied only if the image still spans
					// ImageCutLayout's cut bounds afterwards; otherwise the step moves the edge
					// onto the bound. Example: left at 100, cutLeft 240, dx 200 would leave a gap,
					// so transX grows by 140 and the left edge lands on 240.
					float[] xxx = new float[9];
					imageMatrix.getValues(xxx);
					imageMatrix.set(savedMatrix);
					lastX = event.getX();
					lastY = event.getY();
					float dx = lastX - startX;
					float dy = lastY - startY;
					startX = event.getX();
					startY = event.getY();

					if (xxx[2] + dx < ImageCutLayout.cutLeft && xxx[2] + getDrawable().getIntrinsicWidth() * xxx[0] + dx >= ImageCutLayout.cutRight) {
						transX += dx;
					} else {
						if (dx + xxx[2] >= ImageCutLayout.cutLeft)
							transX += ImageCutLayout.cutLeft - xxx[2];
						else
							transX += ImageCutLayout.cutRight - xxx[2] - getDrawable().getIntrinsicWidth() * xxx[0];
					}

					if (xxx[5] + dy < ImageCutLayout.cutTop && xxx[5] + getDrawable().getIntrinsicHeight() * xxx[4] + dy >= ImageCutLayout.cutBottom) {
						transY += dy;
					} else {
						if (xxx[5] + dy >= ImageCutLayout.cutTop) {
							transY += ImageCutLayout.cutTop - xxx[5];
						} else {
							transY += ImageCutLayout.cutBottom - xxx[5] - getDrawable().getIntrinsicHeight() * xxx[4];
						}
					}
					imageMatrix.postTranslate(transX, transY);

					// 图片到达左右边界时，决定是否交给父控件处理滑动
					RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
					imageMatrix.mapRect(rect);

					if ((rect.left >= 0) || (rect.right <= viewWidth)) {
						if ((rect.left >= 0) && mostLeft) {
							getParent().requestDisallowInterceptTouchEvent(true);
						} else if ((rect.right <= viewWidth) && mostRight) {
							getParent().requestDisallowInterceptTouchEvent(true);
						} else {
							getParent().requestDisallowInterceptTouchEvent(false);
						}
					} else {
						getParent().requestDisallowInterceptTouchEvent(true);
					}
				} else if (touchMode == 2) {
					// The scale is the ratio of the finger spacing now to the spacing at the
					// start, applied to savedMatrix about the starting midpoint. Example: 200→300
					// px gives 1.5, so a saved scale of 0.75 becomes 1.125. A result above
					// maxScale returns early and keeps the last frame.
					float newDistance = getFingerSpacing(event);
					if (newDistance > 15f) {
						float newScale = newDistance / oldDistance;

						// 先取得原图当前的缩放比例
						float[] curXY_ = new float[9];
						savedMatrix.getValues(curXY_);
						float oldscale = curXY_[Matrix.MSCALE_X];

						if (oldscale * newScale > maxScale) { // 超过最大的缩放比例的时候，什么反应都不做
							return true;
						} else {
							imageMatrix.set(savedMatrix);
							imageMatrix.postScale(newScale, newScale, midPoint.x, midPoint.y);
						}
					}
				}
				break;
			}
			setImageMatrix(imageMatrix);
			clampScale();
			return true;

		} else {
			return super.onTouchEvent(event);
		}
	}

	/**
	 * Shared by onTouchEvent and ClickWaitTask's onPostExecute, both of which run on the main
	 * thread.
	 */
	private boolean clickReady = true;
	private boolean clickMoved = false;
	private PointF clickDownPoint = null;

	/**
	 * Sleeps 400 ms off the main thread. Then it re-arms tapping and reports a single click,
	 * unless a second tap set clickMoved in the meantime.
	 */
	private class ClickWaitTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			SystemClock.sleep(400);
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			clickReady = true;

			if (!clickMoved) {
				clickDownPoint = null;
				if (imageClickListener != null)
					imageClickListener.onImageClick();
			}
		}

	}

	// 双击缩放效果
	private void zoomAt(float x, float y) {
		float[] curxy = new float[9];
		imageMatrix.getValues(curxy);

		if (curxy[Matrix.MSCALE_X] > minScale) {
			animateZoomTo(x, y);
		} else {
			snapToBounds(x, y);
		}
	}

	/**
	 * Runs ten steps 30 ms apart and publishes the interpolated scale at each one. mx/my are split
	 * into steps so that sumX/sumY reach the full offset on the last step.
	 */
	private class ZoomAnimTask extends AsyncTask {
		private float startScale;
		private float endScale;
		private float anchorX;
		private float anchorY;
		private int stepsLeft;
		private float stepScale;

		private float sumX;
		private float sumY;

		private float stepX;
		private float stepY;

		private RectF cropRect;

		public ZoomAnimTask(float start_scale, float end_scale, float x, float y, float mx, float my, RectF rect) {
			startScale = start_scale;
			endScale = end_scale;
			stepsLeft = 10;
			stepScale = (end_scale - start_scale) / stepsLeft;

			anchorX = x;
			anchorY = y;

			sumX = 0;
			sumY = 0;

			stepX = mx / stepsLeft;
			stepY = my / stepsLeft;

			cropRect = rect;
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (Math.abs(startScale - endScale) > zoomEpsilon) {
				while (stepsLeft > 0) {
					SystemClock.sleep(30);
					startScale += stepScale;
					sumX += stepX;
					sumY += stepY;

					publishProgress(startScale);
					stepsLeft--;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Once the animation ends, the matrix is replaced by a fresh minScale matrix, which
			// savedMatrix copies before it is centred.
			touchMode = 0;

			imageMatrix = new Matrix();
			imageMatrix.setScale(minScale, minScale);
			savedMatrix.set(imageMatrix);
			refreshLayout();
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			float progress = (Float) values[0];
			applyScale(progress, anchorX, anchorY, sumX, sumY, cropRect);
		}

	}

	/**
	 * Rescales savedMatrix about the anchor to the target scale and stores the result back, so the
	 * next step starts from this frame. It then shifts the image so its top-left sits at oldRect
	 * plus the built-up offset. On the last step of animateZoomTo this lands on baseLeft/baseTop.
	 */
	private void applyScale(float newProgressTo, float x, float y, float dx, float dy, RectF oldRect) {
		float[] curXY = new float[9];
		savedMatrix.getValues(curXY);
		final float scale_tmp = newProgressTo / curXY[Matrix.MSCALE_X];

		imageMatrix.set(savedMatrix);
		imageMatrix.postScale(scale_tmp, scale_tmp, x, y); // 缩放到恰好能紧凑到裁剪位置

		savedMatrix.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		imageMatrix.mapRect(rect);

		float adjust_y_offset = dy - (rect.top - oldRect.top);
		float adjust_x_offset = dx - (rect.left - oldRect.left);
		imageMatrix.postTranslate(adjust_x_offset, adjust_y_offset);

		setImageMatrix(imageMatrix);
	}

	/**
	 * Steps the same way as ZoomAnimTask but uses applyScaleBounded, and at the end it only clears
	 * touchMode.
	 */
	private class TranslateAnimTask extends AsyncTask {
		private float startScale;
		private float endScale;
		private float anchorX;
		private float anchorY;
		private int stepsLeft;
		private float stepScale;

		private float sumX;
		private float sumY;

		private float stepX;
		private float stepY;

		private RectF cropRect;

		public TranslateAnimTask(float start_scale, float end_scale, float x, float y, float mx, float my, RectF rect) {
			startScale = start_scale;
			endScale = end_scale;
			stepsLeft = 10;
			stepScale = (end_scale - start_scale) / stepsLeft;

			anchorX = x;
			anchorY = y;

			sumX = 0;
			sumY = 0;

			stepX = mx / stepsLeft;
			stepY = my / stepsLeft;

			cropRect = rect;
		}

		@Override
		protected Object doInBackground(Object... params) {
			if (Math.abs(startScale - endScale) > zoomEpsilon) {
				while (stepsLeft > 0) {
					SystemClock.sleep(30);
					startScale += stepScale;
					sumX += stepX;
					sumY += stepY;

					publishProgress(startScale);
					stepsLeft--;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			touchMode = 0;
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			float progress = (Float) values[0];
			applyScaleBounded(progress, anchorX, anchorY, sumX, sumY, cropRect);
		}

	}

	// 平移缩放动画中调整偏移，让图片边缘不离开视图边界
	private void applyScaleBounded(float newProgressTo, float x, float y, float dx, float dy, RectF oldRect) {
		float[] curXY = new float[9];
		savedMatrix.getValues(curXY);
		final float scale_tmp = newProgressTo / curXY[Matrix.MSCALE_X];

		imageMatrix.set(savedMatrix);
		imageMatrix.postScale(scale_tmp, scale_tmp, x, y); // 缩放到恰好能紧凑到裁剪位置

		savedMatrix.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		imageMatrix.mapRect(rect);

		// 以下为了保证图片仍然盖满截取的圆，分别做了处理：
		// 1. 图的上边进入了这个正方形的时候 2. 图片的下边进入了这个圆的时候 3. 图片的左边进入了这个圆的时候
		// 4. 图片的右边进入了这个圆的时候
		float adjust_y_offset = 0;
		float adjust_x_offset = 0;

		if (rect.top > 0 && rect.bottom >= viewHeight && y <= viewHeight / 2.0f) {
			adjust_y_offset = oldRect.top - rect.top + dy;
			if (adjust_y_offset > 0)
				adjust_y_offset = 0;
		} else if (rect.bottom < viewHeight && rect.top <= 0 && y >= viewHeight / 2.0f) {
			adjust_y_offset = dy - (rect.bottom - oldRect.bottom);
			if (adjust_y_offset < 0)
				adjust_y_offset = 0;
		}

		if (rect.left > 0 && rect.right >= viewWidth && x <= viewWidth / 2.0f) {
			adjust_x_offset = oldRect.left - rect.left + dx;
			if (adjust_x_offset > 0)
				adjust_x_offset = 0;
		} else if (rect.right < viewWidth && rect.left <= 0 && x >= viewWidth / 2.0f) {
			adjust_x_offset = dx - (rect.right - oldRect.right);
			if (adjust_x_offset < 0)
				adjust_x_offset = 0;
		}
		imageMatrix.postTranslate(adjust_x_offset, adjust_y_offset);

		setImageMatrix(imageMatrix);
	}

	/**
	 * The tap point is pulled 1 px inside the image so the zoom anchor lies on it. For each axis,
	 * the offset brings the nearer edge of the tapped half onto the view edge. The target is the
	 * midpoint of the scale range, for example (0.5+8)/2 = 4.25.
	 */
	private void snapToBounds(float x, float y) {
		// 图片为最小比例时，放大到中间比例并平移，让图片边缘贴近视图边界
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		imageMatrix.mapRect(rect);

		if (y <= rect.top) {
			y = rect.top + 1;
		} else if (y >= rect.bottom) {
			y = rect.bottom - 1;
		}

		if (x <= rect.left) {
			x = rect.left + 1;
		} else if (x >= rect.right) {
			x = rect.right - 1;
		}

		float deltaY = 0f;
		if (rect.top > 0 && y <= viewHeight / 2.0f) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight && y >= viewHeight / 2.0f) {
			deltaY = viewHeight - rect.bottom;
		}

		float deltaX = 0f;
		if (rect.left > 0 && x <= viewWidth / 2.0f) {
			deltaX = -rect.left;
		} else if (rect.right < viewWidth && x >= viewWidth / 2.0f) {
			deltaX = viewWidth - rect.right;
		}

		float curxy[] = new float[9];
		imageMatrix.getValues(curxy);

		TranslateAnimTask anim = new TranslateAnimTask(curxy[Matrix.MSCALE_X], (minScale + maxScale) / 2.0f, x, y, deltaX, deltaY, rect);
		anim.execute((Void) null);

	}

	/**
	 * The tap point is clamped the same way, and the animation returns to minScale while moving
	 * toward the stored base corner.
	 */
	private void animateZoomTo(float x, float y) {
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		imageMatrix.mapRect(rect);

		if (y <= rect.top) {
			y = rect.top + 1; // 上边界
		} else if (y >= rect.bottom) {
			y = rect.bottom - 1; // 下边界
		}

		if (x <= rect.left) {
			x = rect.left + 1; // 左边界
		} else if (x >= rect.right) {
			x = rect.right - 1; // 右边界
		}

		float curxy[] = new float[9];
		imageMatrix.getValues(curxy);

		ZoomAnimTask anim = new ZoomAnimTask(curxy[Matrix.MSCALE_X], minScale, x, y, baseLeft - rect.left, baseTop - rect.top, rect);
		anim.execute((Void) null);
	}

	// 缩放边界处理
	// 放大的时候不能大于最大值
	// 缩小的时候不能小于最小值
	// 上下左右的边界处理
	private void clampScale() {
		float[] xy = new float[9];
		imageMatrix.getValues(xy);
		if (touchMode == 2) {
			if (xy[Matrix.MSCALE_X] < minScale) {
				imageMatrix = new Matrix();
				imageMatrix.setScale(minScale, minScale);
				refreshLayout();
				return;
			} else if (xy[Matrix.MSCALE_X] > maxScale) {

				imageMatrix.set(savedMatrix);
				setImageMatrix(imageMatrix);
				return;
			}
		}
		keepInCropBounds();
	}

	/**
	 * Acts only when the image lies wholly outside the crop square on an axis, and then pulls the
	 * near edge onto the crop line. Example: right edge at 200 with cropLeft 240 gives deltaX 40.
	 */
	private void keepInCropBounds() {
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		m.mapRect(rect);

		float deltaY = 0;
		if (rect.bottom < cropTop) {
			deltaY = cropTop - rect.bottom;
		} else if (rect.top > cropBottom) {
			deltaY = cropBottom - rect.top;
		}

		float deltaX = 0;
		if (rect.right < cropLeft) {
			deltaX = cropLeft - rect.right;
		} else if (rect.left > cropRight) {
			deltaX = cropRight - rect.left;
		}

		imageMatrix.postTranslate(deltaX, deltaY);

	}

	private void refreshLayout() {
		this.centerImage(true, true);
	}

	/**
	 * 让图片居中显示
	 */
	protected void centerImage(boolean horizontal, boolean vertical) {
		Matrix m = new Matrix();
		m.set(imageMatrix);
		RectF rect = new RectF(0, 0, bitmapWidth, bitmapHeight);
		float width = 0f;
		float height = 0f;
		m.mapRect(rect);
		height = rect.height();
		width = rect.width();

		float deltaX = 0, deltaY = 0;

		if (vertical) {
			int screenHeight = viewHeight;
			if (height < screenHeight) {
				deltaY = (screenHeight - height) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < screenHeight) {
				deltaY = viewHeight - rect.bottom;
			}
		}

		if (horizontal) {
			int screenWidth = viewWidth;
			if (width < screenWidth) {
				deltaX = (screenWidth - width) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < screenWidth) {
				deltaX = viewWidth - rect.right;
			}
		}
		imageMatrix.postTranslate(deltaX, deltaY);
	}

	/**
	 * Needs at least two pointers; it is called only on a second finger and in pinch mode, which a
	 * lifted pointer ends.
	 */
	private float getFingerSpacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/**
	 * Called by ClickWaitTask once a single tap is confirmed.
	 */
	private ImageClickListener imageClickListener = null;

	public void setOnImageClickListener(ImageClickListener l) {
		imageClickListener = l;
	}

	public interface ImageClickListener {
		public void onImageClick();
	}

}
