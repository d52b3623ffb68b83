/*
 * Places children left to right and starts a new line when the next child would pass the content
 * width. onMeasure measures each visible child against at most the content width and stores the
 * tallest child height plus its vertical spacing in lineHeight. onLayout repeats the same wrapping
 * and moves each new line down by that single value, so it depends on onMeasure having run first.
 * Children without FlowLayoutParams get params with 1 px spacing each way.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zallarix.util.AppLogger;

/**
 * Lays its children out from left to right and wraps to a new line when a row is full.
 */
public class FlowLayout extends ViewGroup {
	protected int lineHeight;

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width must be bounded. With UNSPECIFIED this reports only the suggested minimum
		// size and measures no children.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			AppLogger.debug("FlowLayout", "widthMeasureSpec's mode is UNSPECIFIED");
			setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
			return;
		}
		int childWidthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		int childHeightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

		final int count = getChildCount();

		// This is the maximum over all children, not per line: children 40 and 60 px tall with
		// vertical spacing 1 give 61 for every line.
		int lineHeight = 0;

		int xPos = getPaddingLeft();
		int yPos = getPaddingTop();

		final int childHeightMeasureSpec;
		// Under AT_MOST children may use at most the available height; otherwise their height is
		// unbounded.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.AT_MOST);
		} else {
			childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

			child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.AT_MOST), childHeightMeasureSpec);
			final int childWidth = child.getMeasuredWidth();
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + lp.verticalSpacing);

			if (xPos + childWidth > childWidthSize) {
				xPos = getPaddingLeft();
				yPos += lineHeight;
			}

			xPos += childWidth + lp.horizontalSpacing;
		}
		this.lineHeight = lineHeight;

		// An unbounded height takes the content height, AT_MOST takes the smaller of content and
		// limit, and EXACTLY keeps the given size.
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			childHeightSize = yPos + lineHeight;

		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			// Test for the size with this height and the generated width.
			if (yPos + lineHeight < childHeightSize) {
				childHeightSize = yPos + lineHeight;
			}
		}

		// The measured width is the content width plus the horizontal padding.
		setMeasuredDimension(childWidthSize + getPaddingLeft() + getPaddingRight(), childHeightSize);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		// The width and height of 0 here are never used, since children are measured against the
		// content width.
		return new FlowLayoutParams(1, 1);
	}

	@Override
	protected boolean checkLayoutParams(LayoutParams p) {
		return p instanceof FlowLayoutParams;
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		// Any params not of this type are replaced, so their settings are dropped and the spacing
		// becomes 1 px.
		return new FlowLayoutParams(1, 1);
	}

	public static class FlowLayoutParams extends LayoutParams {
		public final int horizontalSpacing;
		public final int verticalSpacing;

		/**
		 * @param horizontalSpacing
		 *            Pixels between items, horizontally
		 * @param verticalSpacing
		 *            Pixels between items, vertically
		 */
		public FlowLayoutParams(int horizontalSpacing, int verticalSpacing) {
			super(0, 0);
			this.horizontalSpacing = horizontalSpacing;
			this.verticalSpacing = verticalSpacing;
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		int childWidthSize = r - l;

		int xPos = getPaddingLeft();
		int yPos = getPaddingTop();

		for (int i = 0; i < count; i++) {
			final View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}

			final int childWidth = child.getMeasuredWidth();
			final int childHeight = child.getMeasuredHeight();

			final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();

			// Same wrapping test as in onMeasure, using the sizes measured there.
			if (xPos + childWidth > childWidthSize) {
				xPos = getPaddingLeft();
				yPos += lineHeight;
			}

			child.layout(xPos, yPos, xPos + childWidth, yPos + childHeight);
			xPos += childWidth + lp.horizontalSpacing;
		}
	}
}
