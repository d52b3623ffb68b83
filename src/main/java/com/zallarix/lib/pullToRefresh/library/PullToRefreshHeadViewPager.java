/*
 * Builds the pager through the newPager hook, fills it from a layout resource, and replaces both
 * edge checks of PullToRefreshBase with ones based on the pager's scroll, isChildTop and
 * isStickied state.
 */
package com.zallarix.lib.pullToRefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zallarix.widget.headerViewPager.HeaderViewPager;
import com.jiajiu.yxdm.R;

/**
 * Pull-to-refresh over a {@link HeaderViewPager} whose header and pages come from the layout
 * named by the headViewPagerLayout attribute. The pull starts only with the header fully shown and
 * the current page at its top.
 */
public class PullToRefreshHeadViewPager extends PullToRefreshBase<HeaderViewPager> {

    public PullToRefreshHeadViewPager(Context context) {
        super(context);
    }

    public PullToRefreshHeadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected HeaderViewPager createRefreshableView(Context context, AttributeSet attrs) {
        HeaderViewPager pager = newPager(context);
        inflatePages(context, attrs, pager);
        return pager;
    }

    /**
     * Hook for a different pager; it runs during the base constructor, before subclass fields are
     * set.
     */
    protected HeaderViewPager newPager(Context context) {
        return new HeaderViewPager(context);
    }

    /**
     * Static and package-visible, so other classes in this package can call it. A missing
     * attribute reads as resource id 0 and inflates nothing; attachToRoot true makes the layout's
     * views children of the pager.
     */
    static void inflatePages(Context context, AttributeSet attrs, HeaderViewPager pager) {
        if (attrs == null) {
            return;
        }
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshHeadViewPager);
        int layout = a.getResourceId(R.styleable.PullToRefreshHeadViewPager_headViewPagerLayout, 0);
        a.recycle();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, pager, true);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        return refreshableView.getScrollY() == 0 && refreshableView.isChildTop();
    }

    /**
     * Needs isStickied true, isChildTop false and no room to scroll down, so an end pull cannot
     * begin where a start pull could.
     */
    @Override
    protected boolean isReadyForPullEnd() {
        return refreshableView.isStickied() && !refreshableView.isChildTop()
                && !refreshableView.canScrollVertically(1);
    }
}
