/*
 * Stacks rows from a TopPostAdapter vertically without recycling. setAdapter discards every child
 * and asks the adapter for a new view at each position, so callers call it again to redraw after
 * changing the adapter's state.
 */
package com.zallarix.ccplayer.servicemodules.community.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zallarix.ccplayer.servicemodules.community.adapers.TopPostAdapter;

/**
 * 置顶列表
 */
public class TopPostListView extends LinearLayout {

    public TopPostListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TopPostListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TopPostListView(Context context) {
        super(context);
        init();
    }

    protected void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * The adapter must be non-null. An adapter with zero items leaves the list empty.
     */
    public void setAdapter(TopPostAdapter adapter) {
        removeAllViews();
        for(int i=0;i<adapter.getCount();i++) {
            addView(adapter.getView(i,null,this));
        }
    }
}
