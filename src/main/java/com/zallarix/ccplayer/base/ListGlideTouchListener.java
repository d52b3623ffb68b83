package com.zallarix.ccplayer.base;

import android.view.MotionEvent;
import android.view.View;

/**
 * 列表滑动触摸监听
 * 
 *
 */
class ListGlideTouchListener implements View.OnTouchListener{
	
	final BaseXListViewFragment fragment;


	/**
	 * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Read before the event is handled, so it reflects the state when the touch arrived.
		boolean consumedTouchEvent = fragment.isConsumedTouchEvent();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			fragment.mPosY = event.getY();
			fragment.mCurPosX = event.getX();
			fragment.mCurPosY = event.getY();
			fragment.hideSoftKeyboard();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// A zero last position means no move has been recorded yet, so direction is not
			// judged.
			if (fragment.mCurPosX != 0 || fragment.mCurPosY != 0) {
				//判断此时是横向滑动还是纵向滑动
				float subX = event.getX() - fragment.mCurPosX;
				float subY = event.getY() - fragment.mCurPosY;
				// For example, subX 3 and subY -10 is mostly vertical, so the parent is asked not
				// to intercept and the list keeps the scroll.
				if (Math.abs(subX) - Math.abs(subY) < 0) {
					fragment.requestParentViewDisallowInterceptTouchEvent(true);
				}
			}
			fragment.mCurPosX = event.getX();
			fragment.mCurPosY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			// Vertical travel over 25 pixels from the down point counts as a glide; for example
			// 100 to 140 is a down glide. mCurPos starts at the down point, so a tap counts no
			// travel.
			if (fragment.mCurPosY - fragment.mPosY > 0
					&& (Math.abs(fragment.mCurPosY - fragment.mPosY) > 25)) {
				//向下滑动
				fragment.listDownGlide();
			} else if (fragment.mCurPosY - fragment.mPosY < 0
					&& (Math.abs(fragment.mCurPosY - fragment.mPosY) > 25)) {
				// 向上滑动
				fragment.listUpGlide();
			}
			// Every other end of a gesture lets the parent intercept again.
			fragment.requestParentViewDisallowInterceptTouchEvent(false);
		}else{
			fragment.requestParentViewDisallowInterceptTouchEvent(false);
		}
		return consumedTouchEvent;
	}

	ListGlideTouchListener(BaseXListViewFragment fragment) {
		this.fragment = fragment;
	}

}
