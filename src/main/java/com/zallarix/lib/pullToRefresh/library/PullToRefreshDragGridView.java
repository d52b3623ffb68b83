/*
 * Supplies a DragGridView to PullToRefreshBase, set up with the layout's column count, and passes
 * the adapter and item clicks through to it.
 */
package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zallarix.widget.DragGridView.DragGridView;

/** A pull-to-refresh grid whose items can be dragged to new places. */
public class PullToRefreshDragGridView extends PullToRefreshBase<DragGridView> {

    public PullToRefreshDragGridView(Context context) {
        super(context);
    }

    public PullToRefreshDragGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected DragGridView createRefreshableView(Context context, AttributeSet attrs) {
        DragGridView grid = new DragGridView(context);
        if (attrs != null) {
            // Reads only android:numColumns from the layout. Without that attribute the grid gets
            // one column; with null attrs the grid keeps its own default.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
            grid.setNumColumns(a.getInt(0, 1));
            a.recycle();
        }
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        // Goes straight to the grid; this class keeps no copy of the adapter.
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
