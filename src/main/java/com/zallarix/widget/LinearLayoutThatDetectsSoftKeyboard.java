/*
 * Infers the soft keyboard height during measurement as screen height minus windowRect.top minus
 * the height offered to this layout. It tells a KeyboardStateListener whenever that value changes,
 * and passes true when the gap is over 128 pixels.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;

public class LinearLayoutThatDetectsSoftKeyboard extends LinearLayout {

	private int previousKeyboardHeight = 0;

	private KeyboardStateListener keyboardListener;

	public LinearLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	Rect windowRect = new Rect();

	public LinearLayoutThatDetectsSoftKeyboard(Context context) {
		super(context);
	}

	public void setListener(KeyboardStateListener listener) {
		keyboardListener = listener;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int allHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		int status = windowRect.top;
		// E.g. a 1920px screen, top 0 and an offered height of 1100 give 820, reported as (true,
		// 820); an offer of 1920 gives 0, reported as false.
		int contentHeight = ScreenUtil.getScreenHeight() - status - allHeight;

		// Reported only when the gap differs from the previous measure, so repeated passes at the
		// same height stay silent, and a first pass with a gap of 0 is not reported.
		if (previousKeyboardHeight != contentHeight) {
			int mageHeight = 128;
			if (null != keyboardListener) {
				keyboardListener.onKeyboardChanged(contentHeight > mageHeight, contentHeight);
			}
		}
		previousKeyboardHeight = contentHeight;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public static interface KeyboardStateListener {
		public void onKeyboardChanged(boolean isFullScreen, int keyboardHeight);
	}
}
