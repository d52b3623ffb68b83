/*
 * Relative layout that passes each size change, with the new and old width and height, to an
 * optional listener after the superclass has handled it.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 尺寸变化时通知监听器
 */
public class SizeChangeNotifyingLayout extends RelativeLayout {
    private SizeChangedListener sizeListener;
    public SizeChangeNotifyingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(SizeChangedListener listener){
        sizeListener = listener;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // On the first layout, the old width and height are 0.
        if(sizeListener != null){
            sizeListener.notifySizeChanged(w, h , oldw, oldh);
        }
    }

    public interface SizeChangedListener {
        void notifySizeChanged(int w, int h, int oldw, int oldh);
    }
}
