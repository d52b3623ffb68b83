/*
 * Supplies a GridViewWithHeaderAndFooter to PullToRefreshBase and forwards adapter and item-click
 * setup to it. Pull readiness uses the base's canScrollVertically checks.
 */
package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.zallarix.widget.GridViewWithHeaderAndFooter;
import com.jiajiu.yxdm.R;

/** A pull-to-refresh grid; the grid takes its column count from the layout. */
public class PullToRefreshGridView extends PullToRefreshBase<GridViewWithHeaderAndFooter> {

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridViewWithHeaderAndFooter createRefreshableView(Context context, AttributeSet attrs) {
        GridViewWithHeaderAndFooter grid = new GridViewWithHeaderAndFooter(context);
        if (attrs != null) {
            // Only android:numColumns is read, at index 0 of the array. A layout without it yields
            // one column, and a view built in code with null attrs skips this step and keeps the
            // grid's own default.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.numColumns});
            grid.setNumColumns(a.getInt(0, 1));
            a.recycle();
        }
        return grid;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }
}
