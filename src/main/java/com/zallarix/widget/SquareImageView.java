/*
 * Measures an ImageView with its width spec used for both dimensions, so height follows the same
 * rules as width.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareImageView extends ImageView {

	public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageView(Context context) {
		super(context);
	}
	/**
	 * Example: an EXACTLY 300 px width spec makes the view 300 × 300 px, whatever the height spec
	 * was.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 高度使用宽度的测量规格，保持正方形
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
