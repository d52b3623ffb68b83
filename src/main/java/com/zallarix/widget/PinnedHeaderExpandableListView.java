/*
 * Keeps a group header pinned over the top of an expandable list, using a separately supplied
 * header view that this list measures, lays out and draws itself rather than adding it as a child.
 * Scroll callbacks and each layout pass map the first visible row to a group and child position
 * and ask the adapter, which must implement PinnedHeaderAdapter, for a header state: hidden, fixed
 * at the top, or pushed upward by the next group. The adapter also holds each group's expanded
 * flag (1 expanded, 0 collapsed). Group clicks and taps on the pinned header flip that flag
 * together with the real expand or collapse, so the two stay in step.
 */
package com.zallarix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener  {
	private PinnedHeaderAdapter adapter;
	private View headerView;
	/**
	 * Set by updateHeader; it gates both drawing the header and intercepting touches that land on
	 * it.
	 */
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;
	/**
	 * Last header state seen in onLayout; starting at -1 makes the first layout pass place the
	 * header whatever state the adapter reports.
	 */
	private int lastHeaderState = -1;
	/**
	 * Touch-down point, compared with the release point to tell a tap on the header from a drag
	 * across the list.
	 */
	private float downX;
	private float downY;

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public void setHeaderView(View view) {
		headerView = view;
		view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		if (headerView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	private void initListeners() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

	/**
	 * Flips the group that owns the first visible row, which is the group the pinned header shows,
	 * and keeps the adapter's flag in step; setSelectedGroup then brings that group's header row
	 * to the top.
	 */
	private void toggleFirstVisibleGroup() {
		long packedPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(packedPos);
		int state = adapter.getGroupState(groupPos);
		if (state == 1) {
			collapseGroup(groupPos);
			adapter.setGroupState(groupPos, 0);
		} else {
			expandGroup(groupPos);
			adapter.setGroupState(groupPos, 1);
		}
		setSelectedGroup(groupPos);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Touches are only intercepted while the header is drawn; the hit box is the header's
		// measured size, measured from the list's top-left corner.
		if (headerVisible) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					// 按下的区域在HeaderView之外就继续分发事件
					if (downX > headerWidth || downY > headerHeight) {
						break;
					}
					return true;// 消费事件
				case MotionEvent.ACTION_UP:
					float upX = ev.getX();
					float upY = ev.getY();
					float moveX = Math.abs(upX - downX);
					float moveY = Math.abs(upY - downY);
					// 抬起的区域或移动距离超出HeaderView就继续分发事件
					if ((upX > headerWidth || upY > headerHeight) || (moveX > headerWidth || moveY > headerHeight)) {
						break;
					}
					if (headerView != null) {
						// Reached only for a release inside the header box whose distance from the
						// press stays within the header's width and height, so it counts as a tap
						// on the header.
						toggleFirstVisibleGroup();
					}
					return true;// 消费事件
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The cast throws ClassCastException for adapters that do not implement
		// PinnedHeaderAdapter, and every header and group callback reads this field.
		this.adapter = (PinnedHeaderAdapter) adapter;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true stops ExpandableListView's own toggle, so expansion follows only the
		// adapter's flag; a group whose state is neither 0 nor 1 is left as it is.
		if (adapter.getGroupState(groupPosition) == 0) {
			adapter.setGroupState(groupPosition, 1);
			parent.expandGroup(groupPosition);
		} else if (adapter.getGroupState(groupPosition) == 1) {
			adapter.setGroupState(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// Because the header is never added as a child, the list measures it here and keeps
			// its size for layout and for touch hit-testing.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPos = ExpandableListView.getPackedPositionChild(flatPos);
		if (adapter != null) {
			int state = adapter.getHeaderState(groupPos, childPos);
			// The header is re-placed at the top only when the state differs from the previous
			// pass; updateHeader then sets its offset and alpha.
			if (headerView != null && state != lastHeaderState) {
				lastHeaderState = state;
				headerView.layout(0, 0, headerWidth, headerHeight);
			}
		}
		updateHeader(groupPos, childPos);
	}

	/**
	 * State 0 hides the header, state 1 pins it fully opaque at the top, and state 2 slides it up
	 * as the first visible row's bottom edge rises above the header's height, fading it in step;
	 * other values change nothing.
	 */
	public void updateHeader(int groupPosition, int childPosition) {
		if (headerView != null && adapter != null && ((ExpandableListAdapter) adapter).getGroupCount() != 0) {
			int state = adapter.getHeaderState(groupPosition, childPosition);
			switch (state) {
			case 0: {
				headerVisible = false;
				break;
			}
			case 1: {
				adapter.configureHeader(headerView, groupPosition, childPosition, 255);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerWidth, headerHeight);
				}
				headerVisible = true;
				break;
			}
			case 2: {
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				// This local height comes from the header's last layout and shadows the measured
				// field, which is still used for the bottom edge below.
				int headerHeight = headerView.getHeight();
				int y;
				int alpha;
				// Example: with a 60px header and the first row's bottom at 45, y = -15 and alpha
				// = 255 * 45 / 60 = 191, so the header is shifted 15px up and partly faded.
				if (bottom < headerHeight) {
					y = (bottom - headerHeight);
					alpha = 255 * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = 255;
				}
				adapter.configureHeader(headerView, groupPosition, childPosition, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerWidth, this.headerHeight + y);
				}
				headerVisible = true;
				break;
			}
			default: {
				break;
			}
			}
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerVisible) {
			// The header is drawn after the list's own children, so it sits on top of the rows.
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// A group header row yields child position -1, which is passed on to the adapter
		// unchanged.
		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPos = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPos = ExpandableListView.getPackedPositionChild(flatPos);
		updateHeader(groupPos, childPos);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Implemented by the adapter passed to setAdapter; the list acts only on header states 0, 1
	 * and 2 and on group states 0 and 1.
	 */
	public interface PinnedHeaderAdapter {
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupState(int groupPosition, int state);

		int getGroupState(int groupPosition);
	}
}
