/*
 * Puts header rows above and footer rows under a grid's cells by wrapping the given adapter. With
 * c columns the wrapper adds c cells per header, pads the data up to a full row, then adds c cells
 * per footer. The first cell of each header or footer row holds the view at the grid's full width,
 * and the rest are invisible placeholders as tall as it. The original adapter's change events are
 * passed on to the wrapper, and adding or removing a header or footer also refreshes it.
 */
package com.zallarix.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid with header rows above its cells and footer rows under them. Each header or footer takes
 * a whole row: its first cell holds the view at the grid's full width, the other cells of the row
 * are empty. Headers and footers can't be clicked as items.
 */
public class GridViewWithHeaderAndFooter extends GridView {

    private final List<View> headers = new ArrayList<View>();
    private final List<View> footers = new ArrayList<View>();
    private ListAdapter original;
    private final WrapperAdapter wrapper = new WrapperAdapter();
    /**
     * Passes the original adapter's changes on, so the grid, which sees only the wrapper, redraws.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            wrapper.notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            wrapper.notifyDataSetInvalidated();
        }
    };

    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        wrapper.notifyDataSetChanged();
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed) {
            wrapper.notifyDataSetChanged();
        }
        return removed;
    }

    public void addFooterView(View view) {
        footers.add(view);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Detaches from the old adapter so its later changes no longer refresh this grid.
        if (original != null) {
            original.unregisterDataSetObserver(observer);
        }
        original = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // The grid always gets the wrapper, so with a null adapter it still shows headers and
        // footers.
        super.setAdapter(wrapper);
    }

    private int columns() {
        // Never below 1, so the divisions and modulo below can't divide by zero while the column
        // count is unresolved.
        return Math.max(1, getNumColumns());
    }

    /** Holds a header or footer at the grid's full width. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Subtracts the grid's padding and this holder's own padding from the grid's measured
            // width, clamped at 0, so the view spans the whole row and not just one cell.
            int width = GridViewWithHeaderAndFooter.this.getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                    - GridViewWithHeaderAndFooter.this.getPaddingLeft() - GridViewWithHeaderAndFooter.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell as tall as the row's full-width view (or nothing). */
    private static class Placeholder extends View {
        private final View rowView;

        Placeholder(Context context, View rowView) {
            super(context);
            this.rowView = rowView;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Copies the height the row view was last measured at, so the row's other cells match
            // it; filler cells with no row view get a height of 0.
            int height = rowView != null ? rowView.getMeasuredHeight() : 0;
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    private class WrapperAdapter extends BaseAdapter {

        private int dataCount() {
            return original != null ? original.getCount() : 0;
        }

        private int paddedDataCount() {
            int cols = columns();
            // Rounds up to whole rows: 7 items in 3 columns give (7+2)/3*3 = 9 cells, so the
            // footers start on a new row.
            return (dataCount() + cols - 1) / cols * cols;
        }

        @Override
        public int getCount() {
            // Example: 3 columns, 1 header, 7 items, 1 footer give 3 + 9 + 3 = 15 cells.
            return columns() * headers.size() + paddedDataCount() + columns() * footers.size();
        }

        /** Index into the data, or -1 for a header, footer or filler cell. */
        private int dataIndex(int position) {
            int index = position - columns() * headers.size();
            // In that example positions 3 to 9 map to items 0 to 6, while 0 to 2 and 10 to 14 give
            // -1.
            return index >= 0 && index < dataCount() ? index : -1;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Makes the grid ask isEnabled for each position, so only data cells can be clicked.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int index = dataIndex(position);
            return index >= 0 && original.isEnabled(index);
        }

        @Override
        public Object getItem(int position) {
            int index = dataIndex(position);
            return index >= 0 ? original.getItem(index) : null;
        }

        @Override
        public long getItemId(int position) {
            int index = dataIndex(position);
            return index >= 0 ? original.getItemId(index) : -1;
        }

        @Override
        public boolean hasStableIds() {
            return original != null && original.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return original != null ? Math.max(1, original.getViewTypeCount()) : 1;
        }

        @Override
        public int getItemViewType(int position) {
            int index = dataIndex(position);
            // Non-data cells are not recycled, so a header holder is never handed to the original
            // adapter as convertView.
            return index >= 0 ? original.getItemViewType(index) : IGNORE_ITEM_VIEW_TYPE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int index = dataIndex(position);
            if (index >= 0) {
                return original.getView(index, convertView, parent);
            }
            int cols = columns();
            int headerCells = cols * headers.size();
            View rowView = null;
            if (position < headerCells) {
                // In the example positions 0 to 2 share header 0, since 0/3 to 2/3 all give 0.
                rowView = headers.get(position / cols);
            } else if (position >= headerCells + paddedDataCount()) {
                // Position 12 gives (12-3-9)/3 = 0, the first footer; positions 10 and 11 are
                // filler and keep a null row view.
                rowView = footers.get((position - headerCells - paddedDataCount()) / cols);
            }
            if (rowView != null && position % cols == 0) {
                // A view can have only one parent, and a new holder is made on each call, so the
                // view is taken from its last holder first.
                if (rowView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) rowView.getParent()).removeView(rowView);
                }
                FullWidthLayout holder = new FullWidthLayout(parent.getContext());
                holder.addView(rowView);
                return holder;
            }
            return new Placeholder(parent.getContext(), rowView);
        }
    }
}
