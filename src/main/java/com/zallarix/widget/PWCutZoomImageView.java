/*
 * Shows a bitmap in a viewport whose height comes from the image's shape, lets the user drag it
 * inside that viewport, and crops the visible part into compressed bytes. setImageWithZoom must
 * run first: it sizes the view through its layout params, sets the scale limits and bounds, and
 * builds imageMatrix. onTouchEvent then moves imageMatrix by drag deltas, and getCutBitmap reads
 * it back to find the visible region. Taps are told apart from drags by distance and time, and a
 * single tap reaches the OnImageClickListener after a 400 ms background delay unless a second
 * nearby tap comes first.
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

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.image.BitmapCompressor;

public class PWCutZoomImageView extends ImageView {

    Matrix imageMatrix = new Matrix();
	/**
	 * Snapshot taken on ACTION_DOWN; each move restores it and adds the accumulated translation.
	 */
	Matrix savedMatrix = new Matrix();
	Bitmap bitmap = null; //放大前的bitmap
	int imageWidth = 0;
	int imageHeight = 0;
	int viewWidth = 0;
	int viewHeight = 0;
	float minScale = 1F;		// 放大的最小缩放率
	float maxScale = 8F;		// 放大的最大缩放率
	/**
	 * 0 is idle and 1 is dragging (set on ACTION_DOWN); 2 selects the pinch branch of ACTION_MOVE
	 * and the scale checks.
	 */
	int touchMode = 0;			// 触屏状态
	PointF downPoint = new PointF();	// 点击屏幕时的触屏点
	PointF pivot = new PointF();		// 中心点
	float zoomBase = 1f;				// 缩放的基准位置(缩放比率)
	double epsilon = 0.0001;            // 计算超过匹配位置时阀值
	float offsetX = 0f;         //用于存放实际显示图片的范围，用左上角x值来表示
	float offsetY = 0f;         //用于存放实际显示图片的范围，用左上角y值来表示
	float touchX = 0f;          //记下滑动时点
	float touchY = 0f;  
	float downX = 0f;
	float downY = 0f;
	float transX = 0f;          //一次移动的位移
	float transY = 0f; 
	float fitScale = 0f;    //用于初始化时，适合屏幕大小缩放的级别，0f表示初始时不缩写图片，仅用于适合屏幕大小时
	/**
	 * Viewport heights for tall and wide images, 4/3 and 3/4 of the shorter screen side; a 1080
	 * side gives 1440 and 810.
	 */
	int tallHeight = ScreenUtil.getMinScreenSize() * 4 /3;
	int wideHeight = ScreenUtil.getMinScreenSize() * 3 /4;

	private boolean ableZoom = false;	// 是否能放大
	private boolean isMostLeft = false;
	private boolean isMostRight = false;
	private long pressTime;
	private boolean clickPending; // true,监测为click
	private OnImageClickListener imageClickListener = null; //点击事件监听
	private PointF clickPoint = null; //记录点击的点
	private boolean isDoubleTap = false;
	private boolean canClick = true;
	/**
	 * setImageWithZoom makes the view exactly viewport-sized, so these bounds work out to the
	 * view's own edges.
	 */
	private int boundLeft;//左边边界
	private int boundRight;//右边边界
	private int boundTop;//上部边界
	private int boundBottom;//下部边界
	private int screenWidth;//屏幕宽
	private int screenHeight;//屏幕高
	public PWCutZoomImageView(Context context) {
		super(context);
		
		init(context);
	}
	public PWCutZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}
	public PWCutZoomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	private void setAbleZoom(boolean ableZoom) {
		this.ableZoom = ableZoom;
	}

	private void init(Context context) {		
		screenWidth = ScreenUtil.getMinScreenSize();
		screenHeight = ScreenUtil.getMaxScreenSize();
	}
	
	public void setImageWithZoom(Bitmap bm, boolean ableZoom) {
		super.setImageBitmap(bm);
		bitmap = bm;
		// A null bitmap clears the size and sends touches to the plain ImageView handling; the
		// matrices are left as they were.
		if (bitmap == null) {
			imageHeight = 0;
			imageWidth = 0;
			setAbleZoom(false);
		} else {
			setAbleZoom(ableZoom);
			imageHeight = bitmap.getHeight();
			imageWidth = bitmap.getWidth();

			screenWidth = ScreenUtil.getMinScreenSize();
			double f_pick = imageWidth / (imageHeight*1.0f);
			// The width/height ratio picks the height. 800x600 (about 1.33) gets wideHeight;
			// 1000x1000 on a 1080 side gets 1000*1080/1000 = 1080, which is below the tallHeight
			// cap.
			if (f_pick >= 1.33f)
				screenHeight = wideHeight;
			else if (f_pick <= 0.75)
				screenHeight = tallHeight;
			else {
				int showHeight = imageHeight * screenWidth / imageWidth;
				if (showHeight > tallHeight)
					screenHeight = tallHeight;
				else
					screenHeight = showHeight;
			}

			// The view must already have layout params when this runs.
			getLayoutParams().width = screenWidth;
			getLayoutParams().height = screenHeight;

			viewWidth = screenWidth;
			viewHeight = screenHeight;
			boundLeft = (viewWidth - screenWidth)/2;
			boundRight = viewWidth - boundLeft;
			boundTop = (viewHeight - screenHeight)/2;
			boundBottom = viewHeight - boundTop;

			// 计算最小放缩比率
			float wMinScale = (float) screenWidth / imageWidth;
			float hMinScale = (float) screenHeight / imageHeight;
			// minScale fits the whole image inside the viewport; maxScale is raised to it if
			// needed, so the range is never empty.
			minScale = Math.min(wMinScale, hMinScale);
			maxScale = Math.max(minScale, maxScale);

			imageMatrix = new Matrix();
			savedMatrix = new Matrix();
			touchMode = 0;
			downPoint = new PointF();
			pivot = new PointF();
			zoomBase = 1;

			// 以最小放大率放大图片
			imageMatrix.setScale(minScale, minScale);
			centerImage();
			RectF r = new RectF(0, 0, imageWidth, imageHeight);
			imageMatrix.mapRect(r);
			offsetX = r.left;
			offsetY = r.top;

			imageMatrix = new Matrix();  //这里一定要注册，否则前面设置的缩放值会看累计
			// Landscape or square images fill the viewport height and portrait ones its width, so
			// the other side may overflow and be dragged. For example, 2000x1000 in 1080x810 uses
			// 0.81 and draws 1620x810.
			if (imageWidth >= imageHeight) {
				// 适合屏幕大小，需要缩写图片
				imageMatrix.setScale(hMinScale, hMinScale);
				fitScale = hMinScale;
			} else {
				imageMatrix.setScale(wMinScale, wMinScale);
				fitScale = wMinScale;
			}
			centerImage();

			this.setImageMatrix(imageMatrix);
		}
	}
	

	public byte[] getCutBitmap () {

		RectF r = new RectF(0, 0, imageWidth, imageHeight);
		imageMatrix.mapRect(r);
		float[] values = new float[9];
		imageMatrix.getValues(values);

		// 图片可视范围
		int left = (int)((boundLeft - r.left)/values[Matrix.MSCALE_X]);
		int top = (int)((boundTop - r.top)/values[Matrix.MSCALE_X]);
		if (left < 0)
			left = 0;
		if (top < 0)
			top = 0;
		int width = (int)((float)screenWidth / values[Matrix.MSCALE_X]);
		int height = (int)((float)screenHeight / values[Matrix.MSCALE_Y]);
		width = Math.min(width, imageWidth - left);
		height = Math.min(height, imageHeight - top);

		// 放大后的图
		if (width > 1 && height > 1) {
			Bitmap showingBmp =  Bitmap.createBitmap(bitmap,
					left, top, width, height);
			//根据屏幕尺寸调整大小
			Bitmap scaleBmp = Bitmap.createScaledBitmap(showingBmp, screenWidth, screenHeight, true);
			byte[] byteArray = BitmapCompressor.compress(scaleBmp, 350);
			return byteArray;
		} else
			return null;
	}
	
	public void setMostLeft(boolean isMostLeft) {
		this.isMostLeft = isMostLeft;
	}
	
	public void setMostRight(boolean isMostRight) {
		this.isMostRight = isMostRight;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!ableZoom || bitmap == null)
			return super.onTouchEvent(event);
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	clickPending = true;
        	pressTime = System.currentTimeMillis();
			savedMatrix.set(imageMatrix);
			transX = transY = 0f;
			downX = event.getX();
			downY = event.getY();
			downPoint.set(event.getX(), event.getY());
			touchMode = 1;
            break;

        case MotionEvent.ACTION_UP:
			// A tap is an up within 15 px of the down point and under 1000 ms, with no move beyond
			// 15 px in between.
			if (clickPending && Math.abs(event.getY()-downPoint.y) <= 15 &&
                    Math.abs(event.getX()-downPoint.x) <= 15 &&
                    (System.currentTimeMillis()-pressTime) < 1000)  {
                // 触发图片区域的OnTap
				float[] values = new float[9];
				imageMatrix.getValues(values);

				touchMode = 0;
				// First tap: remember where it was, route further taps to the double-tap check,
				// and start the 400 ms timer that reports a single click.
				if (canClick) {
					clickPoint = new PointF(downPoint.x, downPoint.y);
					isDoubleTap = false;
					canClick = false;

					new ResetClickTask().execute((Void) null);
				} else if (clickPoint != null) {
                    // A second tap within 40 px before the timer ends counts as a double tap and
                    // suppresses the pending click; a farther one is ignored.
                    boolean isJudge =  Math.abs(clickPoint.x-downPoint.x) <= 40 && Math.abs(clickPoint.y-downPoint.y) <= 40;
					if (isJudge) {                        isDoubleTap = true;
						clickPoint = null;
						onTapAt(downPoint.x, downPoint.y);
					}
				}
				

				return true;
			}
		    touchMode = 0;
            touchX = touchY = 0f;
            transX = transY = 0f;
            break;
            
        case MotionEvent.ACTION_POINTER_UP:
        	touchMode = 0;
            break;

        case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY()-downPoint.y) > 15 || Math.abs(event.getX()-downPoint.x) > 15)
				clickPending = false;
            if (touchMode == 1) {
				float[] values = new float[9];
				imageMatrix.getValues(values);
            	imageMatrix.set(savedMatrix);
                touchX = event.getX();
                touchY = event.getY();
                // The delta is taken since the last move, not since the down event, because
                // downX/downY move forward on each event.
                float xdistance = touchX - downX;
     	   		float ydistance = touchY - downY;
     	   		downX = event.getX();
     	   		downY = event.getY();
				// Accept the step if the left edge stays left of boundLeft and the right edge
				// stays at or past boundRight; otherwise snap the freed edge onto its bound. For
				// example, with a 1620-wide image at x = -270, a +300 step would give 30, so
				// transX grows by 270.
				if (values[2] + xdistance < boundLeft && values[2] + getDrawable().getIntrinsicWidth()*values[0] + xdistance >= boundRight)
					transX += xdistance;
				else if (values[2] + xdistance >= boundLeft)
					transX += boundLeft - values[2];
				else
					transX += boundRight - values[2] - getDrawable().getIntrinsicWidth()*values[0];

				if (values[5] + ydistance < boundTop && values[5] + getDrawable().getIntrinsicHeight()*values[4] + ydistance >= boundBottom)
					transY += ydistance;
				else if (values[5] + ydistance >= boundTop)
					transY += boundTop - values[5];
				else
					transY += boundBottom - values[5] - getDrawable().getIntrinsicHeight()*values[4];

     	   		imageMatrix.postTranslate(transX,transY);//应该用这个，保持一个独立的平移变换值transX,transY，直接平移xdistance,ydistance是不正确的，因为一次变换后save和restore只是第一次生效，后面之后又变回到最初的，变换了两次
				RectF r = new RectF(0, 0, imageWidth, imageHeight);
				imageMatrix.mapRect(r);

				// The parent may intercept only when an image edge touches the view edge, unless
				// that edge is the left one with isMostLeft set or the right one with isMostRight
				// set.
				if ((r.left >= 0 || r.right <= viewWidth) &&
						(!(r.left >= 0 && isMostLeft) && !(r.right <= viewWidth && isMostRight)))
					this.getParent().requestDisallowInterceptTouchEvent(false);
				else
					this.getParent().requestDisallowInterceptTouchEvent(true);
            }
            else if (touchMode == 2) {
                float newDistance = getPointerDistance(event);
                if (newDistance > 15f) {
                    float s= newDistance/zoomBase;
					float[] values = new float[9];
					savedMatrix.getValues(values);

					if (values[Matrix.MSCALE_X]*s > maxScale) {
						return true;
					}
					imageMatrix.set(savedMatrix);
					imageMatrix.postScale(s, s, pivot.x, pivot.y);
                }
            }
            break;
        }
		setImageMatrix(imageMatrix);
		checkScaleLimits();// 限制放大操作不会缩小图片
		return true;
	}

	private void onTapAt(float x, float y) {
	}
	
	/**
	 * In pinch mode, a scale below minScale resets to the fitted, centred image, and one above
	 * maxScale restores savedMatrix; both skip keepInBounds.
	 */
	private void checkScaleLimits() {
		float[] values = new float[9];
		imageMatrix.getValues(values);
		
		if (touchMode == 2) {
			if (values[Matrix.MSCALE_X] < minScale) {
				imageMatrix = new Matrix();
				imageMatrix.setScale(minScale, minScale);
				centerImage();
				return;
			} else if (values[Matrix.MSCALE_X] > maxScale) {
				imageMatrix.set(savedMatrix);
				this.setImageMatrix(imageMatrix);
				return;
			}
		}
		keepInBounds();
	}

	// 限制在View的内部范围
	private void keepInBounds() {
		float translateX = 0;
		float translateY = 0;
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(imageMatrix);
		RectF r = new RectF(0, 0, imageWidth, imageHeight);
		tempMatrix.mapRect(r);
		
		// 设置平移
		if (r.bottom < boundTop)
			translateY = (boundTop - r.bottom);
		else if (r.top > boundBottom)
			translateY = (boundBottom - r.top);

		if (r.right < boundLeft)
			translateX = (boundLeft - r.right);
		else if (r.left > boundRight)
			translateX = (boundRight - r.left);
		imageMatrix.postTranslate(translateX, translateY);
	}
	
	// 图片居中显示
	private void centerImage() {
		// 设置平移
		centerImageAxes(true, true);
	}
	
	protected void centerImageAxes(boolean horizontalAxis,
								   boolean verticalAxis) {
		Matrix tempMatrix = new Matrix();
		tempMatrix.set(imageMatrix);
		RectF r = new RectF(0, 0, imageWidth, imageHeight);
		tempMatrix.mapRect(r);
		float height = r.height();
		float width = r.width();

		float deltaX = 0;
		float deltaY = 0;
		// 竖直
		if (verticalAxis) {
			// Callers here scale a fresh matrix, so r starts at the origin and both branches
			// centre: height 2160 in 1440 gives deltaY = -360, and height 1000 gives 220.
			if (height < screenHeight)
				deltaY = (screenHeight - height) / 2 -r.top;
			else
				deltaY = r.top - (height - screenHeight) / 2;
		}
		// 水平居中
		if (horizontalAxis) {
			if (width < screenWidth)
				deltaX = (screenWidth - width) / 2 - r.left;
			else
				deltaX = r.left - (width - screenWidth) / 2;
		}

		imageMatrix.postTranslate(deltaX, deltaY);
	}
	
	/**
	 * Determine the space between the first two fingers
	 */
	private float getPointerDistance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float)Math.sqrt(x * x + y * y);
	}

	public interface OnImageClickListener{
		public void onClick ();
	}

	public void setOnImageClickListener (OnImageClickListener listener) {
		this.imageClickListener = listener;
	}

	private class ResetClickTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			// Sleeps off the main thread; onPostExecute then runs on the main thread, where the
			// click flags are used.
			SystemClock.sleep(400);
			return null;
		}

		@Override
		protected void onPostExecute(Object o) {
			super.onPostExecute(o);
			canClick = true;
			// A double tap has already set isDoubleTap, so only an undisturbed first tap fires the
			// listener, 400 ms late.
			if (!isDoubleTap) {
				clickPoint = null;
				if (imageClickListener != null)
					imageClickListener.onClick();
			}
		}
	}
}
