// Stand-in for the ViewPagerIndicator library's FixedIndicatorView: a LinearLayout with one tab
// view a position from its adapter, the tabs sharing the width equally unless a tab sets its own
// width. A click on a tab selects it; the scroll bar is drawn under the selected tab.
package com.shizhefei.view.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.shizhefei.view.indicator.slidebar.ScrollBar;

/**
 * Rebuilds one tab per adapter position whenever the adapter reports a change, sizing each tab by
 * its own width or by splitMethod. It keeps a selected index that tab clicks and setCurrentItem
 * change, but only a click fires the item-selected listener. After the children are drawn, the
 * scroll bar's view is measured to the width it asks for and drawn along the bottom edge, centred
 * under the selected tab or between two tabs by the pager's scroll offset.
 */
public class FixedIndicatorView extends LinearLayout implements Indicator {

    private IndicatorAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnTransitionListener onTransitionListener;
    private ScrollBar scrollBar;
    private int selected = -1;
    private int preSelected = -1;
    private int scrollPosition = -1;
    private float scrollOffset;
    /** 0: tabs share the width equally; 1: tabs keep their width and share what is left; 2: tabs keep their width. */
    int splitMethod = 0;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateTabs();
        }
    };

    public FixedIndicatorView(Context context) {
        this(context, null);
    }

    public FixedIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
    }

    @Override
    public void setAdapter(IndicatorAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unRegistDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registDataSetObserver(observer);
        updateTabs();
    }

    @Override
    public IndicatorAdapter getIndicatorAdapter() {
        return adapter;
    }

    /** Rebuilds the tabs from the adapter, handing each old tab view back as convertView. */
    void updateTabs() {
        int count = adapter == null ? 0 : adapter.getCount();
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) {
            old[i] = getChildAt(i);
        }
        removeAllViews();
        for (int i = 0; i < count; i++) {
            View tab = adapter.getView(i, i < old.length ? old[i] : null, this);
            ViewGroup.LayoutParams own = tab.getLayoutParams();
            LayoutParams lp;
            if (own != null && own.width > 0) {
                lp = new LayoutParams(own.width, LayoutParams.MATCH_PARENT);
            } else if (splitMethod == 0) {
                lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
            } else {
                lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, splitMethod == 1 ? 1 : 0);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            addView(tab, lp);
        }
        if (selected >= count) {
            selected = count - 1;
        }
        applySelection();
    }

    @Override
    public void setOnItemSelectListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    @Override
    public void setCurrentItem(int item, boolean anim) {
        if (item < 0 || item >= getChildCount() || item == selected) {
            return;
        }
        preSelected = selected;
        selected = item;
        scrollPosition = -1;
        applySelection();
    }

    private void select(int item, boolean fromClick) {
        int pre = selected;
        setCurrentItem(item);
        if (fromClick && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(getChildAt(item), item, pre);
        }
    }

    private void applySelection() {
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            tab.setSelected(i == selected);
            if (onTransitionListener != null) {
                onTransitionListener.onTransition(tab, i, i == selected ? 1 : 0);
            }
        }
        invalidate();
    }

    @Override
    public int getCurrentItem() {
        return selected;
    }

    @Override
    public int getPreSelectItem() {
        return preSelected;
    }

    @Override
    public View getItemView(int item) {
        return item < 0 || item >= getChildCount() ? null : getChildAt(item);
    }

    @Override
    public void setScrollBar(ScrollBar scrollBar) {
        this.scrollBar = scrollBar;
        invalidate();
    }

    @Override
    public void setOnTransitionListener(OnTransitionListener listener) {
        this.onTransitionListener = listener;
        applySelection();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        scrollPosition = position;
        scrollOffset = positionOffset;
        if (onTransitionListener != null && positionOffset > 0 && position + 1 < getChildCount()) {
            onTransitionListener.onTransition(getChildAt(position), position, 1 - positionOffset);
            onTransitionListener.onTransition(getChildAt(position + 1), position + 1, positionOffset);
        }
        invalidate();
    }

    /** Left edge and width of the bar's tab, between two tabs while the pager scrolls. */
    int[] barSpan() {
        int from = scrollPosition >= 0 ? scrollPosition : selected;
        if (scrollBar == null || from < 0 || from >= getChildCount()) {
            return null;
        }
        View tab = getChildAt(from);
        float left = tab.getLeft();
        float width = tab.getWidth();
        if (scrollPosition >= 0 && scrollOffset > 0 && from + 1 < getChildCount()) {
            View next = getChildAt(from + 1);
            left += (next.getLeft() - left) * scrollOffset;
            width += (next.getWidth() - width) * scrollOffset;
        }
        return new int[]{Math.round(left), Math.round(width)};
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int[] span = barSpan();
        if (span == null) {
            return;
        }
        int w = scrollBar.getWidth(span[1]);
        int h = scrollBar.getHeight(getHeight());
        if (w <= 0 || h <= 0) {
            return;
        }
        View bar = scrollBar.getSlideView();
        bar.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        bar.layout(0, 0, w, h);
        int save = canvas.save();
        canvas.translate(span[0] + (span[1] - w) / 2f, getHeight() - h);
        bar.draw(canvas);
        canvas.restoreToCount(save);
    }
}
