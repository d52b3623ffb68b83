package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A screen's root that notices the soft keyboard: the layout shrinking by more than a quarter of
 * its height is the keyboard popping up, growing back by as much is it closing, and any other
 * change of height is passed on as such.
 */
public class ResizeLayout3 extends RelativeLayout {

    public interface OnSoftKeyboardListener {
        void OnSoftPop(int height);

        void OnSoftClose(int height);

        void OnSoftChangeHeight(int height);
    }

    private OnSoftKeyboardListener listener;

    public ResizeLayout3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeListener(OnSoftKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // oldh 0 is the first layout, with nothing to compare against.
        if (listener == null || oldh <= 0 || h == oldh) {
            return;
        }
        // Pop reports the amount of shrinking. For example, 2000 to 1200 shrinks by 800, which is
        // more than 500.
        if (oldh - h > oldh / 4) {
            listener.OnSoftPop(oldh - h);
        } else if (h - oldh > h / 4) {
            listener.OnSoftClose(h - oldh);
        } else {
            listener.OnSoftChangeHeight(h);
        }
    }
}
