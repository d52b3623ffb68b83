/*
 * Measures the grid at the full height of its content and drops every move event, so it never
 * scrolls itself. Touches that land between items can be handed to an OnInvalidPositionListener,
 * which then decides the returned result.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 主要为了嵌套在ScrollView中，进行触屏测量过程
 */
public class NoScrollGridView extends GridView {

	public interface OnInvalidPositionListener {
		/**
		 * 当触屏点无效位置时
		 * 
		 * @return 是否已处理
		 */
		public boolean onInvalidPosition(int motionEvent);
	}
	
	public OnInvalidPositionListener invalidPositionListener;

	public NoScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under AT_MOST this largest 30-bit size lets the grid report the height of every row.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Returning true without calling super consumes moves, so children and onTouchEvent never
		// see ACTION_MOVE.
		if (ev.getAction() == MotionEvent.ACTION_MOVE) 
			return true;
		
		return super.dispatchTouchEvent(ev);
	}
	
	public void setOnTouchInvalidPositionListener(
			OnInvalidPositionListener listener) {
		invalidPositionListener = listener;
	}

	
	/**
	 * 触摸位置不在任何条目上时，交给监听器决定返回值
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (invalidPositionListener==null)
			return super.onTouchEvent(ev);
		
		if (!isEnabled()) {
	        // A disabled view that is clickable still consumes the touch
	        // events, it just doesn't respond to them.
	        return isClickable() || isLongClickable();
	    }

		// Hit-tested before super runs. Super still handles the event, but for points outside
		// every item its result is replaced by the listener's, which receives the masked action.
		boolean isOutOfPosition = pointToPosition((int) ev.getX(), (int) ev.getY()) == GridView.INVALID_POSITION;

		boolean result = super.onTouchEvent(ev);
		if (isOutOfPosition) {
			result = invalidPositionListener.onInvalidPosition(ev.getActionMasked());
		} 
		return result;
		
	}
}
