/*
 * A HorizontalScrollView that reports TOUCH_SCROLL to a listener on each finger move. On release,
 * it posts checkIdleTask (an IdleCheckTask) to the handler it was given. setHandler and
 * setOnScrollStateChangedListener must both be called before touches arrive, because onTouchEvent
 * uses both without a null check.
 */
package com.zallarix.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 滑动状态监听
 **/
public class StrengthHorizontalScrollView extends android.widget.HorizontalScrollView {

	Handler handler;
	OnScrollStateChangedListener listener;

	int lastScrollX = -9999999;
	ScrollType scrollState = ScrollType.IDLE;

	int idleDelay = 50;

	public StrengthHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StrengthHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StrengthHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Each move removes any pending check, so only a check posted by the latest release
			// stays queued.
			handler.post(checkIdleTask);
			break;
		case MotionEvent.ACTION_MOVE:
			// The listener hears TOUCH_SCROLL on every move event, not just when the state
			// changes.
			scrollState = ScrollType.TOUCH_SCROLL;
			listener.onScrollStateChanged(scrollState);
			handler.removeCallbacks(checkIdleTask);
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private Runnable checkIdleTask =  new IdleCheckTask(this);

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public enum ScrollType {
		IDLE, TOUCH_SCROLL, FLING
	}

	public interface OnScrollStateChangedListener {
		void onScrollStateChanged(ScrollType state);
	}

	public void setOnScrollStateChangedListener(OnScrollStateChangedListener l) {
		listener = l;
	}
}
