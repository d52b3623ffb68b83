/*
 * Scrolls its text horizontally by one pixel every 20 ms, reposting itself as a Runnable until the
 * scrolled distance covers the part of the text that overflows the smallest screen dimension.
 * restart() measures the text once per setText, resets the distance and posts the first step.
 * stop() only clears the running flag, so the next posted step returns without reposting.
 * getTime() turns the same overflow width into a display time.
 */
package com.zallarix.widget.marquee;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;

/**
 * 自动滚动TextView
 * 
 *
 */
public class AutoScrollTextView extends TextView implements Runnable {
	private int contentWidth = 0;			// 文字总长(px)
	private int scrollStartX;				// 开始计算滚动的x坐标值
	private int scrolledDistance = 0;		// 已经滚动的距离(px)
	private boolean started = false;		// 是否已经开始滚动
	private boolean running = true;			// 是否在进行，false就意味着停止了
	private boolean measured = false;		// 是否测量过

	public AutoScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		// Forces the next restart() to measure the new text and reread the start scroll position.
		measured = false;
		super.setText(text, type);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void run() {

		if (!running)
			return;

		// The limit is text width minus the smallest screen size, plus horizontal padding and 10
		// dp. For short text it is zero or negative, so the first step stops at once.
		if (scrolledDistance >=
				contentWidth - ScreenUtil.getMinScreenSize() +
						getPaddingRight() + getPaddingLeft()  + ScreenUtil.dipToPx(10)) {
			// 当已经滚动完文字，就停止滚动。
			if (AppLogger.isDebugEnabled())
				AppLogger.info("marquee", "contentWidth : " + contentWidth);
			stop();
		} else {
			scrollTo(scrollStartX + scrolledDistance, 0);
			scrolledDistance += 1;
			// 调用此方法来达到循环滚动的效果。
			postDelayed(this, 20);
		}
	}

	/**
	 * 开始滚动
	 */
	public void start() {
		post(this);
	}

	/**
	 * 结束滚动
	 */
	public void stop() {
		running = false;
	}

	/**
	 * 
	 * 重新开始滚动
	 */
	public void restart() {
		measureText2();
		running = true;
		scrolledDistance = 0;
		start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 
	 * 在获取新文字的情况下，需要测量获得文字总长度，以及，需要起始起始滚动点
	 */
	private void measureText2() {
		if (!measured) {
			scrollStartX = getScrollX();
			TextPaint paint = getPaint();
			contentWidth = (int) paint.measureText(getText().toString());
			measured = true;
		}
	}

	public int getTime() {
		if (!measured) {
			contentWidth = (int) getPaint().measureText(getText().toString());
		}
		// For example, 290 px of overflow gives 290 / 50 + 2 = 7, returned as 7000 ms. Integer
		// division drops any remainder below 50 px.
		int time = (contentWidth - ScreenUtil.getMinScreenSize() +
				getPaddingRight() + getPaddingLeft() + ScreenUtil.dipToPx(10)) /50 + 2;
		if (AppLogger.isDebugEnabled())
		  AppLogger.info("marquee", "time : " + time);
		return time * 1000;
	}

	@Override
	public boolean isFocused() {
		return true;
	}
}
