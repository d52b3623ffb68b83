/*
 * Draws the overlay on the camera preview. It darkens everything outside the framing rectangle
 * from the camera manager, then either paints a result bitmap over that rectangle or draws corner
 * images, a moving scan line and candidate points. Decoder callbacks add points through the
 * synchronized adder, and onDraw swaps the list under the same lock, so each batch is drawn once
 * at full size and once more faded. Nothing is drawn until setCameraManager has been called and
 * the manager returns a frame. While no result bitmap is set, each draw schedules a delayed redraw
 * of the frame area, which steps the scan line and runs the animation. Touches on the scan line's
 * last drawn position go to the registered listener.
 */
package com.zallarix.util.scannershop.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.scannershop.camera.CameraManager;
import com.google.zxing.ResultPoint;
import com.jiajiu.yxdm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder
 * rectangle and partial transparency outside it, as well as the laser scanner
 * animation and result points.
 * 
 */
public final class ViewfinderView extends View {
	/**
	 * These static fields are shared by every instance, and each constructor call overwrites them
	 * from the current context's display metrics and resources.
	 */
	private static float density;// 屏幕密度
	private static int cornerOffset;// 边角位移
	private static int scanLineHeight = 6;// 扫描线高度
	/**
	 * Pixels the scan line moves on each draw while scanning is on.
	 */
	private static int scanSpeed = 5;
	
	private static int infoMarginTop = 30; 
	private static int infoMargin;
	private static int textSize;
	
	private Paint paint;
	private Bitmap resultBitmap;
	private Bitmap qrBitmap;
	
	private final int maskColor;
	private final int resultColor;
	private final int possibleResultColor;
	/**
	 * Points gathered since the last draw, guarded by this object's lock and shared with
	 * addPossibleResultPoint.
	 */
	private List<ResultPoint> possibleResultPoints;
	/**
	 * The batch drawn on the previous frame, redrawn smaller and half transparent; null when that
	 * frame had no new points.
	 */
	private List<ResultPoint> lastPossibleResultPoints;

	// This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		cornerOffset = ScreenUtil.dipToPx(1.8f);
		scanLineHeight = ScreenUtil.dipToPx(1.0f);
		infoMarginTop = (int) getResources().getDimension(R.dimen.scan_info_margin_top);
		textSize = (int) getResources().getDimension(R.dimen.scan_text_size);
		infoMargin = (int) getResources().getDimension(R.dimen.scan_info_margin);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		maskColor = ContextCompat.getColor(getContext(),R.color.viewfinder_mask);
		resultColor = ContextCompat.getColor(getContext(),R.color.result_view);
		possibleResultColor = ContextCompat.getColor(getContext(),R.color.possible_result_points);
		// Five is only the initial capacity; addPossibleResultPoint caps the list by trimming it.
		possibleResultPoints = new ArrayList<ResultPoint>(5);
		lastPossibleResultPoints = null;
	}
	
	/**
	 * When false, the line stays at its current position, but redraws are still scheduled.
	 */
	private boolean scanning = true;
    /**
     * Top-left of the scan line as last drawn, used by onTouchEvent as the origin of its hit area.
     */
    private float scanLeft;
    private float scanTop;

	/**
	 * 设置扫描线是否移动
	 * @param scanning
	 */
	public void setScanningList(boolean scanning)
	{	
		this.scanning = scanning;	
	}
	
	/**
	 * These hold decoded bitmaps only while drawCornerBitmaps runs and are null between draws.
	 */
	private Bitmap cornerTopLeft;
	private Bitmap cornerTopRight;
	private Bitmap cornerBottomLeft;
	private Bitmap cornerBottomRight;
	
	/**
	 * Order matters: the mask is painted first and everything else on top of it. The result-bitmap
	 * branch schedules no further redraw, so the animation stops until clearResultBitmap
	 * invalidates the view.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		// A null frame returns before anything is drawn and before a redraw is scheduled, so the
		// view stays blank until something else invalidates it.
		Rect frame = cameraManager.getFramingRect();
		if (frame == null) {
			return;
		}
		drawMask(canvas, frame);
		if (resultBitmap != null) {	
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(255);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			drawCornerBitmaps(canvas, frame);
			drawScanLine(canvas, frame);
			// Holding the lock while reading and replacing the lists keeps addPossibleResultPoint
			// from adding to a list that is being iterated.
			synchronized (this) {
			List<ResultPoint> currentPossible = possibleResultPoints;
			List<ResultPoint> currentLast = lastPossibleResultPoints;
			if (currentPossible.isEmpty()) {
				// Clearing the old batch here makes faded points disappear after one frame with no
				// new points.
				lastPossibleResultPoints = null;
			} else {
				// The adder now writes into a fresh list, and the batch just drawn becomes next
				// frame's faded batch.
				possibleResultPoints = new ArrayList<ResultPoint>(5);
				lastPossibleResultPoints = currentPossible;
				paint.setAlpha(255);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are taken as relative to the frame, so the frame's left
					// and top are added to place them on the view.
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6.0f, paint);
				}
			}
			if (currentLast != null) {
				// An alpha of 127 is about half opacity, and the radius is halved to 3, to mark
				// the older batch.
				paint.setAlpha(127);
				paint.setColor(possibleResultColor);
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 3.0f, paint);
				}
			}
			}
			// Request another update at the animation interval, but only
			// repaint the laser line,
			// not the entire viewfinder mask.
			postInvalidateDelayed(10L, frame.left, frame.top, frame.right, frame.bottom);
		}
	}
	
	/**
	 * Four rectangles surround the frame without covering it. The +1 offsets keep the mask off the
	 * frame's right and bottom edge pixels. The outer right and bottom limits are the canvas size
	 * times the screen density; for example, a 1080-pixel canvas at density 3 gives 3240, and the
	 * canvas clips anything drawn beyond its edge.
	 */
	private void drawMask(Canvas canvas, Rect frame){
		int width = (int) (canvas.getWidth() * density);
		int height = (int) (canvas.getHeight() * density);
		// The mask uses the result colour while a result bitmap is shown and the normal mask
		// colour otherwise.
		paint.setColor(resultBitmap == null?maskColor:resultColor);
		 // 上
		canvas.drawRect(0, 0, width, frame.top, paint);
        // 左
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        // 右
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        // 下
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);
	}
	
	/**
	 * 绘制边角
	 * @param canvas
	 * @param frame
	 */
	private void drawCornerBitmaps(Canvas canvas, Rect frame){
		// The four corner images are decoded on every call and recycled right after drawing, so no
		// corner bitmap outlives a single draw.
		Resources resources = getResources();
		cornerTopLeft = BitmapFactory.decodeResource(resources,R.drawable.scan_corner_top_left);
		cornerTopRight = BitmapFactory.decodeResource(resources,R.drawable.scan_corner_top_right);
		cornerBottomLeft = BitmapFactory.decodeResource(resources,R.drawable.scan_corner_bottom_left);
		cornerBottomRight = BitmapFactory.decodeResource(resources,R.drawable.scan_corner_bottom_right);
		paint.setAlpha(255);
		// Each corner is moved outward by twice cornerOffset. For example, with frame.left 100 and
		// an offset of 5, the top-left image starts at x = 90.
		canvas.drawBitmap(cornerTopLeft, frame.left - cornerOffset * 2, frame.top- cornerOffset * 2, paint);
		canvas.drawBitmap(cornerTopRight, frame.right + cornerOffset * 2 - cornerTopRight.getWidth(), frame.top- cornerOffset * 2, paint);
		// Subtracting the negated offset adds it, so the bottom-left image lines up with the
		// bottom-right one below.
		canvas.drawBitmap(cornerBottomLeft, frame.left - cornerOffset * 2, frame.bottom - -cornerOffset * 2- cornerBottomLeft.getHeight(), paint);
		canvas.drawBitmap(cornerBottomRight, frame.right + cornerOffset * 2 - cornerBottomRight.getWidth(), frame.bottom + cornerOffset * 2- cornerBottomRight.getHeight(), paint);
		cornerTopLeft.recycle();
		cornerTopLeft = null;
		cornerTopRight.recycle();
		cornerTopRight = null;
		cornerBottomLeft.recycle();
		cornerBottomLeft = null;
		cornerBottomRight.recycle();
		cornerBottomRight = null;
	}

	private int scanLineY;// 扫描线Y坐标
    private int scanLimitY;// 扫描线Y轴限制线
    private float scanBottom;
    private float scanRight;
    /**
     * This is set once, so the line's start and wrap limit come from the first frame drawn, and a
     * later, different frame keeps the old limit.
     */
    boolean scanInitialized;// 扫描线是否已经初始化
    
    private void drawScanLine(Canvas canvas, Rect frame){
    	if (!scanInitialized) {
    		scanInitialized = true;
    		scanLineY = frame.top;
    		scanLimitY = frame.bottom;
		}
    	if (scanning) {
			// For example, with top 200, bottom 800 and speed 5, the line goes 205, 210, and so
			// on; on reaching 800 it jumps back to 200.
			scanLineY = scanLineY + scanSpeed;
			if (scanLineY >= scanLimitY) {
				scanLineY = frame.top;
			}
		}
    	Rect lineRect = new Rect();	
    	lineRect.left = frame.left;
    	lineRect.right = frame.right;
    	lineRect.top = scanLineY;
    	// The drawn band is one and a half times scanLineHeight tall, truncated to whole pixels.
    	lineRect.bottom = (int) (scanLineY + scanLineHeight * 1.5);
    	/**绘制扫描线*/
		BitmapDrawable drawable = (BitmapDrawable) ContextCompat.getDrawable(getContext(),R.drawable.qr_02);
		// 扫描线图片
		Bitmap bitmap = drawable.getBitmap();
		// Kept so that onTouchEvent can size its hit area.
		qrBitmap = bitmap;
		canvas.drawBitmap(bitmap, null, lineRect, paint);
		
		// 保存坐标，为点击操作进行坐标比较绘制
		scanLeft = lineRect.left;
		scanTop = lineRect.top;
		scanBottom = lineRect.bottom;
		scanRight = lineRect.right;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The hit area starts at the line's last drawn top-left, but its size is the bitmap's
		// natural width and height, not the stretched lineRect. Any action inside it, whether
		// down, move or up, calls the listener, so one gesture can trigger it several times.
		if (qrBitmap != null && scanLeft <= event.getX() && (scanLeft + qrBitmap.getWidth()) >= event.getX() &&
				scanTop <= event.getY() && scanTop + qrBitmap.getHeight() >= event.getY()) {
			if (clickListener != null) {
				clickListener.onClick(this);
			}
		}
		// The event is still passed on, whether or not the listener fired.
		return super.onTouchEvent(event);
	}
	
	/**
	 * 扫描线点击事件监听
	 */
	private OnViewClickListener clickListener;
	public interface OnViewClickListener {

		public void onClick(View view);
	}
	
	public void setOnClick(OnViewClickListener vClickListener) {
		this.clickListener = vClickListener;
	}

	private CameraManager cameraManager;

	/**
	 * Dropping the result bitmap and invalidating the whole view sends the next onDraw back to the
	 * scanning branch, which restarts the redraw loop.
	 */
	public void clearResultBitmap() {
		this.resultBitmap = null;
		invalidate();
	}

	/**
	 * Add a possible result point at the given point in the preview frame.
	 * 
	 * @param point
	 *            The point to add.
	 */
	public synchronized void addPossibleResultPoint(ResultPoint point) {
		// Runs on the decoder's callback thread and shares the lock that onDraw takes while
		// swapping lists.
		List<ResultPoint> points = possibleResultPoints;
		points.add(point);
		int size = points.size();
		// Once the list holds more than 20 points, the oldest size - 10 are removed and the newest
		// 10 are kept. For example, adding the 21st point removes the first 11.
		if (size > 20) {
			// trim it
			points.subList(0, size - 10).clear();
		}
	}

	/**
	 * Until this is called, onDraw returns at once and draws nothing.
	 */
	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}
}
