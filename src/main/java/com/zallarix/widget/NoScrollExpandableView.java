/*
 * Measures the expandable list at the full height of all its rows, for use inside a scrolling
 * parent.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 这里是用于不可滑动的listview
 */
public class NoScrollExpandableView extends ExpandableListView {

	public NoScrollExpandableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Largest size MeasureSpec's 30-bit size field can hold.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
