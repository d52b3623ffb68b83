/*
 * Drags contentView up and out of view following vertical finger movement, moving bottomView so
 * its top stays at contentView's bottom edge. Once the content is fully above its top, the layout
 * reports the hide. Horizontal swipes, and downward drags at or past the head position, go to
 * children instead. Once hidden, it moves nothing and only forwards events. contentView and
 * bottomView are read on every move, so they must be set before the first drag.
 */
package com.zallarix.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

public class SlideLayout extends FrameLayout {

	View contentView;
	ViewGroup bottomView;
	/**
	 * 是否隐藏
	 */
	private boolean hidden = false;
	/**
	 * Once this is set during a gesture, the rest of that gesture's moves go straight to children.
	 */
	private boolean horizontalSwiping = false;
	/**
	 * Set after a vertical step larger than verticalSlop. While hidden, it pins the gesture's x to
	 * downX and turns its ACTION_UP into ACTION_CANCEL.
	 */
	private boolean verticalDragging = false;
	/**
	 * 上一次的移动位置
	 */
	private float lastY, lastX, downX;

	/* 竖直方向移动阀值 */
	private int verticalSlop = ScreenUtil.dipToPx(2);
	/* 水平方向移动阀值 */
	private int horizontalSlop = ScreenUtil.dipToPx(5);

	/**
	 * True after any move this view handled itself. It makes ACTION_UP go out as ACTION_CANCEL, so
	 * children do not treat the drag as a tap.
	 */
	private boolean moved = false;

	//headView隐藏后，contentView应处于的位置
	private float headTranslationY;

	public SlideLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scheduleInit(context);
	}

	public SlideLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scheduleInit(context);
	}

	private void scheduleInit(Context context) {
		// post defers SlideInitTask to the UI thread's queue, so it runs after construction has
		// finished.
		post(new SlideInitTask(this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean retVal = true;

		if (hidden) {
			// When hidden, a drag already in progress keeps x pinned at the down point, and its
			// release reaches children as a cancel.
			if (verticalDragging) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					verticalDragging = false;
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
				event.setLocation(downX, event.getY());
			}
			retVal = super.dispatchTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			horizontalSwiping = false;
			verticalDragging = false;
			lastY = event.getY();
			lastX = event.getX();
			downX = event.getX();
			moved = false;
			retVal = super.dispatchTouchEvent(event);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The deltas are per event, measured from the previous MOVE rather than from the down
			// point.
			final float dy = event.getY() - lastY;
			final float dx = event.getX() - lastX;// 横向滑动监听
			lastY = event.getY();
			lastX = event.getX();

		
			if (!verticalDragging) {// 判断是否是横向滑动
				if (horizontalSwiping) {
					return super.dispatchTouchEvent(event);
				}
				// Horizontal wins only before a vertical drag starts, and only when the step
				// exceeds 5 dp and is larger than the vertical step.
				if (Math.abs(dx) > horizontalSlop && Math.abs(dx) > Math.abs(dy)) {
					horizontalSwiping = true;
					return super.dispatchTouchEvent(event);
				}
			}
			// 判断是 手指 在滑动
			if (Math.abs(dy) > verticalSlop) {
				verticalDragging = true;
			}
			// Pulling down while the content is already at or below the head position scrolls
			// children instead, with x pinned.
			if (dy > 0 && contentView.getTranslationY() >= headTranslationY) {
				event.setLocation(downX, event.getY());
				return super.dispatchTouchEvent(event);
			}
			// The target is clamped to the range from -contentHeight to headTranslationY. Example:
			// height 600, head 0, translation -590 and dy -20 give -610, which is clamped to -600.
			float ty = dy + contentView.getTranslationY();
			if (ty < -contentView.getHeight()) {
				ty = -contentView.getHeight();
			} else if (ty > headTranslationY) {
				ty = headTranslationY;
			}

			if (!hidden && Math.abs(ty) <= contentView.getHeight() + headTranslationY && ty <= headTranslationY) {
				// This test reads the position before the move. In the example above, hidden is
				// set only on the next move or on ACTION_UP after reaching -600.
				if(contentView.getTranslationY() <= -contentView.getHeight()){
					hidden = true;
					if (hideListener != null) {
						hideListener.onHide();
					}
				}

				// Zero-duration animations apply the translation at once. bottomView stays one
				// content height below, so at ty -600 it sits at 0.
				ViewCompat.animate(contentView).translationY(ty).setDuration(0).start();
				ViewCompat.animate(bottomView).translationY(ty + contentView.getHeight()).setDuration(0).start();
			}
			moved = true;
			// These vertical moves are consumed here and never reach children.
			return true;
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			if(contentView.getTranslationY() <= -contentView.getHeight()){
				hidden = true;
				if (hideListener != null) {
					hideListener.onHide();
				}
			}

			if (moved) {
				event.setAction(MotionEvent.ACTION_CANCEL);
				retVal = super.dispatchTouchEvent(event);
			} else {
				retVal = super.dispatchTouchEvent(event);
			}
		} else {
			retVal = super.dispatchTouchEvent(event);
		}

		return retVal;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	private OnHideListener hideListener;

	public void setOnHideListener(OnHideListener hideListener) {
		this.hideListener = hideListener;
	}

	public interface OnHideListener {
		void onHide();
	}

	public void setHeadTransationY(float HeadTransationY) {
		this.headTranslationY = HeadTransationY;
	}
}
