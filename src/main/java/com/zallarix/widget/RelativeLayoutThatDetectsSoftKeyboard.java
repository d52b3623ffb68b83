/*
 * Estimates the soft keyboard height on each measure pass from ScreenUtil.getMaxScreenSize(), the
 * window's visible top offset and the height offered to this layout. It tells the listener
 * whenever that estimate changes, flagging the keyboard as open when the estimate exceeds
 * minKeyboardHeight.
 */
package com.zallarix.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.zallarix.lib.showlargeimage.showimage.ScreenUtil;
import com.zallarix.util.AppLogger;

public class RelativeLayoutThatDetectsSoftKeyboard extends RelativeLayout {

    public RelativeLayoutThatDetectsSoftKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutThatDetectsSoftKeyboard(Context context) {
        super(context);
    }

    public interface KeyboardListener {
        void onSoftKeyboardChanged(boolean isOpen, int keyboardHeight);
    }

    private KeyboardListener keyboardListener;
    private int lastKeyboardHeight = 0;

    public void setListener(KeyboardListener listener) {
        this.keyboardListener = listener;
    }

    Rect visibleFrame = new Rect();
    int minKeyboardHeight = 132;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The context must be an Activity; any other context fails this cast.
        Activity activity = (Activity) getContext();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int heightDiff = visibleFrame.top;

        // Example: a ScreenUtil.getMaxScreenSize() of 1920, a visible top of 60 and an offered
        // height of 1200 give 660, which is above the default 132, so the keyboard counts as open.
        int keyboardHeight = ScreenUtil.getMaxScreenSize() - heightDiff - height;
        if (lastKeyboardHeight != keyboardHeight) {
            if (keyboardListener != null) {
                if (AppLogger.isDebugEnabled()) {
                    AppLogger.debug("HomeActivity", "RelativeLayoutThatDetectsSoftKeyboard diff : " + keyboardHeight);
                }
                keyboardListener.onSoftKeyboardChanged(keyboardHeight > minKeyboardHeight, keyboardHeight);
            }
            // This is updated even when no listener is set, so a listener added later hears only
            // later changes.
            lastKeyboardHeight = keyboardHeight;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    public void setKeyboardsHeight(int diff) {
        this.minKeyboardHeight = diff;
    }
}
