// Stand-in for VerticalSlide (com.lzy.widget, not served by a registry): two pages stacked
// vertically, its first child on top (page 1) and its second below (page 2). a() shows the bottom
// page, a(listener) the top one (then runs the listener); c hears the page now shown.
package com.lzy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class VerticalSlide extends ViewGroup {

    public interface c {
        void change(int currentPage);
    }

    private int currentPage = 1;
    private c listener;

    public VerticalSlide(Context context) {
        super(context);
    }

    public VerticalSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageChangeListener(c listener) {
        this.listener = listener;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Goes to the bottom page. */
    public void a() {
        showPage(2);
    }

    /** Goes to the top page, then runs onTop if given. */
    public void a(Runnable onTop) {
        showPage(1);
        if (onTop != null) {
            onTop.run();
        }
    }

    /**
     * Jumps straight to the page; the library's VerticalSlide also turns pages by a touch drag.
     */
    private void showPage(int page) {
        currentPage = page;
        scrollTo(0, page == 2 ? getMeasuredHeight() : 0);
        if (listener != null) {
            listener.change(page);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = 0;
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            View child = getChildAt(i);
            child.layout(0, top, r - l, top + (b - t));
            top += b - t;
        }
        scrollTo(0, currentPage == 2 ? b - t : 0);
    }
}
