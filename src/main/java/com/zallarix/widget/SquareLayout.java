/*
 * Sizes a RelativeLayout as a square whose side is the available width, and lays its children out
 * inside that square.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context) {
		super(context);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// getDefaultSize returns the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED. So
		// an AT_MOST 720 width gives a 720 × 720 layout, and an unspecified width gives 0 × 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
		getDefaultSize(0, heightMeasureSpec));
		int childWidthSize = getMeasuredWidth();
		// Both specs become EXACTLY that width, so super measures children against the square and
		// ends with the same measured size.
		widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
