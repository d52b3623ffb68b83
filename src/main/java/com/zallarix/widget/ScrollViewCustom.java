/*
 * Detects when horizontal scrolling stops by polling. The first scroll change starts a check
 * posted every stopDelay ms that compares scrollX with the last value seen. The check reports
 * onScrolling while the view moves and onIdle when it doesn't, until a second unchanged check ends
 * polling with onEndScroll.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class ScrollViewCustom extends HorizontalScrollView {

    public interface ScrollStateListener{
        void onStartScroll();
        void onScrolling();
        void onIdle();
        void onEndScroll();
    }
    int lastScrollX;
    ScrollStateListener scrollStopListener;
    int stopDelay = 100;
    public ScrollViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    int  idleCount = 0;
    boolean polling;
    public void setOnScrollStopListner(ScrollStateListener listner){
        scrollStopListener = listner;
    }
    Runnable scrollStopRunnable = new Runnable() {
        @Override
        public void run() {
            int curScrollX = ScrollViewCustom.this.getScrollX();
            // idleCount is reset only when polling starts or ends, so the two unchanged checks
            // need not be back to back.
            if (lastScrollX == curScrollX) {
                if(scrollStopListener != null) {
                    idleCount++;
                    if(idleCount == 2 ){
                        idleCount = 0;
                        lastScrollX = curScrollX;
                        scrollStopListener.onEndScroll();
                        polling = false;
                        return;
                    }
                    scrollStopListener.onIdle();
                    ScrollViewCustom.this.postDelayed(scrollStopRunnable, stopDelay);
                } else {
                    // Without a listener, an unchanged check simply stops polling.
                    polling = false;
                }

            } else {
                if (scrollStopListener != null) {
                    scrollStopListener.onScrolling();
                }
                lastScrollX = ScrollViewCustom.this.getScrollX();
                ScrollViewCustom.this.postDelayed(scrollStopRunnable, stopDelay);

            }
        }
    };

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (!polling) {
            polling = true;
            idleCount = 0;
            // Seeds the comparison with the position before the change, so the first check
            // measures against where scrolling began.
            lastScrollX = oldl;
            if (scrollStopListener != null) {
                scrollStopListener.onStartScroll();
            }
            postDelayed(scrollStopRunnable, stopDelay);
        }
    }




}
