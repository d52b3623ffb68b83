/*
 * Gives PullToRefreshBase a bare RecyclerView and keeps the base's canScrollVertically edge
 * checks; stopRefresh is another name for onRefreshComplete.
 */
package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A pull-to-refresh RecyclerView. */
public class PullToRefreshRecyclerView extends PullToRefreshBase<RecyclerView> {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected RecyclerView createRefreshableView(Context context, AttributeSet attrs) {
        // No layout manager or adapter is set here; callers add them through getRefreshableView.
        return new RecyclerView(context);
    }

    public void stopRefresh() {
        onRefreshComplete();
    }
}
