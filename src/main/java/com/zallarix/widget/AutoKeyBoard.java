/*
 * Passes the soft keyboard's shown, hidden and height-changed events from AutoHeightLayout on to
 * one optional listener, after the parent's handling and a log line.
 */
package com.zallarix.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

/**
 * 自动获取键盘高度的布局
 */

public class AutoKeyBoard extends AutoHeightLayout {

    /**
     * Null until setKeyBoardListener is called; each callback checks it, so events before that
     * point are only logged.
     */
    private KeyBoardListener listener;

    public AutoKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onKeyBoardShown(int height) {
        super.onKeyBoardShown(height);
        Log.i("AutoKeyBoard", "kb-- 软键盘弹出"+height);
        if (listener != null) {
            listener.onShown(height);
        }
    }

    @Override
    public void onKeyBoardHidden(int height) {
        super.onKeyBoardHidden(height);
        Log.i("AutoKeyBoard", "kb-- 软键盘关闭"+height);
        if (listener != null) {
            listener.onHidden(height);
        }
    }

    @Override
    public void onKeyBoardHeightChanged(int height) {
        super.onKeyBoardHeightChanged(height);
        Log.i("AutoKeyBoard", "kb-- 软键盘高度变化  " + height);
        if (listener != null) {
            listener.onHeightChanged(height);
        }
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    /**
     * Each method receives the height value given to the matching AutoHeightLayout callback.
     */
    public interface KeyBoardListener {
        void onHeightChanged(int heightChanged);

        void onShown(int height);

        void onHidden(int height);
    }
}
