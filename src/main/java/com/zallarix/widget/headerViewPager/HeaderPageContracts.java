package com.zallarix.widget.headerViewPager;

import android.view.View;

/** What a page inside a {@link HeaderViewPager} shows to it. */
public class HeaderPageContracts {

    /** A page whose scrolling view the pager checks before it lets the header come back. */
    public interface ScrollContainer {
        /**
         * May return null; the pager then treats the page as at its top.
         */
        View getScrollableView();
    }
}
