// Stand-in for VerticalGridView (com.lzy.widget.vertical, not served by a registry): the grid used
// as a page of a VerticalSlide; a plain GridView here, with header rows that span its width.
package com.lzy.widget.vertical;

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

public class VerticalGridView extends GridView {

    private final List<View> headers = new ArrayList<>();
    private ListAdapter innerAdapter;

    public VerticalGridView(Context context) {
        super(context);
    }

    public VerticalGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a row above the items, as wide as the grid; the adapter's positions stay as they are. */
    public void addHeaderView(View view) {
        FrameLayout row = new FullWidthLayout(getContext());
        row.addView(view);
        headers.add(row);
        if (innerAdapter != null) {
            setAdapter(innerAdapter);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        innerAdapter = adapter;
        super.setAdapter(adapter == null || headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    /** Lays its child out across the whole grid, from the grid's left padding. */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = VerticalGridView.this.getMeasuredWidth() - getPaddingLeftOfGrid() - VerticalGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            int offset = getPaddingLeftOfGrid() - ((View) getParent()).getLeft();
            super.onLayout(changed, left + offset, top, right + offset, bottom);
        }

        private int getPaddingLeftOfGrid() {
            return VerticalGridView.this.getPaddingLeft();
        }
    }

    /** Fills the other cells of a header row, as tall as the header. */
    private static class Spacer extends View {
        final View header;

        Spacer(Context context, View header) {
            super(context);
            this.header = header;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
        }
    }

    /** Each header takes one whole row (as many cells as columns), then the items follow. */
    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter inner;

        HeaderAdapter(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : inner.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : inner.getItemId(position - headerCells());
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && inner.isEnabled(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headerCells()) {
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return inner.getItemViewType(position - headerCells());
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position < headerCells()) {
                View header = headers.get(position / columns());
                return position % columns() == 0 ? header : new Spacer(parent.getContext(), header);
            }
            return inner.getView(position - headerCells(), convertView, parent);
        }
    }
}
