/*
 * Pins its own height to the first nonzero height it receives and watches the heights the parent
 * offers instead. Each measure pass records the offered height. The next layout compares the first
 * and last recorded values with the pinned height to pick one listener callback, then clears the
 * record.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ResizeLayout extends RelativeLayout {

    public interface ResizeListener {
        void onRestored(int diff);

        void onShrunk(int diff);

        void onResized(int diff);
    }

    private ResizeListener resizeListener;
    private int wholeHeight = 0;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only the first nonzero height is kept; a height of 0 leaves it unset, so a later size
        // can still fill it.
        if (wholeHeight == 0) {
            wholeHeight = h;
        }
    }

    public void setOnResizeListener(ResizeListener resizeListener) {
        this.resizeListener = resizeListener;
    }

    private ArrayList<Integer> measuredHeights = new ArrayList<Integer>();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredHeight = resolveMeasuredHeight(heightMeasureSpec);
        measuredHeights.add(measuredHeight);
        if (wholeHeight != 0) {
            // Keeps the parent's mode but replaces the size, so the view stays at wholeHeight
            // while the recorded value still reflects the parent's offer.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(wholeHeight, MeasureSpec.getMode(heightMeasureSpec));
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Example with wholeHeight 1800: recorded passes of 1800 then 1100 call onRestored(700);
        // 1100 then 1800 call onShrunk(0); 1100 then 1300 call onResized(500). With fewer than two
        // passes, the record is only cleared.
        if (measuredHeights.size() >= 2) {
            int beforeHeight = measuredHeights.get(0);
            int afterHeight = measuredHeights.get(measuredHeights.size() - 1);

            int diff = wholeHeight - afterHeight;

            if (beforeHeight == wholeHeight) {
                if (resizeListener != null) {
                    resizeListener.onRestored(diff);
                }
            } else if (afterHeight == wholeHeight) {
                if (resizeListener != null) {
                    resizeListener.onShrunk(diff);
                }
            } else {

                if (resizeListener != null) {
                    resizeListener.onResized(diff);
                }
            }

            measuredHeights.clear();
        } else {
            measuredHeights.clear();
        }
    }

    private int resolveMeasuredHeight(int spec) {

        int specMode = MeasureSpec.getMode(spec);
        int specSize = MeasureSpec.getSize(spec);

        int realSize = specSize;
        switch (specMode) {
            // UNSPECIFIED records 0; AT_MOST falls through and records the spec size, just like
            // EXACTLY.
            case MeasureSpec.UNSPECIFIED:
                realSize = 0;
                break;

            case MeasureSpec.AT_MOST:

            case MeasureSpec.EXACTLY:
                realSize = specSize;
                break;
        }
        return realSize;
    }

}
